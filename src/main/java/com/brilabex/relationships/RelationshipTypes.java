/*
 * Names the kinds of nodes in an entity relationship graph and classifies each relationship type
 * into one of them. getNodeType works from the constant's name alone: fixed name sets mark the
 * data and collaboration containers and their entries; a plural-name lookup finds a constant's
 * container, as Thing to Things or Category to Categories; and a name shared with
 * BrilabexEntityTypes marks a top-level collection. Both numbered enums use the ordinal as their
 * code, so inserting or reordering constants changes the codes that code() returns and fromCode
 * accepts. Nothing is cached, and each classification rescans the constants.
 */
package com.brilabex.relationships;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;

import java.util.Arrays;
import java.util.Set;

/***
 * This class is a Abstract Data Type container for Entity Relationship Types
 * 
 */
@BrilabexExtensionApiClass(since={6, 6})
public final class RelationshipTypes
{
  // Both are short, the same type that BrilabexRelationshipTypes.code() returns and fromCode
  // takes.
  public static final short UNKNOWN_NODE_TYPE       = -1;
  public static final short SERVER_NODE_TYPE        =  0;

  // These are the categories that getNodeType returns, and Other is given only to Unknown.
  @BrilabexExtensionApiClass(since={6, 6})
  public enum BrilabexNodeTypes
  {
      CollaborationContainer,
      Entity,
      DataContainer,
      EntityCollection,
      Collaboration,
      Data,
      SubEntity,
      Other;
  };
  
  @BrilabexExtensionApiClass(since={6, 6})
  public enum BrilabexRelationshipTypes
  {
      // Position is the code: this first constant is 0 and Unknown is 10, so new constants have to
      // go at the end to keep existing codes unchanged.
      RemoteEventBindings,
      Networks,
      Owner,
      OrganizationalUnit,
      Server,
      WikiPage,
      AlertAttributes,
      Widget,
      DesignTimePermissions,
      EventData,
      Unknown,
      Permission,
      InstanceVisibilityPermissions,
      Thing,
      ThingShapeDefinition,
      ConfigurationChanges,
      ReadPermissions,
      StreamEntries,
      Categories,
      WikiHistories,
      Things,
      PersistenceProvider,
      Roles,
      VisibilityPermissions,
      AlertConfigurations,
      Project,
      VocabularyTerm,
      Outputs,
      InstanceDesignTimePermissions,
      Group,
      ParameterDefinitions,
      ConfigurationTables,
      StreamEntry,
      DashboardItem,
      ThingTemplate,
      ThingDefinition,
      ValueStream,
      DirectoryServices,
      Groups,
      NotificationContents,
      Wikis,
      DataAnalysisDefinition,
      AlertDefinitions,
      ServiceDefinition,
      ServiceBinding,
      ValueStreamEntry,
      Connection,
      PropertyDefinition,
      Authenticators,
      PersistenceProviderPackage,
      NotificationDefinitions,
      StateDefinitions,
      ThingProperty,
      Organizations,
      GroupReference,
      Vocabulary,
      ApplicationKey,
      ServiceDefinitions,
      DashboardOwner,
      Dashboard,
      LocalizationTables,
      Permissions,
      Authenticator,
      ServiceMappings,
      EventExecutePermissions,
      LocalizationTable,
      GenericBinding,
      Role,
      Menus,
      RemoteEventBinding,
      ValueStreamEntries,
      MenuItems,
      CollaborationEntries,
      ThingShapes,
      CreatePermissions,
      AlertDefinition,
      DataTagVocabulary,
      Mashups,
      Subscriptions,
      ServiceMapping,
      Projects,
      Properties,
      PropertyBinding,
      HandlerDefinitions,
      Dashboards,
      Inputs,
      WikiHistory,
      ThingPackage,
      DataTableEntries,
      MenuItem,
      DataShape,
      ResultTypes,
      ExtensionPackages,
      InstanceRunTimePermissions,
      ServiceExecutePermissions,
      ServiceImplementations,
      SharedConfigurationTables,
      Connections,
      DataTable,
      PersistenceProviderPackages,
      ScriptFunctionLibraries,
      Users,
      EventDefinition,
      PropertyDefinitions,
      Network,
      Subsystem,
      ThingDefinitions,
      ValueStreams,
      Subscription,
      Log,
      Blogs,
      ExtensionPackage,
      ThingTemplates,
      NotificationDefinition,
      Resources,
      RemoteServiceBindings,
      Members,
      Organization,
      RemotePropertyBindings,
      GroupReferences,
      WikiPages,
      PropertyReadPermissions,
      FunctionDefinitions,
      RunTimePermissions,
      FieldDefinitions,
      ModelTags,
      Menu,
      DataShapeDefinition,
      DataTables,
      EventDefinitions,
      DataShapes,
      DirectoryService,
      ThingProperties,
      ThingPackages,
      PropertyWritePermissions,
      ApplicationKeys,
      ServiceImplementation,
      DataTags,
      Principal,
      RemotePropertyBinding,
      FieldDefinition,
      VisibilityPermission,
      Widgets,
      Mashup,
      EventSubscribePermissions,
      DeletePermissions,
      HandlerDefinition,
      RootEntities,
      Stream,
      PropertyBindings,
      FunctionDefinition,
      NotificationContent,
      Member,
      LogEntries,
      Resource,
      ResultType,
      ScriptFunctionLibrary,
      RootEntity,
      ImplementedShape,
      UpdatePermissions,
      ServiceBindings,
      ConfigurationTable,
      Subsystems,
      StyleDefinitions,
      DashboardGroup,
      Category,
      User,
      DataTableEntry,
      ThingShape,
      ThingShapeDefinitions,
      MediaEntities,
      PersistenceProviders,
      VocabularyTerms,
      RemoteServiceBinding,
      StyleDefinition,
      Blog,
      LogEntry,
      Streams,
      MediaEntity,
      ConfigurationChange,
      Comment,
      DataAnalysisDefinitions,
      DataShapeDefinitions,
      Comments,
      ModelTagVocabulary,
      BlogEntry,
      Logs,
      OrganizationalUnits,
      CollaborationEntry,
      StateDefinition,
      Wiki,
      BlogEntries,
      ImplementedShapes;

      // Names are plain strings, so one that matches no constant is dropped by byName without any
      // error. These four are themselves DataContainer, and their plurals, such as Streams, become
      // EntityCollection.
      private static final Set<String> DATA_CONTAINERS = Set.of("Stream", "ValueStream", "DataTable", "Log");
      private static final Set<String> COLLABORATION_CONTAINERS = Set.of("Blog", "Wiki");
      private static final Set<String> DATA = Set.of("StreamEntry", "ValueStreamEntry", "DataTableEntry", "LogEntry");
      // These are checked after the data set, so they and their plurals, such as WikiPages and
      // Comments, become Collaboration.
      private static final Set<String> COLLABORATION = Set.of("BlogEntry", "WikiPage", "WikiHistory", "Comment", "CollaborationEntry");

      // A linear scan that returns null for an unknown name, where valueOf would throw.
      private static BrilabexRelationshipTypes byName(String name)
      {
    	  return Arrays.stream(values()).filter(type -> type.name().equals(name)).findFirst().orElse(null);
      }

      // True when this constant is named in names, or is the container type of one that is.
      private boolean isOrContains(Set<String> names)
      {
    	  // For DATA this matches StreamEntry itself and also StreamEntries, because StreamEntry's
    	  // container lookup lands on StreamEntries. Names that resolve to null are skipped.
    	  return names.stream().map(BrilabexRelationshipTypes::byName)
    			  .anyMatch(type -> type == this || (type != null && type.getContainerType() == this));
      }

      @BrilabexExtensionApiMethod(since={6, 6})
      public BrilabexRelationshipTypes getContainerType()
      {
    	  String name = name();
    	  // Treats a final y after a consonant as the ies plural, so Category looks up Categories.
    	  // ApplicationKey has a vowel before its y, so it looks up ApplicationKeys.
    	  boolean consonantY = name.endsWith("y") && "aeiou".indexOf(name.charAt(name.length() - 2)) < 0;
    	  BrilabexRelationshipTypes plural = byName(consonantY ? name.substring(0, name.length() - 1) + "ies" : name + "s");
    	  // When no such plural exists, the constant is its own container. This happens for Owner,
    	  // and for a plural like Things, whose lookup of Thingss finds nothing.
    	  return plural == null ? this : plural;
      }

      @BrilabexExtensionApiMethod(since={6, 6})
      public BrilabexNodeTypes getNodeType()
      {
    	  if (this == Unknown)
    		  return BrilabexNodeTypes.Other;
    	  if (DATA_CONTAINERS.contains(name()))
    		  return BrilabexNodeTypes.DataContainer;
    	  if (COLLABORATION_CONTAINERS.contains(name()))
    		  return BrilabexNodeTypes.CollaborationContainer;
    	  if (isOrContains(DATA))
    		  return BrilabexNodeTypes.Data;
    	  if (isOrContains(COLLABORATION))
    		  return BrilabexNodeTypes.Collaboration;
    	  // Things and the other names shared with BrilabexEntityTypes pass the first test, and
    	  // Streams, ValueStreams, DataTables, Blogs and Wikis get here through the container
    	  // sets.
    	  if (isTopLevelEntityCollection() || isOrContains(DATA_CONTAINERS) || isOrContains(COLLABORATION_CONTAINERS))
    		  return BrilabexNodeTypes.EntityCollection;
    	  // The recursive call below always ends, because each container name is longer than the
    	  // name before it. Thing has the container Things, an EntityCollection, so Thing is an
    	  // Entity. PropertyDefinition has the container PropertyDefinitions, which is itself a
    	  // SubEntity, so PropertyDefinition falls through to SubEntity.
    	  BrilabexRelationshipTypes container = getContainerType();
    	  // A constant that is its own container type and no collection was ruled out above.
    	  if (container != this && container.getNodeType() == BrilabexNodeTypes.EntityCollection)
    		  return BrilabexNodeTypes.Entity;
    	  return BrilabexNodeTypes.SubEntity;
      }
      
      @BrilabexExtensionApiMethod(since={6, 6})
      public short code()
      {
    	  // The ordinals stay well inside the short range, so the cast keeps the value unchanged.
    	  return (short) ordinal();
      }
      
      @BrilabexExtensionApiMethod(since={6, 6})
      public boolean isContainer()
      {
    	  BrilabexNodeTypes nodeType = getNodeType();
    	  // True for collections such as Things and for containers such as Stream and Blog, but
    	  // false for Thing.
    	  return nodeType == BrilabexNodeTypes.EntityCollection || nodeType == BrilabexNodeTypes.DataContainer
    			  || nodeType == BrilabexNodeTypes.CollaborationContainer;
      }
      
      @BrilabexExtensionApiMethod(since={6, 6})
      public boolean isTopLevelEntityCollection()
      {
    	  // Unknown is excluded by hand because BrilabexEntityTypes also has a constant named
    	  // Unknown, which would otherwise match.
    	  return this != Unknown && Arrays.stream(BrilabexEntityTypes.values()).anyMatch(type -> type.name().equals(name()));
      }
      
      @BrilabexExtensionApiMethod(since={6, 6})
      public boolean isEntity()
      {
    	  BrilabexNodeTypes nodeType = getNodeType();
    	  // Data and collaboration containers count as entities too, so Stream is both an entity
    	  // and data.
    	  return nodeType == BrilabexNodeTypes.Entity || nodeType == BrilabexNodeTypes.DataContainer
    			  || nodeType == BrilabexNodeTypes.CollaborationContainer;
      }
      
      @BrilabexExtensionApiMethod(since={6, 6})
      public boolean isData()
      {
    	  BrilabexNodeTypes nodeType = getNodeType();
    	  // StreamEntry, StreamEntries and Stream all qualify, while the collection Streams does
    	  // not.
    	  return nodeType == BrilabexNodeTypes.Data || nodeType == BrilabexNodeTypes.DataContainer;
      }
      
      @BrilabexExtensionApiMethod(since={6, 6})
      public boolean isCollaboration()
      {
    	  BrilabexNodeTypes nodeType = getNodeType();
    	  return nodeType == BrilabexNodeTypes.Collaboration || nodeType == BrilabexNodeTypes.CollaborationContainer;
      }

      @BrilabexExtensionApiMethod(since={6, 6})
      public static BrilabexRelationshipTypes fromCode(short code)
      {
    	  // Negative and too-large codes, including UNKNOWN_NODE_TYPE, map to Unknown. Unknown
    	  // also owns the real code 10, so the result cannot tell these cases apart.
    	  return code >= 0 && code < values().length ? values()[code] : Unknown;
      }
  };

  // Every name here except Unknown marks the same-named relationship type as a top-level
  // collection, so adding a constant here can change how that type is classified.
  @BrilabexExtensionApiClass(since={6, 6})
  public enum BrilabexEntityTypes
  {
	  // Unknown sits at ordinal 9 here but at 10 in BrilabexRelationshipTypes, so same-named
	  // constants in the two enums need not share an ordinal.
	  StyleDefinitions,Networks,PersistenceProviderPackages,Mashups,ScriptFunctionLibraries,Projects,Users,DirectoryServices,Widgets,Unknown,
	  MediaEntities,Groups,PersistenceProviders,NotificationContents,ModelTags,LocalizationTables,Dashboards,DataAnalysisDefinitions,DataShapes,Things,Logs,
	  Authenticators,ThingPackages,NotificationDefinitions,StateDefinitions,ApplicationKeys,ThingTemplates,ExtensionPackages,Organizations,Menus,Resources,
	  ThingShapes,DataTags,Subsystems;

	  @BrilabexExtensionApiMethod(since={6, 6})
		public byte code()
		{
			// The 34 ordinals fit in a byte. An ordinal above 127 would wrap negative on the cast,
			// and fromCode would then return Unknown.
			return (byte) ordinal();
		}
	  
	  @BrilabexExtensionApiMethod(since={6, 6})
		public static BrilabexEntityTypes fromCode(byte code)
		{
			// Follows the same range rule as the relationship fromCode: any code outside 0 to the
			// last ordinal gives Unknown, which is the constant at code 9.
			return code >= 0 && code < values().length ? values()[code] : Unknown;
		}
  };
}
