/*
 * Checks token localization and event-token replacement against static tables in PlatformServer.
 * Before each test the tables are rebuilt: Default with three tokens, fr with two and fr-CA with
 * one, and the preference is set to fr-CA then fr. The expectations follow one rule: the first
 * language in the preference list that has a token wins, and Default fills the rest. Further tests
 * cover search, XML export, the language list and [[:field:]] replacement.
 */
package com.brilabex.resources.localization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.notifications.NotificationUtilities;
import com.brilabex.server.PlatformServer;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

class LocalizationTest
{
	private final RuntimeLocalizationFunctions localization = new RuntimeLocalizationFunctions();

	@BeforeEach
	void tables()
	{
		// Clearing first stops tables left behind by other code, which shares these static fields,
		// from changing the results.
		PlatformServer.localizationTables.clear();
		PlatformServer.localizationTables.put("Default", Map.of("save", "Save", "cancel", "Cancel", "saveAll", "Save all"));
		PlatformServer.localizationTables.put("fr", Map.of("save", "Enregistrer", "cancel", "Annuler"));
		PlatformServer.localizationTables.put("fr-CA", Map.of("save", "Sauvegarder"));
		PlatformServer.languagePreference = "fr-CA,fr";
	}

	/**
	 * Collects the name and value columns into a map, so the comparisons below do not depend on
	 * row order.
	 */
	private static Map<String, Object> rows(InfoTable table)
	{
		Map<String, Object> values = new TreeMap<>();
		for (int i = 0; i < table.getRowCount(); i++)
			values.put((String) table.getRow(i).get("name"), table.getRow(i).get("value"));
		return values;
	}

	@Test
	void effectiveTokensFollowThePreferenceThenDefault() throws Exception
	{
		// save comes from fr-CA, cancel from fr because fr-CA lacks it, and saveAll from Default.
		assertEquals(Map.of("save", "Sauvegarder", "cancel", "Annuler", "saveAll", "Save all"), rows(localization.GetEffectiveTokens()));
		// With fr listed first, save resolves to fr's Enregistrer instead.
		assertEquals(Map.of("save", "Enregistrer", "cancel", "Annuler", "saveAll", "Save all"), rows(localization.GetEffectiveTokensForLanguage("fr,fr-CA")));
		assertEquals("Sauvegarder", localization.GetEffectiveToken("save"));
		// There is no de table, so cancel falls back to Default's "Cancel".
		assertEquals("Cancel", localization.GetEffectiveTokenForLanguage("de", "cancel"));
		// A token that is in no table resolves to null.
		assertNull(localization.GetEffectiveToken("missing"));
	}

	@Test
	void searchesExportsAndListsLanguages() throws Exception
	{
		// The search ignores case: "SAVE" matches save and saveAll in Default but not cancel.
		assertEquals(Map.of("save", "Save", "saveAll", "Save all"), rows(localization.SearchDefaultLocalizationTokens("SAVE")));

		Document export = localization.ExportLocalizationTables("save");
		// Filtering on "save" still exports all three tables but only four tokens: save and
		// saveAll from Default, save from fr and save from fr-CA.
		assertEquals(3, export.getElementsByTagName("LocalizationTable").getLength());
		assertEquals(4, export.getElementsByTagName("Token").getLength());
		// With no filter every token is exported: 3 from Default, 2 from fr and 1 from fr-CA, 6 in
		// all.
		assertEquals(6, localization.ExportLocalizationTables(null).getElementsByTagName("Token").getLength());
		assertEquals("Default", XMLUtilities.getElementByTagName(export.getDocumentElement(), "LocalizationTable").getAttribute("name"));

		InfoTable languages = localization.GetLanguages();
		// One row per table; row 1 describes fr by Locale.FRENCH's display name in the JVM's
		// default locale.
		assertEquals(3, languages.getRowCount());
		assertEquals(Locale.FRENCH.getDisplayName(), languages.getRow(1).get("description"));
	}

	@Test
	void replacesEventTokens() throws Exception
	{
		// The nested table has one row with value 42.5, reachable from the text as
		// eventData.value.
		InfoTable eventData = new InfoTable(new DataShapeDefinition(new FieldDefinition("value", BaseTypes.NUMBER)));
		eventData.addRow(42.5);
		InfoTable event = new InfoTable(new DataShapeDefinition(new FieldDefinition("eventName", BaseTypes.STRING),
				new FieldDefinition("eventTime", BaseTypes.DATETIME), new FieldDefinition("source", BaseTypes.STRING),
				new FieldDefinition("sourceProperty", BaseTypes.STRING), new FieldDefinition("eventData", BaseTypes.INFOTABLE)));
		Date time = new Date(0);
		// sourceProperty is null, so its token becomes empty and the text reads "Pump1." before "
		// at".
		event.addRow("Alert", time, "Pump1", null, eventData);
		// eventData.none names a field the nested table lacks, so it also becomes empty, leaving
		// ": 42.5" at the end.
		String text = "[[:eventName:]] on [[:source:]].[[:sourceProperty:]] at [[:eventTime:]]: [[:eventData.value:]][[:eventData.none:]]";
		// The expected time uses the same medium date and time style in French as the replacement,
		// so the check holds in any default time zone.
		assertEquals("Alert on Pump1. at " + DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.FRENCH).format(time) + ": 42.5",
				NotificationUtilities.replaceEventTokensInString(text, event, "fr"));
	}
}
