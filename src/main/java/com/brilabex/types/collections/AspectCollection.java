package com.brilabex.types.collections;

import java.util.HashMap;
import java.util.Map;

/**
 * Aspects by name.
 */
public class AspectCollection extends HashMap<String, String>
{
	private static final long serialVersionUID = 1L;

	public AspectCollection()
	{
	}

	public AspectCollection(Map<String, String> aspects)
	{
		super(aspects);
	}

	// Each text is "name:value", split at its first colon only, so the value may hold colons.
	public static AspectCollection fromStrings(String... aspects)
	{
		AspectCollection collection = new AspectCollection();
		for (String aspect : aspects)
		{
			String[] parts = aspect.split(":", 2);
			collection.put(parts[0], parts.length > 1 ? parts[1] : "");
		}
		return collection;
	}
}
