/*
 * Walks through the library in one run and prints each result: primitive conversion, the
 * configuration tables declared on PlatformSubsystem, reading and rewriting an XML node,
 * relationship and alert metadata, encryption round trips, token localization, event-token
 * replacement, entity counts and a media entity loaded from JSON. The localization tables, the
 * language preference and the entity list are static fields of PlatformServer. main fills each of
 * them before it calls the services that follow it.
 */
package com.brilabex.example;

import com.brilabex.common.utils.XMLUtilities;
import com.brilabex.metadata.ConfigurationTableDefinition;
import com.brilabex.metadata.DataShapeDefinition;
import com.brilabex.metadata.FieldDefinition;
import com.brilabex.notifications.NotificationUtilities;
import com.brilabex.relationships.RelationshipTypes.BrilabexEntityTypes;
import com.brilabex.relationships.RelationshipTypes.BrilabexRelationshipTypes;
import com.brilabex.resources.admin.EncryptionServices;
import com.brilabex.resources.localization.RuntimeLocalizationFunctions;
import com.brilabex.server.PlatformServer;
import com.brilabex.server.PlatformServer.Entity;
import com.brilabex.system.subsystems.alerts.data.AlertTypes.AlertType;
import com.brilabex.system.subsystems.platform.PlatformSubsystem;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.TagCollection;
import com.brilabex.types.primitives.IntegerPrimitive;
import com.brilabex.types.primitives.LongPrimitive;
import com.brilabex.types.primitives.NumberPrimitive;
import com.brilabex.ux.media.MediaEntity;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Does the host's part: creates the library's classes, puts what the platform server would hold
 * into its stand-in, calls the services and prints what comes back.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		// Each primitive is built from a different Java type: IntegerPrimitive from text,
		// NumberPrimitive from a double and LongPrimitive from a long.
		IntegerPrimitive integer = IntegerPrimitive.convertFromObject("42");
		NumberPrimitive number = NumberPrimitive.convertFromObject(2.5);
		LongPrimitive big = LongPrimitive.convertFromObject(9007199254740993L);
		System.out.println("Primitives: " + integer.getStringValue() + ", " + number.getStringValue() + ", " + big.getStringValue()
				+ "; 42 compared with 7: " + integer.compareTo(new IntegerPrimitive(7)));

		// fromAnnotations yields PlatformSubsystem's tables in declared order, PlatformInformation
		// then MetricsReporting, so two headings are printed, each followed by its fields.
		for (ConfigurationTableDefinition table : ConfigurationTableDefinition.fromAnnotations(PlatformSubsystem.class))
		{
			System.out.println("Table " + table.getName() + ":");
			// hasDefaultValue has to be checked first because getDefaultValue returns null for a
			// field without a defaultValue aspect; fields with a default print as name, type and
			// "= value".
			for (FieldDefinition field : table.getDataShape().getFields())
				System.out.println("  " + field.getName() + " " + field.getBaseType()
						+ (field.hasDefaultValue() ? " = " + field.getDefaultValue().getStringValue() : ""));
		}

		// The document root is pump, whose direct children are name and speed.
		Document doc = XMLUtilities.createDocument("<pump><name>P1</name><speed>10</speed></pump>");
		// The lookup searches direct children only, which is enough here because speed sits right
		// under the root.
		Element speed = XMLUtilities.getChildElementByTagName(doc.getDocumentElement(), "speed");
		System.out.println("XML: speed " + XMLUtilities.getNodeValue(speed));
		// Setting the node value replaces the element's text, so the written-back document holds
		// <speed>12</speed> where 10 was.
		XMLUtilities.setNodeValue(speed, "12");
		System.out.println("XML written back: " + XMLUtilities.outputXMLDoc(doc));

		// Thing prints code 13, container Things and node type Entity; StreamEntry prints
		// container StreamEntries and node type Data.
		for (BrilabexRelationshipTypes type : new BrilabexRelationshipTypes[] { BrilabexRelationshipTypes.Thing, BrilabexRelationshipTypes.StreamEntry })
			System.out.println(type + ": code " + type.code() + ", container " + type.getContainerType() + ", node type " + type.getNodeType());
		System.out.println("Alert InRange: category " + AlertType.InRange.getAlertCategory());

		EncryptionServices encryption = new EncryptionServices();
		String key = "00112233445566778899aabbccddeeff00112233445566778899aabb";
		// Encrypting and decrypting with the same key string should give back "my password".
		String encrypted = encryption.EncryptWithKey(key, "my password");
		System.out.println("Encrypted " + encrypted + ", decrypted " + encryption.DecryptWithKey(key, encrypted));
		// Encrypt is given no key, so its result is decrypted with PlatformServer.encryptionKey to
		// show the round trip.
		String platformEncrypted = encryption.Encrypt("my password");
		System.out.println("With the platform's key: " + platformEncrypted + ", decrypted "
				+ encryption.DecryptWithKey(PlatformServer.encryptionKey, platformEncrypted));

		// Default holds both tokens and fr only alertTitle, and there is no fr-CA table; with the
		// preference fr-CA then fr, alertTitle resolves to Alerte from fr and alertBody falls back
		// to "Pump alert" from Default.
		PlatformServer.localizationTables.put("Default", Map.of("alertTitle", "Alert", "alertBody", "Pump alert"));
		PlatformServer.localizationTables.put("fr", Map.of("alertTitle", "Alerte"));
		PlatformServer.languagePreference = "fr-CA,fr";
		// Each returned row carries one token's name and value.
		InfoTable tokens = new RuntimeLocalizationFunctions().GetEffectiveTokens();
		for (int i = 0; i < tokens.getRowCount(); i++)
			System.out.println("Token " + tokens.getRow(i));
		// The field order of this shape decides which value addRow assigns to which name, so the
		// row below lists event name, time, source and source property in that order.
		InfoTable event = new InfoTable(new DataShapeDefinition(new FieldDefinition("eventName", BaseTypes.STRING),
				new FieldDefinition("eventTime", BaseTypes.DATETIME), new FieldDefinition("source", BaseTypes.STRING),
				new FieldDefinition("sourceProperty", BaseTypes.STRING)));
		event.addRow("DataChange", new Date(), "Pump1", "speed");
		// Each [[:field:]] is replaced from the event row: source and sourceProperty join into
		// Pump1.speed, and the time is formatted for fr in medium date and time style.
		System.out.println(NotificationUtilities.replaceEventTokensInString(
				"[[:eventName:]] of [[:source:]].[[:sourceProperty:]] at [[:eventTime:]]", event, "fr"));

		// Three entities are Things, and two of them, Pump1 and Pump2, carry Plant:North; the
		// fourth is a ThingTemplates entity and the only one given PumpKit.
		PlatformServer.entities.add(new Entity(BrilabexEntityTypes.Things, "Pump1", "", new TagCollection("Plant:North"), null, List.of("PumpTemplate"), null));
		PlatformServer.entities.add(new Entity(BrilabexEntityTypes.Things, "Pump2", "", new TagCollection("Plant:North"), null, List.of(), null));
		PlatformServer.entities.add(new Entity(BrilabexEntityTypes.Things, "Valve", "", new TagCollection(), null, List.of(), null));
		PlatformServer.entities.add(new Entity(BrilabexEntityTypes.ThingTemplates, "PumpTemplate", "A pump", new TagCollection(), "PumpKit", List.of(), null));
		PlatformSubsystem platform = new PlatformSubsystem();
		System.out.println("Things: " + platform.GetThingCount() + ", tagged Plant:North: "
				+ platform.GetEntityCount("Things", new TagCollection("Plant:North")).getRow(0).get("count"));
		System.out.println("PumpKit: " + platform.GetExtensionPackageDetails("PumpKit").getRow(0)
				+ ", in use: " + platform.GetExtensionsInUse("PumpKit").getRow(0));

		// The JSON gives a name, Base64 content and one row of the
		// ContentSourceConnectionInformation table, whose url is a prefix of the address passed to
		// GetProxyUrl below.
		MediaEntity logo = MediaEntity.fromJSON(new JSONObject("{\"name\":\"Logo\",\"content\":\"iVBORw0KGgo=\","
				+ "\"configurationTables\":{\"ContentSourceConnectionInformation\":[{\"url\":\"http://localhost:8080/media\"}]}}"));
		System.out.println("Media entity " + logo.getName() + ": " + logo.GetMimeType() + ", proxy URL "
				+ logo.GetProxyUrl("http://localhost:8080/media/logo.png", true));
	}
}
