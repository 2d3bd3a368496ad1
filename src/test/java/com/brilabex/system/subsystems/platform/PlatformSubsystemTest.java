/*
 * Exercises PlatformSubsystem's reporting services against a fixed set of entities put into the
 * shared static PlatformServer.entities list before each test. It covers counts by type and model
 * tag, usage from each entity's uses list, property write counts, extension packages, style and
 * state definitions, export folder listings, version, runtime statistics, base types and aspects.
 * Because PlatformServer state is static and shared, each test resets what it reads:
 * propertyWrites is emptied in place, and the storage system property is removed afterwards.
 */
package com.brilabex.system.subsystems.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilabex.relationships.RelationshipTypes.BrilabexEntityTypes;
import com.brilabex.server.PlatformServer;
import com.brilabex.server.PlatformServer.Entity;
import com.brilabex.types.InfoTable;
import com.brilabex.types.TagCollection;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlatformSubsystemTest
{
	private final PlatformSubsystem platform = new PlatformSubsystem();

	@BeforeEach
	void entities()
	{
		// Clearing first keeps entities left by other tests out of every count.
		PlatformServer.entities.clear();
		// Pump1 uses PumpTemplate, which belongs to PumpKit, and Valve uses Reading; only Pump1,
		// Pump2 and Reading carry Plant:North, and only Pump2 carries Plant:South.
		PlatformServer.entities.addAll(List.of(
				new Entity(BrilabexEntityTypes.Things, "Pump1", "", new TagCollection("Plant:North"), null, List.of("PumpTemplate"), null),
				new Entity(BrilabexEntityTypes.Things, "Pump2", "", new TagCollection("Plant:North", "Plant:South"), null, List.of(), null),
				new Entity(BrilabexEntityTypes.Things, "Valve", "", new TagCollection(), null, List.of("Reading"), null),
				new Entity(BrilabexEntityTypes.DataShapes, "Reading", "", new TagCollection("Plant:North"), null, List.of(), null),
				new Entity(BrilabexEntityTypes.ExtensionPackages, "PumpKit", "Pump parts", new TagCollection(), null, List.of(), null),
				new Entity(BrilabexEntityTypes.ThingTemplates, "PumpTemplate", "A pump", new TagCollection(), "PumpKit", List.of(), null),
				new Entity(BrilabexEntityTypes.StyleDefinitions, "Alarm", "", new TagCollection(), null, List.of(), new JSONObject("{\"color\":\"red\"}"))));
	}

	/**
	 * Copies the table's rows into a list, so a whole table can be compared with a single
	 * assertEquals.
	 */
	private static List<Map<String, Object>> rows(InfoTable table)
	{
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = 0; i < table.getRowCount(); i++)
			rows.add(table.getRow(i));
		return rows;
	}

	/**
	 * Returns the count of the first row whose name equals the type; if there is no such row,
	 * Optional.get throws NoSuchElementException.
	 */
	private static Object count(InfoTable table, String type)
	{
		return rows(table).stream().filter(row -> row.get("name").equals(type)).findFirst().get().get("count");
	}

	@Test
	void countsEntitiesByTypeAndModelTags() throws Exception
	{
		// The fixture holds three Things: Pump1, Pump2 and Valve.
		assertEquals(3, platform.GetThingCount());
		InfoTable all = platform.GetEntityCount("*", null);
		// With "*" the test expects one row fewer than there are BrilabexEntityTypes values.
		assertEquals(BrilabexEntityTypes.values().length - 1, all.getRowCount());
		assertEquals(1, count(all, "DataShapes"));
		InfoTable tagged = platform.GetEntityCount("Things", new TagCollection("Plant:North"));
		// Among the Things only Pump1 and Pump2 carry Plant:North, giving a single row with count
		// 2.
		assertEquals(List.of(Map.of("name", "Things", "count", 2)), rows(tagged));
		// An empty type name counts across types; Pump1 has only Plant:North and Pump2 has both
		// tags, so the expected 1 means an entity must carry every given tag.
		assertEquals(1, count(platform.GetEntityCount("", new TagCollection("Plant:North", "Plant:South")), "Things"));
	}

	@Test
	void reportsUsage() throws Exception
	{
		// No entity lists a Thing in its uses, so Things count 0, while PumpTemplate is used once,
		// by Pump1.
		assertEquals(0, count(platform.GetEntityUsageCount(), "Things"));
		assertEquals(1, count(platform.GetEntityUsageCount(), "ThingTemplates"));
		// The test relies on the report's row order: row 3 is expected to be Reading, used once by
		// Valve.
		assertEquals(Map.of("name", "Reading", "type", "DataShapes", "count", 1), platform.GetEntityUsageReport().getRow(3));
		// propertyWrites is static, so it is emptied before writes are counted.
		PlatformServer.propertyWrites.clear();
		PlatformServer.writeProperty("Pump1", "speed");
		PlatformServer.writeProperty("Pump2", "speed");
		PlatformServer.writeProperty("Pump2", "speed");
		// Rows are expected with the most writes first: Pump2 with 2 writes comes before Pump1
		// with 1.
		assertEquals(List.of(Map.of("thing", "Pump2", "property", "speed", "writes", 2), Map.of("thing", "Pump1", "property", "speed", "writes", 1)),
				rows(platform.GetPropertyWriteReport()));
	}

	@Test
	void extensionPackagesAndDefinitions() throws Exception
	{
		assertEquals(List.of(Map.of("name", "PumpKit", "description", "Pump parts")), rows(platform.GetExtensionPackageList()));
		assertEquals(List.of(Map.of("name", "PumpTemplate", "type", "ThingTemplates", "description", "A pump")), rows(platform.GetExtensionPackageDetails("PumpKit")));
		// Pump1 uses PumpTemplate, whose extension package is PumpKit, so this is the only use
		// reported.
		assertEquals(List.of(Map.of("from", "Pump1", "to", "PumpTemplate")), rows(platform.GetExtensionsInUse("PumpKit")));
		assertEquals("red", platform.GetAllStyleDefinitions().getJSONObject("Alarm").getString("color"));
		// The fixture holds only a style definition, so no state definitions are found.
		assertTrue(platform.GetAllStateDefinitions().isEmpty());
	}

	@Test
	void listsExportFiles(@TempDir Path storage) throws Exception
	{
		// storageFolder reads brilabex.storage, so pointing it at the temporary folder means the
		// listing sees only this file.
		Files.createDirectories(storage.resolve(PlatformServer.ENTITY_EXPORTS));
		Files.writeString(storage.resolve(PlatformServer.ENTITY_EXPORTS).resolve("Things.xml"), "<Things/>");
		System.setProperty("brilabex.storage", storage.toString());
		try
		{
			InfoTable entities = platform.GetEntityExportListing();
			assertEquals("Things.xml", entities.getRow(0).get("name"));
			// The size is the file's length in bytes as a long: "<Things/>" is 9 bytes.
			assertEquals(9L, entities.getRow(0).get("size"));
			// The data export folder is never created here, and the listing is expected to be
			// empty rather than to fail.
			assertEquals(0, platform.GetDataExportListing().getRowCount());
		}
		finally
		{
			// The property is global to the JVM, so it is cleared even when an assertion fails.
			System.clearProperty("brilabex.storage");
		}
	}

	@Test
	void versionStatisticsBaseTypesAndAspects() throws Exception
	{
		assertTrue(platform.GetBrilabexVersion().matches("\\d+\\.\\d+.*"));
		InfoTable list = platform.GetPlatformStatsList();
		InfoTable stats = platform.GetPlatformStats();
		// Each statistic in the list has exactly one matching value row.
		assertEquals(list.getRowCount(), stats.getRowCount());
		Map<String, Object> processors = rows(stats).stream().filter(row -> row.get("name").equals("processors")).findFirst().get();
		// A value sits in the column named after its base type, here INTEGER for the processor
		// count.
		assertEquals(Runtime.getRuntime().availableProcessors(), processors.get("INTEGER"));

		// ServiceResult narrows the base types to INFOTABLE alone, while an empty name gives all
		// 15.
		assertEquals(List.of(Map.of("name", "INFOTABLE", "description", "INFOTABLE")), rows(platform.GetBaseTypes("ServiceResult")));
		assertEquals(15, platform.GetBaseTypes("").getRowCount());
		// Aspects are filtered by both base type and definition kind: STRING property definitions
		// have three aspects, a null base type with ServiceDefinition gives isAdmin, and STRING
		// with ServiceDefinition gives none.
		assertEquals(List.of("friendlyName", "defaultValue", "selectOptions"),
				rows(platform.GetAspects("STRING", "PropertyDefinition")).stream().map(row -> row.get("name")).toList());
		assertEquals(List.of("isAdmin"), rows(platform.GetAspects(null, "ServiceDefinition")).stream().map(row -> row.get("name")).toList());
		assertEquals(0, platform.GetAspects("STRING", "ServiceDefinition").getRowCount());
	}
}
