package com.brilabex.types;

import com.brilabex.metadata.DataShapeDefinition;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of values keyed by the field names of a data shape.
 */
public class InfoTable
{
	private final DataShapeDefinition dataShape;
	private final List<Map<String, Object>> rows = new ArrayList<>();

	public InfoTable(DataShapeDefinition dataShape)
	{
		this.dataShape = dataShape;
	}

	public DataShapeDefinition getDataShape()
	{
		return dataShape;
	}

	public void addRow(Map<String, Object> values)
	{
		rows.add(new LinkedHashMap<>(values));
	}

	// Values in the order of the data shape's fields.
	public void addRow(Object... values)
	{
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < values.length; i++)
			row.put(dataShape.getFields().get(i).getName(), values[i]);
		rows.add(row);
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public Map<String, Object> getRow(int index)
	{
		return rows.get(index);
	}
}
