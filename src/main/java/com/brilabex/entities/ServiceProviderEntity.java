package com.brilabex.entities;

import com.brilabex.metadata.ConfigurationTableDefinition;
import com.brilabex.relationships.RelationshipTypes;
import com.brilabex.types.InfoTable;
import com.brilabex.types.NamedObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * An entity with a name, a description and the configuration tables that its class declares. A
 * single-row table starts with one row of the fields' defaults, a multi-row table with none.
 */
public abstract class ServiceProviderEntity extends NamedObject
{
	private final Map<String, InfoTable> configurationTables = new LinkedHashMap<>();

	protected ServiceProviderEntity()
	{
		for (ConfigurationTableDefinition definition : ConfigurationTableDefinition.fromAnnotations(getClass()))
		{
			InfoTable table = new InfoTable(definition.getDataShape());
			if (!definition.isMultiRow())
				table.addRow(definition.getDataShape().getFields().stream()
						.map(field -> field.hasDefaultValue() ? field.getDefaultValue().getValue() : null).toArray());
			configurationTables.put(definition.getName(), table);
		}
	}

	public Map<String, InfoTable> getConfigurationTables()
	{
		return configurationTables;
	}

	public InfoTable getConfigurationTable(String name)
	{
		return configurationTables.get(name);
	}

	public abstract RelationshipTypes.BrilabexRelationshipTypes getEntityType();

	public abstract JSONObject toJSON() throws Exception;
}
