/*
 * Turns the table declarations found in a class annotation into table descriptions, each with a
 * data shape built from its declared fields. fromAnnotations is the only place that fills these
 * fields, since the class has getters but no setters. Tables come back sorted by ordinal, while
 * fields keep the order in which they are declared.
 */
package com.brilabex.metadata;

import com.brilabex.metadata.annotations.BrilabexConfigurationTableDefinition;
import com.brilabex.metadata.annotations.BrilabexConfigurationTableDefinitions;
import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.metadata.annotations.BrilabexFieldDefinition;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.collections.AspectCollection;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

@BrilabexExtensionApiClass(since={6, 6})
public final class ConfigurationTableDefinition
{
	private String name;
	private String description;
	private String category;
	private DataShapeDefinition dataShape;
	private boolean isMultiRow;
	private int ordinal;
	private boolean isHidden;

	/**
	 * Reads the tables that a class declares in @BrilabexConfigurationTableDefinitions, in ordinal
	 * order.
	 */
	public static List<ConfigurationTableDefinition> fromAnnotations(Class<?> type)
	{
		List<ConfigurationTableDefinition> tables = new ArrayList<>();
		BrilabexConfigurationTableDefinitions declared = type.getAnnotation(BrilabexConfigurationTableDefinitions.class);
		// A class that lacks the annotation yields an empty list instead of an error.
		for (BrilabexConfigurationTableDefinition declaredTable : declared == null ? new BrilabexConfigurationTableDefinition[0] : declared.tables())
		{
			ConfigurationTableDefinition table = new ConfigurationTableDefinition();
			table.name = declaredTable.name();
			table.description = declaredTable.description();
			table.category = declaredTable.category();
			table.isMultiRow = declaredTable.isMultiRow();
			table.ordinal = declaredTable.ordinal();
			table.isHidden = declaredTable.isHidden();
			table.dataShape = new DataShapeDefinition();
			for (BrilabexFieldDefinition declaredField : declaredTable.dataShape().fields())
			{
				// BaseTypes.valueOf throws IllegalArgumentException when the declared base type is
				// not an exact constant name, and that aborts the whole call.
				FieldDefinition field = new FieldDefinition(declaredField.name(), declaredField.description(),
						BaseTypes.valueOf(declaredField.baseType()), AspectCollection.fromStrings(declaredField.aspects()));
				// The declared field ordinal is stored on the field but is not used to order the
				// fields in the shape.
				field.setOrdinal(declaredField.ordinal());
				table.dataShape.getFields().add(field);
			}
			tables.add(table);
		}
		// List.sort is stable, so tables with equal ordinals keep their declaration order:
		// ordinals 2, 0, 2 come back as the second table, then the first, then the third.
		tables.sort(Comparator.comparingInt(ConfigurationTableDefinition::getOrdinal));
		return tables;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public String getName()
	{
		return name;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public String getDescription()
	{
		return description;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public String getCategory()
	{
		return category;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public DataShapeDefinition getDataShape()
	{
		return dataShape;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean isMultiRow()
	{
		return isMultiRow;
	}

	public @BrilabexExtensionApiMethod(since={6, 6}) int getOrdinal()
	{
		return ordinal;
	}
	
	public @BrilabexExtensionApiMethod(since={7, 4}) boolean isHidden() 
	{
		return isHidden;
	}
}
