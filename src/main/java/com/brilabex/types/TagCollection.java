package com.brilabex.types;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Model tags, each written as vocabulary:term.
 */
public class TagCollection extends ArrayList<String>
{
	private static final long serialVersionUID = 1L;

	public TagCollection(String... tags)
	{
		super(Arrays.asList(tags));
	}
}
