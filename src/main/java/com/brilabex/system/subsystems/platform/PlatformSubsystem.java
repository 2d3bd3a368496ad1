/*
 * Serves platform reports as info tables or JSON: entity counts and usage, export folder listings,
 * JVM statistics, property write counts, extension package contents, and the declared aspects and
 * base types. Entity services read the shared PlatformServer.entities list through entitiesOf and
 * topLevelTypes, and they derive usage from each entity's uses() list through usageCount.
 * STATISTICS pairs each metric with a supplier that is sampled on each call, and ASPECTS feeds
 * GetBaseTypes and GetAspects through matches. The class annotations declare two single-row
 * configuration tables, some of whose field names come from constants here. Every field is static
 * and final, so services can be called in any order.
 */
package com.brilabex.system.subsystems.platform;

import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.metadata.annotations.BrilabexConfigurationTableDefinition;
import com.brilabex.metadata.annotations.BrilabexConfigurationTableDefinitions;
import com.brilabex.metadata.annotations.BrilabexDataShapeDefinition;
import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.metadata.annotations.BrilabexFieldDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceDefinition;
import com.brilabex.metadata.annotations.BrilabexServiceParameter;
import com.brilabex.metadata.annotations.BrilabexServiceResult;
import com.brilabex.relationships.RelationshipTypes.BrilabexEntityTypes;
import com.brilabex.server.PlatformServer;
import com.brilabex.server.PlatformServer.Entity;
import com.brilabex.system.subsystems.Subsystem;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.TagCollection;

import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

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
	public static final String DATACONNECT_STATUS_URI = "/status/dataset/";
	public static final String PROPERTY_DATACONNECT_VERSIONINFO_API = "/about/versioninfo";

	// Configuration Constants
	public static final String PLATFORM_INFORMATION = "PlatformInformation";
	// Names field 1 of the PlatformInformation table in the class annotation. Annotation values
	// must be compile-time constants, so this has to stay a static final String literal, and
	// changing its text renames the configuration field.
	public static final String DATA_PERSISTENCE_PROVIDER = "dataPersistenceProvider";
	// The same constant rule applies here. This names field 6 of PlatformInformation, which has
	// the same BrilabexPersistenceProvider default as field 1.
	public static final String PROPERTY_PERSISTENCE_PROVIDER = "propertyPersistenceProvider";

	// Two-column shape shared by GetExtensionPackageList, GetBaseTypes and GetAspects.
	// GetBaseTypes puts the base type name in both columns.
	private static final DataShapeDefinition ENTITY_LIST = new DataShapeDefinition(new FieldDefinition("name", BaseTypes.STRING),
			new FieldDefinition("description", BaseTypes.STRING));
	// Shared by GetEntityCount and GetEntityUsageCount. Stream counts are long and are narrowed to
	// int to fit the INTEGER column.
	private static final DataShapeDefinition ENTITY_COUNT = new DataShapeDefinition(new FieldDefinition("name", BaseTypes.STRING),
			new FieldDefinition("count", BaseTypes.INTEGER));
	// Row layout for exportListing: the file name, the full path as resolved under the storage
	// folder, the size in bytes, and the last modified time as a Date.
	private static final DataShapeDefinition EXPORT_FILE = new DataShapeDefinition(new FieldDefinition("name", BaseTypes.STRING),
			new FieldDefinition("path", BaseTypes.STRING), new FieldDefinition("size", BaseTypes.LONG),
			new FieldDefinition("lastModifiedDate", BaseTypes.DATETIME));
	// GetEntityUsageReport gives one row per entity, holding the type's enum name and the number
	// of entities that use it.
	private static final DataShapeDefinition ENTITY_USAGE_REPORT = new DataShapeDefinition(new FieldDefinition("name", BaseTypes.STRING),
			new FieldDefinition("type", BaseTypes.STRING), new FieldDefinition("count", BaseTypes.INTEGER));
	// Rows of GetPropertyWriteReport, one for each thing and property pair taken from
	// PlatformServer.propertyWrites.
	private static final DataShapeDefinition PROPERTY_WRITE_REPORT = new DataShapeDefinition(new FieldDefinition("thing", BaseTypes.STRING),
			new FieldDefinition("property", BaseTypes.STRING), new FieldDefinition("writes", BaseTypes.INTEGER));
	// Used by GetExtensionPackageDetails for each entity whose extensionPackage equals the
	// requested name.
	private static final DataShapeDefinition ENTITY_DESCRIPTOR = new DataShapeDefinition(new FieldDefinition("name", BaseTypes.STRING),
			new FieldDefinition("type", BaseTypes.STRING), new FieldDefinition("description", BaseTypes.STRING));
	// Each row of GetExtensionsInUse is an edge: "from" names the entity that does the using, and
	// "to" names the package entity it uses.
	private static final DataShapeDefinition NETWORK_CONNECTION = new DataShapeDefinition(new FieldDefinition("from", BaseTypes.STRING),
			new FieldDefinition("to", BaseTypes.STRING));
	// Row layout of GetPlatformStatsList. The baseType column holds the enum name as text, such as
	// LONG.
	private static final DataShapeDefinition PROPERTY_DEFINITION = new DataShapeDefinition(new FieldDefinition("name", BaseTypes.STRING),
			new FieldDefinition("description", BaseTypes.STRING), new FieldDefinition("baseType", BaseTypes.STRING));
	// The value of a statistic stands in the column named after its base type.
	private static final List<BaseTypes> STATISTIC_TYPES = List.of(BaseTypes.STRING, BaseTypes.INTEGER, BaseTypes.LONG);
	// The three value columns must stay in the same order as STATISTIC_TYPES, because
	// GetPlatformStats places each value by its index in that list. The column names match the
	// enum names.
	private static final DataShapeDefinition STATISTICS_BY_DATA_TYPE = new DataShapeDefinition(new FieldDefinition("name", BaseTypes.STRING),
			new FieldDefinition("description", BaseTypes.STRING), new FieldDefinition("STRING", BaseTypes.STRING),
			new FieldDefinition("INTEGER", BaseTypes.INTEGER), new FieldDefinition("LONG", BaseTypes.LONG));

	// Holds a supplier rather than a value, so each GetPlatformStats call samples the JVM afresh.
	// The declared base type picks the value column and should agree with the boxed type the
	// supplier returns, for example LONG for the memory figures.
	private record Statistic(String name, String description, BaseTypes baseType, Supplier<Object> value)
	{
	}

	// The order here is the row order of both statistics services. Each base type used must appear
	// in STATISTIC_TYPES, because indexOf returns -1 for a type that is absent, and 2 + -1 would
	// place the value in slot 1, the description.
	private static final List<Statistic> STATISTICS = List.of(
			new Statistic("totalMemory", "Memory the JVM holds (bytes)", BaseTypes.LONG, () -> Runtime.getRuntime().totalMemory()),
			new Statistic("freeMemory", "Free memory of the JVM (bytes)", BaseTypes.LONG, () -> Runtime.getRuntime().freeMemory()),
			new Statistic("maxMemory", "Most memory the JVM may use (bytes)", BaseTypes.LONG, () -> Runtime.getRuntime().maxMemory()),
			new Statistic("processors", "Processors available to the JVM", BaseTypes.INTEGER, () -> Runtime.getRuntime().availableProcessors()),
			new Statistic("threads", "Live threads", BaseTypes.INTEGER, () -> ManagementFactory.getThreadMXBean().getThreadCount()),
			new Statistic("uptime", "Time since the JVM started (ms)", BaseTypes.LONG, () -> ManagementFactory.getRuntimeMXBean().getUptime()),
			new Statistic("javaVersion", "Java version", BaseTypes.STRING, () -> System.getProperty("java.version")));

	// The aspects that this code declares and reads: the base types each allows (none for a
	// service's own aspect) and the characteristics that carry it.
	private record Aspect(String name, String description, Set<BaseTypes> baseTypes, Set<String> characteristics)
	{
	}

	// EnumSet.allOf holds every BaseTypes constant. Aspects carrying this set therefore pass any
	// base type filter and make every base type appear in GetBaseTypes for their characteristics.
	private static final Set<BaseTypes> ANY_BASE_TYPE = EnumSet.allOf(BaseTypes.class);
	// Checked in this order, which is also the output order of GetAspects. isAdmin has an empty
	// base type set, so a non-empty baseType filter never returns it and it adds no base types to
	// GetBaseTypes.
	private static final List<Aspect> ASPECTS = List.of(
			new Aspect("friendlyName", "Name shown to users", ANY_BASE_TYPE, Set.of("FieldDefinition", "PropertyDefinition")),
			new Aspect("defaultValue", "Value taken when none is given", ANY_BASE_TYPE, Set.of("FieldDefinition", "PropertyDefinition", "ServiceParameter")),
			new Aspect("selectOptions", "Values to choose from, as value:label|value:label", EnumSet.of(BaseTypes.STRING), Set.of("FieldDefinition", "PropertyDefinition")),
			new Aspect("dataShape", "Data shape of the rows", EnumSet.of(BaseTypes.INFOTABLE), Set.of("FieldDefinition", "ServiceResult")),
			new Aspect("tagType", "Kind of tags", EnumSet.of(BaseTypes.TAGS), Set.of("ServiceParameter")),
			new Aspect("isPrimaryKey", "Field is the primary key", ANY_BASE_TYPE, Set.of("FieldDefinition")),
			new Aspect("isPrivate", "Field is private", ANY_BASE_TYPE, Set.of("FieldDefinition")),
			new Aspect("isRequired", "Field must have a value", ANY_BASE_TYPE, Set.of("FieldDefinition")),
			new Aspect("isStreamEntry", "Field belongs to a stream entry", ANY_BASE_TYPE, Set.of("FieldDefinition")),
			new Aspect("isDataTableEntry", "Field belongs to a data table entry", ANY_BASE_TYPE, Set.of("FieldDefinition")),
			new Aspect("isAdmin", "Only administrators may call the service", EnumSet.noneOf(BaseTypes.class), Set.of("ServiceDefinition")));

	// An empty filter matches all.
	private static boolean matches(String filter, Set<?> values)
	{
		// Matching is exact and case-sensitive on toString. With the values {FieldDefinition,
		// PropertyDefinition}, "FieldDefinition" matches but "fielddefinition" does not. An empty
		// set matches only a null or empty filter.
		return filter == null || filter.isEmpty() || values.stream().anyMatch(value -> value.toString().equals(filter));
	}

	private static Stream<BrilabexEntityTypes> topLevelTypes()
	{
		// Unknown is left out, so the per-type reports never give it a row, and asking
		// GetEntityCount for "Unknown" yields an empty table.
		return Stream.of(BrilabexEntityTypes.values()).filter(type -> type != BrilabexEntityTypes.Unknown);
	}

	private static Stream<Entity> entitiesOf(BrilabexEntityTypes type)
	{
		// Scans the whole shared entity list on each call and compares types as enum constants by
		// identity.
		return PlatformServer.entities.stream().filter(entity -> entity.type() == type);
	}

	// How many entities use the named one.
	private static int usageCount(String name)
	{
		// Linear over all entities. Callers that call it once per entity, as GetEntityUsageReport
		// and GetEntityUsageCount do, take time that grows with the square of the entity count.
		// Example: if A and B both list C in uses(), then usageCount("C") is 2.
		return (int) PlatformServer.entities.stream().filter(entity -> entity.uses().contains(name)).count();
	}

	private static InfoTable exportListing(String folderName) throws Exception
	{
		InfoTable result = new InfoTable(EXPORT_FILE);
		// The folder name is resolved against the storage folder. A missing folder, or a path that
		// is a plain file, gives an empty table rather than an error.
		Path folder = PlatformServer.storageFolder().resolve(folderName);
		if (!Files.isDirectory(folder))
			return result;
		List<Path> files;
		// Files.list holds a directory handle, so the stream is closed here, before the per-file
		// size and time reads below. Subfolders are skipped, and files are sorted by their Path
		// order.
		try (Stream<Path> listing = Files.list(folder))
		{
			files = listing.filter(Files::isRegularFile).sorted().toList();
		}
		for (Path file : files)
			result.addRow(file.getFileName().toString(), file.toString(), Files.size(file), new Date(Files.getLastModifiedTime(file).toMillis()));
		return result;
	}

	private static JSONObject definitions(BrilabexEntityTypes type)
	{
		JSONObject result = new JSONObject();
		// The JSON is keyed by entity name. If two entities of the type share a name, the later
		// put replaces the earlier entity's content.
		entitiesOf(type).forEach(entity -> result.put(entity.name(), entity.content()));
		return result;
	}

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
		// count() returns a long, which is narrowed to int for the INTEGER result.
		return (int) entitiesOf(BrilabexEntityTypes.Things).count();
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
		// The entity and data listings differ only in the folder name constant passed to
		// exportListing.
		return exportListing(PlatformServer.ENTITY_EXPORTS);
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
		return exportListing(PlatformServer.DATA_EXPORTS);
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
		Properties properties = new Properties();
		// The leading slash makes the lookup start at the classpath root. The file is read again
		// on every call, and the try block closes the stream.
		try (InputStream in = PlatformSubsystem.class.getResourceAsStream("/brilabex-version.properties"))
		{
			properties.load(in);
		}
		// Properties.getProperty returns null when the file has no version key.
		return properties.getProperty("version");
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
		InfoTable result = new InfoTable(PROPERTY_DEFINITION);
		// Lists each statistic's name, description and base type name in STATISTICS order, without
		// sampling any value.
		for (Statistic statistic : STATISTICS)
			result.addRow(statistic.name(), statistic.description(), statistic.baseType().name());
		return result;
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
		InfoTable result = new InfoTable(STATISTICS_BY_DATA_TYPE);
		for (Statistic statistic : STATISTICS)
		{
			// A row has two slots for name and description plus one slot per value column. The two
			// value slots that don't match the statistic's type stay null. Example: threads is
			// INTEGER, which is index 1 in STATISTIC_TYPES, so its value goes to row[3], the
			// INTEGER column, while row[2] and row[4] stay null.
			Object[] row = new Object[2 + STATISTIC_TYPES.size()];
			row[0] = statistic.name();
			row[1] = statistic.description();
			// get() runs the supplier at this point, so each value reflects the moment of the
			// call.
			row[2 + STATISTIC_TYPES.indexOf(statistic.baseType())] = statistic.value().get();
			result.addRow(row);
		}
		return result;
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
		InfoTable result = new InfoTable(ENTITY_USAGE_REPORT);
		// Every entity gets a row, including entities that no other entity uses, whose count is 0.
		for (Entity entity : PlatformServer.entities)
			result.addRow(entity.name(), entity.type().name(), usageCount(entity.name()));
		return result;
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
		List<Object[]> rows = new ArrayList<>();
		// Flattens the per-thing map of per-property counts into one row per pair. The writes
		// values must be Integer for the cast in the sort below.
		PlatformServer.propertyWrites.forEach((thing, properties) ->
				properties.forEach((property, writes) -> rows.add(new Object[] {thing, property, writes})));
		// Sorting on the negated count gives descending order: counts 5, 12 and 3 come out as 12,
		// 5, 3. List.sort is stable, so ties keep the order in which the maps were iterated.
		rows.sort(Comparator.comparing(row -> -(Integer) row[2]));
		InfoTable result = new InfoTable(PROPERTY_WRITE_REPORT);
		rows.forEach(result::addRow);
		return result;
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
		InfoTable result = new InfoTable(ENTITY_LIST);
		// The description column comes from each ExtensionPackages entity's own description, in
		// the order of the shared entity list.
		entitiesOf(BrilabexEntityTypes.ExtensionPackages).forEach(entity -> result.addRow(entity.name(), entity.description()));
		return result;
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
		return definitions(BrilabexEntityTypes.StyleDefinitions);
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
		// Uses the same helper as GetAllStyleDefinitions and differs only in selecting the
		// StateDefinitions type.
		return definitions(BrilabexEntityTypes.StateDefinitions);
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
		InfoTable result = new InfoTable(ENTITY_COUNT);
		// A type that is null, empty or "*" keeps every top-level type. Any other value must equal
		// an enum name exactly, so "things" or an unknown name gives an empty table. A null
		// modelTags skips tag filtering; otherwise an entity counts only if its modelTags contain
		// all of the given tags. A kept type with no matching entities still gets a row with count
		// 0.
		topLevelTypes().filter(entityType -> type == null || type.isEmpty() || type.equals("*") || type.equals(entityType.name()))
				.forEach(entityType -> result.addRow(entityType.name(), (int) entitiesOf(entityType)
						.filter(entity -> modelTags == null || entity.modelTags().containsAll(modelTags)).count()));
		return result;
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
		InfoTable result = new InfoTable(ENTITY_COUNT);
		// Counts, for each top-level type, the entities that at least one entity uses. usageCount
		// runs once per entity, so the cost grows with the square of the entity count. A type with
		// no used entities still gets a row with count 0.
		topLevelTypes().forEach(entityType -> result.addRow(entityType.name(),
				(int) entitiesOf(entityType).filter(entity -> usageCount(entity.name()) > 0).count()));
		return result;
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
		InfoTable result = new InfoTable(ENTITY_LIST);
		// A base type is listed when at least one aspect both allows it and carries the
		// characteristic. Examples: "ServiceResult" yields only INFOTABLE, through dataShape.
		// "ServiceDefinition" yields nothing, because isAdmin allows no base types. A null or
		// empty characteristic yields every base type, through the aspects that use ANY_BASE_TYPE.
		for (BaseTypes baseType : BaseTypes.values())
			if (ASPECTS.stream().anyMatch(aspect -> aspect.baseTypes().contains(baseType) && matches(characteristic, aspect.characteristics())))
				result.addRow(baseType.name(), baseType.name());
		return result;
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
		InfoTable result = new InfoTable(ENTITY_LIST);
		// Both filters must match. Example: baseType "TAGS" with characteristic "ServiceParameter"
		// gives defaultValue and tagType, while "INFOTABLE" with "ServiceResult" gives only
		// dataShape.
		for (Aspect aspect : ASPECTS)
			if (matches(baseType, aspect.baseTypes()) && matches(characteristic, aspect.characteristics()))
				result.addRow(aspect.name(), aspect.description());
		return result;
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
		InfoTable result = new InfoTable(ENTITY_DESCRIPTOR);
		// packageName must not be null, because equals is called on it. Entities whose
		// extensionPackage is null never match, and rows follow the order of the shared entity
		// list.
		PlatformServer.entities.stream().filter(entity -> packageName.equals(entity.extensionPackage()))
				.forEach(entity -> result.addRow(entity.name(), entity.type().name(), entity.description()));
		return result;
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
		// The names of the package's entities are collected into a set first, so each uses() entry
		// below is checked with a hash lookup instead of a scan of the list.
		Set<String> fromPackage = PlatformServer.entities.stream().filter(entity -> packageName.equals(entity.extensionPackage()))
				.map(Entity::name).collect(Collectors.toSet());
		InfoTable result = new InfoTable(NETWORK_CONNECTION);
		// Emits one edge for each use of a package entity by any entity, including entities of the
		// same package. An entity that uses two package entities gives two rows.
		for (Entity entity : PlatformServer.entities)
			for (String used : entity.uses())
				if (fromPackage.contains(used))
					result.addRow(entity.name(), used);
		return result;
	}
}
