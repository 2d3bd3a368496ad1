package com.brilabex.metadata;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;

@BrilabexExtensionApiClass(since={6, 6})
public final class ConfigurationTableDefinition
{
	@BrilabexExtensionApiMethod(since={6, 6})
	public String getName()
	{
		return null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public String getDescription()
	{
		return null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public String getCategory()
	{
		return null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public DataShapeDefinition getDataShape()
	{
		return null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean isMultiRow()
	{
		return false;
	}

	// Returns a primitive int, so unlike FieldDefinition.getOrdinal it never yields null. The
	// annotation after public means the same as one before it.
	public @BrilabexExtensionApiMethod(since={6, 6}) int getOrdinal()
	{
		return 0;
	}
	
	// Marked since {7, 4}, later than the other members at {6, 6}.
	public @BrilabexExtensionApiMethod(since={7, 4}) boolean isHidden() 
	{
		return false;
	}
}
