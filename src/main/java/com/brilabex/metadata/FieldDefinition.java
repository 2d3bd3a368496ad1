package com.brilabex.metadata;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.IAspectContainer;
import com.brilabex.types.NamedObject;
import com.brilabex.types.collections.AspectCollection;
import com.brilabex.types.primitives.IPrimitiveType;

/**
 * The point of this class is to define the column heading of an infotable
 */
@BrilabexExtensionApiClass(since={6, 6},canInstantiate=true)
public class FieldDefinition extends NamedObject implements IAspectContainer,Cloneable
{
	@BrilabexExtensionApiMethod(since={6, 6})
	public FieldDefinition()
	{

	}

	// Together with the (String, BaseTypes) overload, new FieldDefinition(name, null) is ambiguous
	// and does not compile, so cast the null.
	@BrilabexExtensionApiMethod(since={6, 6})
	public FieldDefinition(String sName, String sDescription)
	{

	}

	// new FieldDefinition(name, null, null) matches both this and the (String, BaseTypes,
	// AspectCollection) overload and does not compile.
	@BrilabexExtensionApiMethod(since={6, 6})
	public FieldDefinition(String sName, String sDescription, BaseTypes baseType)
	{

	}

	// Only the overloads taking an AspectCollection are marked since {7, 1}. The rest are marked
	// since {6, 6}.
	@BrilabexExtensionApiMethod(since={7, 1})
	public FieldDefinition(String sName, BaseTypes baseType, AspectCollection aspects)
	{

	}

	@BrilabexExtensionApiMethod(since={7, 1})
	public FieldDefinition(String sName, String sDescription, BaseTypes baseType,AspectCollection aspects)
	{

	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public FieldDefinition(String sName, BaseTypes baseType)
	{

	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public BaseTypes getBaseType()
	{
		return null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public void setBaseType(BaseTypes baseType)
	{

	}

	// Boxed Integer, so callers must allow for null before unboxing to int.
	@BrilabexExtensionApiMethod(since={6, 6})
	public Integer getOrdinal()
	{
		return null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public void setOrdinal(Integer ordinal)
	{

	}

	// isPrivate and isRequired return a boxed Boolean, unlike isPrimaryKey. Unboxing a null result
	// throws NullPointerException.
	@BrilabexExtensionApiMethod(since={6, 6})
	public Boolean isPrivate()
	{
		return null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public Boolean isRequired()
	{
		return null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean isPrimaryKey()
	{
		return false;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public IPrimitiveType getDefaultValue()
	{
		return null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean hasDefaultValue()
	{
		return false;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public void setAspects(AspectCollection value)
	{

	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public AspectCollection getAspects()
	{
		return null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean aspectsMatch(AspectCollection aspects)
	{
		return false;
	}

	// Narrows Object.clone's return type to FieldDefinition and declares no checked exception, so
	// callers need neither a cast nor a catch.
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public FieldDefinition clone()
	{
		return null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean hasDataShape()
	{
		return false;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean isStreamEntry()
	{
		return false;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean isDataTableEntry()
	{
		return false;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public String getDataShapeName()
	{
		return null;
	}
}
