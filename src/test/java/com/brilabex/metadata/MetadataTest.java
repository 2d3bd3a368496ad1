/*
 * Checks metadata read from annotations and built by hand.
 * ConfigurationTableDefinition.fromAnnotations yields tables in declared order with their
 * ordinals, row mode and fields. FieldDefinition reads its rules from aspects: defaultValue is
 * typed by the field's base type, and absent flags give null or false depending on the getter.
 * clone leaves the copy with separate aspects.
 */
package com.brilabex.metadata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilabex.system.subsystems.platform.PlatformSubsystem;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.collections.AspectCollection;
import com.brilabex.ux.media.MediaEntity;

import java.util.List;

import org.junit.jupiter.api.Test;

class MetadataTest
{
	@Test
	void readsPlatformSubsystemTables()
	{
		List<ConfigurationTableDefinition> tables = ConfigurationTableDefinition.fromAnnotations(PlatformSubsystem.class);
		// The list keeps declaration order: PlatformInformation first, MetricsReporting second.
		assertEquals(List.of("PlatformInformation", "MetricsReporting"), tables.stream().map(ConfigurationTableDefinition::getName).toList());
		ConfigurationTableDefinition metrics = tables.get(1);
		// MetricsReporting has ordinal 1 and is single-row.
		assertEquals(1, metrics.getOrdinal());
		assertFalse(metrics.isMultiRow());
		// The second field, scn, is INTEGER with ordinal 2 and the friendlyName aspect "Customer
		// Number".
		FieldDefinition scn = metrics.getDataShape().getFields().get(1);
		assertEquals("scn", scn.getName());
		assertEquals(BaseTypes.INTEGER, scn.getBaseType());
		assertEquals(2, scn.getOrdinal());
		assertEquals("Customer Number", scn.getAspects().get("friendlyName"));
	}

	@Test
	void readsMediaEntityScopeTable()
	{
		// The second table of MediaEntity is its scope table; it is multi-row and its first field
		// is named by MediaEntity.SCOPE.
		ConfigurationTableDefinition scopes = ConfigurationTableDefinition.fromAnnotations(MediaEntity.class).get(1);
		assertEquals(MediaEntity.CONFIGURATION_SCOPE_TABLE_NAME, scopes.getName());
		assertTrue(scopes.isMultiRow());
		assertEquals(MediaEntity.SCOPE, scopes.getDataShape().getFields().get(0).getName());
	}

	@Test
	void aspectsDriveTheFieldRules()
	{
		// Index 4 is the fifth field of MediaEntity's first table; its options are one aspect
		// string separated by "|", and its default is "none".
		FieldDefinition authentication = ConfigurationTableDefinition.fromAnnotations(MediaEntity.class).get(0).getDataShape().getFields().get(4);
		assertEquals("none:none|basic:basic|SSO:SSO", authentication.getAspects().get("selectOptions"));
		assertEquals("none", authentication.getDefaultValue().getValue());

		// defaultValue is parsed by base type: "60" on a NUMBER field gives 60.0, and "true" on a
		// BOOLEAN field gives true.
		FieldDefinition timeout = new FieldDefinition("timeout", BaseTypes.NUMBER, AspectCollection.fromStrings("defaultValue:60"));
		assertEquals(60.0, timeout.getDefaultValue().getValue());
		FieldDefinition flag = new FieldDefinition("flag", BaseTypes.BOOLEAN, AspectCollection.fromStrings("defaultValue:true", "isPrivate:false"));
		assertEquals(true, flag.getDefaultValue().getValue());
		assertEquals(false, flag.isPrivate());
		// An absent isRequired aspect yields null, while an absent isPrimaryKey yields false.
		assertNull(flag.isRequired());
		assertFalse(flag.isPrimaryKey());
		// A field without a defaultValue aspect has a null default.
		assertNull(new FieldDefinition("plain", BaseTypes.STRING).getDefaultValue());

		// The dataShape aspect supplies the shape name; isDataTableEntry is true from its aspect,
		// and isStreamEntry is false because no aspect sets it.
		FieldDefinition rows = new FieldDefinition("rows", BaseTypes.INFOTABLE, AspectCollection.fromStrings("dataShape:EntityList", "isDataTableEntry:true"));
		assertTrue(rows.hasDataShape());
		assertEquals("EntityList", rows.getDataShapeName());
		assertTrue(rows.isDataTableEntry());
		assertFalse(rows.isStreamEntry());
	}

	@Test
	void cloneSharesNoAspectsAndAspectsMatchComparesValues()
	{
		FieldDefinition field = new FieldDefinition("name", "desc", BaseTypes.STRING, AspectCollection.fromStrings("isRequired:true"));
		field.setOrdinal(3);
		// The clone keeps ordinal 3 and starts with aspects equal to the original's.
		FieldDefinition copy = field.clone();
		assertTrue(copy.aspectsMatch(field.getAspects()));
		assertEquals(3, copy.getOrdinal());
		// Changing the copy's isRequired leaves the original true, so the two fields hold separate
		// aspect collections; aspectsMatch compares values and now fails.
		copy.getAspects().put("isRequired", "false");
		assertTrue(field.isRequired());
		assertFalse(copy.aspectsMatch(field.getAspects()));
	}
}
