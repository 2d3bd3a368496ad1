package com.brilabex.relationships;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;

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

  @BrilabexExtensionApiClass(since={6, 6})
  public enum BrilabexNodeTypes
  {
      // Declaration order fixes ordinal() and the order of values(), running from
      // CollaborationContainer at 0 to Other at 7. Appending keeps existing ordinals, while
      // inserting or reordering shifts them.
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
      // Not alphabetical, so anything relying on ordinal() or values() sees exactly this sequence.
      // Unknown is an ordinary member, at ordinal 10, not a first or last sentinel. Add new
      // constants at the end to keep existing ordinals.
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

      // Returns the same enum type, so one constant can refer to another, or to itself.
      @BrilabexExtensionApiMethod(since={6, 6})
      public BrilabexRelationshipTypes getContainerType()
      {
    	  return null;
      }

      @BrilabexExtensionApiMethod(since={6, 6})
      public BrilabexNodeTypes getNodeType()
      {
    	  return null;
      }
      
      // A short, so every code must lie within -32768..32767. fromCode takes the same type, so a
      // round trip needs no cast.
      @BrilabexExtensionApiMethod(since={6, 6})
      public short code()
      {
    	  return 0;
      }
      
      @BrilabexExtensionApiMethod(since={6, 6})
      public boolean isContainer()
      {
    	  return false;
      }
      
      @BrilabexExtensionApiMethod(since={6, 6})
      public boolean isTopLevelEntityCollection()
      {
    	  return false;
      }
      
      @BrilabexExtensionApiMethod(since={6, 6})
      public boolean isEntity()
      {
    	  return false;
      }
      
      @BrilabexExtensionApiMethod(since={6, 6})
      public boolean isData()
      {
    	  return false;
      }
      
      @BrilabexExtensionApiMethod(since={6, 6})
      public boolean isCollaboration()
      {
    	  return false;
      }

      // Static, so call it on the enum type rather than on a constant.
      @BrilabexExtensionApiMethod(since={6, 6})
      public static BrilabexRelationshipTypes fromCode(short code)
      {
    	  return null;
      }
  };

  @BrilabexExtensionApiClass(since={6, 6})
  public enum BrilabexEntityTypes
  {
	  // Unknown sits at ordinal 9 here but at 10 in BrilabexRelationshipTypes, so same-named
	  // constants in the two enums need not share an ordinal.
	  StyleDefinitions,Networks,PersistenceProviderPackages,Mashups,ScriptFunctionLibraries,Projects,Users,DirectoryServices,Widgets,Unknown,
	  MediaEntities,Groups,PersistenceProviders,NotificationContents,ModelTags,LocalizationTables,Dashboards,DataAnalysisDefinitions,DataShapes,Things,Logs,
	  Authenticators,ThingPackages,NotificationDefinitions,StateDefinitions,ApplicationKeys,ThingTemplates,ExtensionPackages,Organizations,Menus,Resources,
	  ThingShapes,DataTags,Subsystems;

	  // A byte, so any code must fit in -128..127. The 34 constants fit in that range, but a value
	  // above 127 cannot be returned.
	  @BrilabexExtensionApiMethod(since={6, 6})
		public byte code()
		{
			return 0;
		}
	  
	  // Takes a byte, so an int argument needs an explicit cast, and a cast of a value outside
	  // -128..127 wraps around.
	  @BrilabexExtensionApiMethod(since={6, 6})
		public static BrilabexEntityTypes fromCode(byte code)
		{
			return null;
		}
  };
}
