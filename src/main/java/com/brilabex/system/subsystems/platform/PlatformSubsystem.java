package com.brilabex.system.subsystems.platform;

import com.brilabex.metadata.annotations.BrilabexConfigurationTableDefinition;
import com.brilabex.metadata.annotations.BrilabexConfigurationTableDefinitions;
import com.brilabex.metadata.annotations.BrilabexDataShapeDefinition;
import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.metadata.annotations.BrilabexFieldDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceParameter;
import com.brilabex.metadata.annotations.BrilabexServiceResult;
import com.brilabex.system.subsystems.Subsystem;
import com.brilabex.types.InfoTable;
import com.brilabex.types.TagCollection;

import org.json.JSONObject;

/**
 * Subsystem for platform related tasks.
 */
@BrilabexConfigurationTableDefinitions(
		tables = {
				@BrilabexConfigurationTableDefinition(name = PlatformSubsystem.PLATFORM_INFORMATION,
						description = "Platform Subsystem Settings",
						isMultiRow = false,
						dataShape = @BrilabexDataShapeDefinition(
								fields = {
										@BrilabexFieldDefinition(
												name = PlatformSubsystem.DATA_PERSISTENCE_PROVIDER,
												description = "The Persistence Provider that contains the active data provider.",
												baseType = "PERSISTENCEPROVIDERNAME",
												ordinal = 1,
												aspects = {
														"defaultValue:BrilabexPersistenceProvider",
														"friendlyName:Data Persistence Provider"
												}),
										@BrilabexFieldDefinition(
												name = "allowMethodSwitch",
												description = "Allow method switching with request parameters (true is insecure).",
												baseType = "BOOLEAN",
												ordinal = 2,
												aspects = {
														"defaultValue:false",
														"friendlyName:Allow method switching"
												}),
										@BrilabexFieldDefinition(
												name = "filterContentType",
												description = "Filter content type on requests (false is insecure)",
												baseType = "BOOLEAN",
												ordinal = 3,
												aspects = {
														"defaultValue:true",
														"friendlyName:Filter content type"
												}),
										@BrilabexFieldDefinition(
												name = "learningConnectorEnabled",
												description = "Enable support for the Learning Connector",
												baseType = "BOOLEAN",
												ordinal = 4,
												aspects = {
														"defaultValue:true",
														"friendlyName:Enable Learning Connector"
												}),
										@BrilabexFieldDefinition(
												name = "learningConnectorSystem",
												description = "The location of the Universal Learning Connector",
												baseType = "HYPERLINK",
												ordinal = 5,
												aspects = {
														"defaultValue:https://learning.example/ulc/ulc.html",
														"friendlyName:Learning Connector location"
												}),
										@BrilabexFieldDefinition(
												name = PlatformSubsystem.PROPERTY_PERSISTENCE_PROVIDER,
												description = "The Persistence Provider that contains the active property provider.",
												baseType = "PERSISTENCEPROVIDERNAME",
												ordinal = 6,
												aspects = {
														"defaultValue:BrilabexPersistenceProvider",
														"friendlyName:Property Persistence Provider"
												}),
										@BrilabexFieldDefinition(
												name = "dataConnectUrl",
												description = "Data Connect URL path.",
												baseType = "STRING",
												ordinal = 7,
												aspects = {
														"friendlyName:Data Connect URL path"
												}),
										@BrilabexFieldDefinition(
												name = "dataConnectApplicationId",
												description = "Data Connect application Id.",
												baseType = "STRING",
												ordinal = 8,
												aspects = {
														"friendlyName:Data Connect application Id"
												}),
										@BrilabexFieldDefinition(
												name = "dataConnectApplicationKey",
												description = "Data Connect application key.",
												baseType = "PASSWORD",
												ordinal = 9,
												aspects = {
														"friendlyName:Data Connect application key"
												}),
										@BrilabexFieldDefinition(
												name = "documentationEnabled",
												description = "Enable support for the Documentation Help Center",
												baseType = "BOOLEAN",
												ordinal = 10,
												aspects = {
														"defaultValue:true",
														"friendlyName:Enable Documentation Help Center"
												}),
										@BrilabexFieldDefinition(
												name = "allowAppKeyAsURLParam",
												description = "Allow Application Key as URL Parameter (false is not allowed)",
												baseType = "BOOLEAN",
												ordinal = 11,
												aspects = {
														"defaultValue:false",
														"friendlyName:Allow Applicaiton key as URL Parameter"
												})
								}))
				,
				@BrilabexConfigurationTableDefinition(name = "MetricsReporting",
						description = "BrilaBex Metrics Reporting Services Configuration",
						isMultiRow = false,
						ordinal = 1,
						dataShape = @BrilabexDataShapeDefinition(
								fields = {
										@BrilabexFieldDefinition(
												name = "optIn",
												description = "Opt in to metrics reporting",
												baseType = "BOOLEAN",
												ordinal = 1,
												aspects = {
														"defaultValue:false",
														"friendlyName:Opt in to metrics reporting"
												}),
										@BrilabexFieldDefinition(
												name = "scn",
												description = "Customer number",
												baseType = "INTEGER",
												ordinal = 2,
												aspects = {
														"friendlyName:Customer Number"
												}),
										@BrilabexFieldDefinition(
												name = "customerName",
												description = "Customer name",
												baseType = "STRING",
												ordinal = 3,
												aspects = {
														"friendlyName:Customer name"
												}),
										@BrilabexFieldDefinition(
												name = "applicationKey",
												description = "Application key used to authorize this instance",
												baseType = "STRING",
												ordinal = 4,
												aspects = {
														"friendlyName:Application key used to authorize this instance"
												}),
										@BrilabexFieldDefinition(
												name = "instanceId",
												description = "Unique Instance Identifier",
												baseType = "GUID",
												ordinal = 5,
												aspects = {
														"friendlyName:Unique Instance ID"
												}),
										@BrilabexFieldDefinition(
												name = "remoteBindId",
												description = "Remote Instance Binding Identifer",
												baseType = "STRING",
												ordinal = 6,
												aspects = {
														"friendlyName:Remote Instance Binding Identifier"
												}),
										@BrilabexFieldDefinition(
												name = "remoteUrl",
												description = "Metrics server URL",
												baseType = "HYPERLINK",
												ordinal = 7,
												aspects = {
														"friendlyName:Metrics Reporting Server"
												})
								}))
		}
)
@BrilabexExtensionApiClass(since = {7, 2, 0})
public class PlatformSubsystem extends Subsystem {
	// URI constants
	public static final String DATACONNECT_CREATE_URI = "/transform/create";
	public static final String DATACONNECT_APPEND_URI = "/transform/append";
	// Unlike the create and append paths, this one ends with "/" so a dataset identifier can be
	// appended directly. For example, "/status/dataset/" + "abc" gives "/status/dataset/abc";
	// adding another slash would double it.
	public static final String DATACONNECT_STATUS_URI = "/status/dataset/";
	public static final String PROPERTY_DATACONNECT_VERSIONINFO_API = "/about/versioninfo";

	// Configuration Constants
	public static final String PLATFORM_INFORMATION = "PlatformInformation";
	// Annotation attributes need compile-time constants, so this has to stay a static final String
	// with a literal value. The class-level table definition uses it as the name of field 1 in
	// PlatformInformation, so changing the text renames that field.
	public static final String DATA_PERSISTENCE_PROVIDER = "dataPersistenceProvider";
	// The same constant rule applies here. This names field 6 of PlatformInformation, which has
	// the same BrilabexPersistenceProvider default as field 1.
	public static final String PROPERTY_PERSISTENCE_PROVIDER = "propertyPersistenceProvider";

	/**
	 * Return a count of the number of Things in the system
	 *
	 * @return Number of Thing entities.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetThingCount",
			description = "Return a count of things",
			category = "Entities")
	@BrilabexServiceResult(name = "result", description = "Count of things", baseType = "INTEGER")
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public Integer GetThingCount() throws Exception {
		// The boxed Integer return type corresponds to the INTEGER base type declared for the
		// result.
		return null;
	}

	/**
	 * Retrieves a list of entities that have been exported.
	 *
	 * @return A listing of entity files.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetEntityExportListing",
			description = "Return a list of entity exports",
			category = "Exports")
	@BrilabexServiceResult(
			name = "result",
			description = "List of entity exports",
			baseType = "INFOTABLE",
			aspects = {
					"dataShape:ExportFile"
			})
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public InfoTable GetEntityExportListing() throws Exception {
		// Entity and data export listings share the ExportFile data shape, so one consumer can
		// read both.
		return null;
	}

	/**
	 * Retrieves a list of data that have been exported.
	 *
	 * @return A listing of data files.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetDataExportListing",
			description = "Return a list of data exports",
			category = "Exports")
	@BrilabexServiceResult(
			name = "result",
			description = "List of data exports",
			baseType = "INFOTABLE",
			aspects = {
					"dataShape:ExportFile"
			})
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public InfoTable GetDataExportListing() throws Exception {
		return null;
	}

	/**
	 * Return a human-readable string of the system version
	 *
	 * @return String containing the software version.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetBrilabexVersion",
			description = "Return the current software version",
			category = "SystemInfo")
	@BrilabexServiceResult(name = "result", description = "Software version", baseType = "STRING")
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public String GetBrilabexVersion() throws Exception {
		return null;
	}

	/**
	 * Return a list of statistics available on the server.
	 *
	 * @return List of available statistics.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetPlatformStatsList",
			description = "Return a list of available statistics for the server",
			category = "Statistics")
	@BrilabexServiceResult(
			name = "result",
			description = "List of available statistics",
			baseType = "INFOTABLE",
			aspects = {
					"dataShape:PropertyDefinition"
			})
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public InfoTable GetPlatformStatsList() throws Exception {
		// Lists the available statistics as PropertyDefinition rows. GetPlatformStats returns
		// their values in the SystemStatisticsByDataType shape.
		return null;
	}

	/**
	 * Returns the values of the statistics on the server.
	 *
	 * @return Collection of statistics values.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetPlatformStats",
			description = "Return a list of values for statistics on the server",
			category = "Statistics")
	@BrilabexServiceResult(
			name = "result",
			description = "Statistics List",
			baseType = "INFOTABLE",
			aspects = {
					"dataShape:SystemStatisticsByDataType"
			})
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public InfoTable GetPlatformStats() throws Exception {
		return null;
	}

	/**
	 * Retrieves the entity usage report.
	 *
	 * @return Entity usage report.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetEntityUsageReport",
			description = "Returns entity usage report",
			category = "Statistics",
			aspects = {
					"isAdmin:true"
			})
	@BrilabexServiceResult(name = "result", description = "entity usage", baseType = "INFOTABLE", aspects = {
			"dataShape:EntityUsageReport"
	})
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public InfoTable GetEntityUsageReport() throws Exception {
		// Carries the isAdmin:true aspect, as GetPropertyWriteReport does. The other statistics
		// services here do not.
		return null;
	}

	/**
	 * Retrieves the property write report.
	 *
	 * @return Property write report.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetPropertyWriteReport",
			description = "Returns property write report",
			category = "Statistics",
			aspects = {
					"isAdmin:true"
			})
	@BrilabexServiceResult(name = "result", description = "property write report", baseType = "INFOTABLE", aspects = {
			"dataShape:PropertyWriteReport"
	})
	@BrilabexExtensionApiMethod(since = {7, 0, 6})
	public InfoTable GetPropertyWriteReport() throws Exception {
		return null;
	}

	/**
	 * Get the list of extension packages
	 *
	 * @return InfoTable with extension package information
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetExtensionPackageList",
			description = "Return a list of Extension Packages",
			category = "Extensions")
	@BrilabexServiceResult(
			name = "result",
			description = "list of ExtensionPackages",
			baseType = "INFOTABLE",
			aspects = {
					"dataShape:ExtensionPackage"
			})
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public InfoTable GetExtensionPackageList() throws Exception {
		return null;
	}

	/**
	 * Return the available style definitions
	 *
	 * @return List of style definitions.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetAllStyleDefinitions",
			description = "Return a list of all style definitions",
			category = "StyleDefinitions",
			isOpen = true)
	@BrilabexServiceResult(name = "result", description = "List of style definitions", baseType = "JSON")
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public JSONObject GetAllStyleDefinitions() throws Exception{
		// The org.json JSONObject backs the JSON base type of the result. GetAllStateDefinitions
		// follows the same pattern.
		return null;
	}


	/**
	 * Return the available state definitions
	 *
	 * @return List of state definitions.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetAllStateDefinitions",
			description = "Return a list of all state definitions",
			category = "StateDefinitions",
			isOpen = true)

	@BrilabexServiceResult(name = "result", description = "List of state definitions", baseType = "JSON")
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public JSONObject GetAllStateDefinitions() throws Exception{
		return null;
	}

	/**
	 * Return an object known types of entities and how many of those entities exist.
	 *
	 * @param type Entity type.
	 * @param modelTags ModelTags associated with entity.
	 * @return Collection of entity types.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetEntityCount",
			description = "Return a list of entity types and a count of how many are implemented",
			category = "Entities",
			isOpen = true)
	@BrilabexServiceResult(
			name = "result",
			description = "List of entity types",
			baseType = "INFOTABLE",
			aspects = {
					"dataShape:EntityCount"
			})
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public InfoTable GetEntityCount(@BrilabexServiceParameter(
			name = "type",
			description = "Entity type (*, Things, DataShapes, etc.)",
			baseType = "STRING")
	String type,
			@BrilabexServiceParameter(
					name = "modelTags",
					description = "Model Tags",
					baseType = "TAGS",
					aspects = {
							"tagType:ModelTags"
					})
			TagCollection modelTags) throws Exception {
		// type accepts "*" or an entity type name such as Things or DataShapes. modelTags is
		// restricted to the ModelTags tag type.
		return null;
	}

	/**
	 * Return an object known types of entities and how many of those entities are being used.
	 *
	 * @return Collection of entity types + metadata.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetEntityUsageCount",
			description = "Return a list of entity types and a count of how many are implemented",
			category = "Entities",
			isOpen = true)
	@BrilabexServiceResult(
			name = "result",
			description = "List of entity types",
			baseType = "INFOTABLE",
			aspects = {
					"dataShape:EntityUsageCount"
			})
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public InfoTable GetEntityUsageCount() throws Exception {
		return null;
	}

	/**
	 * Return a list of available field base types.
	 *
	 * @param characteristic Characteristic to filter results on.
	 * @return Collection of base types.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetBaseTypes",
			description = "Return a list of valid base types",
			category = "BaseTypes",
			isOpen = true)
	@BrilabexServiceResult(
			name = "result",
			description = "List of base types",
			baseType = "INFOTABLE",
			aspects = {
					"dataShape:EntityList"
			})
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public InfoTable GetBaseTypes(@BrilabexServiceParameter(
			name = "characteristic",
			description = "Usage type (PropertyDefinition, FieldDefinition, etc.)",
			baseType = "STRING")
	String characteristic) throws Exception {
		// characteristic names a usage such as PropertyDefinition or FieldDefinition. Rows use the
		// EntityList shape, the same shape GetAspects returns.
		return null;
	}

	/**
	 * Return a list of available property and/or field aspects.
	 *
	 * @param baseType Base type name to filter the aspects.
	 * @param characteristic Characteristic to filter the aspects.
	 * @return Collection of aspects.
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetAspects",
			description = "Return a list of valid aspects",
			category = "Aspects",
			isOpen = true)
	@BrilabexServiceResult(
			name = "result",
			description = "List of aspects",
			baseType = "INFOTABLE",
			aspects = {
					"dataShape:EntityList"
			})
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public InfoTable GetAspects(@BrilabexServiceParameter(
			name = "baseType",
			description = "Base type (STRING, NUMBER, BOOLEAN, etc.)",
			baseType = "STRING")
	String baseType,
			@BrilabexServiceParameter(
					name = "characteristic",
					description = "Usage type (PropertyDefinition, FieldDefinition, etc.)",
					baseType = "STRING")
			String characteristic) throws Exception {
		// Filters on both base type and characteristic, with parameters in the order baseType,
		// then characteristic.
		return null;
	}

	/**
	 * Get the extensions associated with a specific extension package
	 *
	 * @param packageName Package name to be retrieved.
	 * @return List of extensions
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetExtensionPackageDetails",
			description = "Return a list of Extensions associated with the specified ExtensionPackage",
			category = "Extensions")
	@BrilabexServiceResult(
			name = "result",
			description = "list of ExtensionPackages",
			baseType = "INFOTABLE",
			aspects = {
					"dataShape:EntityDescriptor"
			})
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public InfoTable GetExtensionPackageDetails(@BrilabexServiceParameter(
			name = "packageName",
			description = "ExtensionPackage name",
			baseType = "STRING")
	String packageName) throws Exception {
		// packageName is an ExtensionPackage name, and the rows describe that package's extensions
		// in the EntityDescriptor shape.
		return null;
	}

	/**
	 * Get the extensions of a specific extension package that are being used
	 *
	 * @param packageName Package name to be retrieved.
	 * @return List of extensions being used
	 * @throws Exception
	 */
	@BrilabexServiceDefinition(
			name = "GetExtensionsInUse",
			description = "Return a list of Extensions associated with the specified ExtensionPackage that are being used",
			category = "Extensions")
	@BrilabexServiceResult(
			name = "result",
			description = "list of Extensions being used",
			baseType = "INFOTABLE",
			aspects = {
					"dataShape:NetworkConnection"
			})
	@BrilabexExtensionApiMethod(since = {7, 2, 0})
	public InfoTable GetExtensionsInUse(@BrilabexServiceParameter(
			name = "packageName",
			description = "ExtensionPackage name",
			baseType = "STRING")
	String packageName) throws Exception {
		// Takes the same packageName as GetExtensionPackageDetails but limits the list to
		// extensions that are in use.
		return null;
	}
}
