package com.brilabex.metadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The field definitions of a data shape, in order.
 */
public class DataShapeDefinition
{
	private final List<FieldDefinition> fields;

	public DataShapeDefinition(FieldDefinition... fields)
	{
		this.fields = new ArrayList<>(Arrays.asList(fields));
	}

	public List<FieldDefinition> getFields()
	{
		return fields;
	}
}
