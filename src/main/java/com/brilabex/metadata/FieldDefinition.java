/*
 * Describes one column: NamedObject holds the name and description, and this class adds a base
 * type, an optional ordinal and an AspectCollection of string settings. Flags, the default value
 * and the data shape name are not kept in fields but are read from the aspects on each call, so
 * changing the aspects changes what those getters report. Every constructor funnels into the
 * four-argument one. Those without an aspects parameter supply an empty collection, and the
 * no-argument form leaves name, description and type null.
 */
package com.brilabex.metadata;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.types.BaseTypes;
import com.brilabex.types.IAspectContainer;
import com.brilabex.types.NamedObject;
import com.brilabex.types.collections.AspectCollection;
import com.brilabex.types.primitives.BooleanPrimitive;
import com.brilabex.types.primitives.IPrimitiveType;
import com.brilabex.types.primitives.IntegerPrimitive;
import com.brilabex.types.primitives.LongPrimitive;
import com.brilabex.types.primitives.NumberPrimitive;
import com.brilabex.types.primitives.StringPrimitive;

/**
 * The point of this class is to define the column heading of an infotable
 */
@BrilabexExtensionApiClass(since={6, 6},canInstantiate=true)
public class FieldDefinition extends NamedObject implements IAspectContainer,Cloneable
{
	private BaseTypes baseType;
	// Integer rather than int, so an ordinal that was never set stays null.
	private Integer ordinal;
	private AspectCollection aspects;

	@BrilabexExtensionApiMethod(since={6, 6})
	public FieldDefinition()
	{
		this(null, null, null, new AspectCollection());
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public FieldDefinition(String sName, String sDescription)
	{
		this(sName, sDescription, null, new AspectCollection());
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public FieldDefinition(String sName, String sDescription, BaseTypes baseType)
	{
		this(sName, sDescription, baseType, new AspectCollection());
	}

	@BrilabexExtensionApiMethod(since={7, 1})
	public FieldDefinition(String sName, BaseTypes baseType, AspectCollection aspects)
	{
		this(sName, null, baseType, aspects);
	}

	@BrilabexExtensionApiMethod(since={7, 1})
	public FieldDefinition(String sName, String sDescription, BaseTypes baseType,AspectCollection aspects)
	{
		setName(sName);
		setDescription(sDescription);
		this.baseType = baseType;
		this.aspects = aspects;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public FieldDefinition(String sName, BaseTypes baseType)
	{
		this(sName, null, baseType, new AspectCollection());
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public BaseTypes getBaseType()
	{
		return baseType;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public void setBaseType(BaseTypes baseType)
	{
		this.baseType = baseType;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public Integer getOrdinal()
	{
		return ordinal;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public void setOrdinal(Integer ordinal)
	{
		this.ordinal = ordinal;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public Boolean isPrivate()
	{
		// Gives three outcomes: null when the aspect is absent, true only for the text true in any
		// letter case, and false for anything else, such as yes.
		return aspects.containsKey("isPrivate") ? Boolean.valueOf(aspects.get("isPrivate")) : null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public Boolean isRequired()
	{
		return aspects.containsKey("isRequired") ? Boolean.valueOf(aspects.get("isRequired")) : null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean isPrimaryKey()
	{
		// Unlike isPrivate, an absent aspect gives false here, because parseBoolean treats null as
		// false.
		return Boolean.parseBoolean(aspects.get("isPrimaryKey"));
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public IPrimitiveType getDefaultValue()
	{
		String value = aspects.get("defaultValue");
		if (value == null)
			return null;
		try
		{
			// A null base type makes this switch throw NullPointerException, which the catch below
			// turns into the same IllegalArgumentException as a failed conversion. Any base type
			// other than the four listed gets a StringPrimitive. For example, INTEGER with the
			// aspect value 12 yields an IntegerPrimitive.
			switch (baseType)
			{
				case NUMBER: return NumberPrimitive.convertFromObject(value);
				case INTEGER: return IntegerPrimitive.convertFromObject(value);
				case LONG: return LongPrimitive.convertFromObject(value);
				case BOOLEAN: return BooleanPrimitive.convertFromObject(value);
				default: return StringPrimitive.convertFromObject(value);
			}
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException("Default value " + value + " of field " + getName() + " is no " + baseType, e);
		}
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean hasDefaultValue()
	{
		// True whenever the key is present, even where getDefaultValue would then fail to convert
		// the value.
		return aspects.containsKey("defaultValue");
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public void setAspects(AspectCollection value)
	{
		aspects = value;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public AspectCollection getAspects()
	{
		return aspects;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean aspectsMatch(AspectCollection aspects)
	{
		// Only the aspects are compared; name, description, base type and ordinal play no part.
		return this.aspects.equals(aspects);
	}

	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public FieldDefinition clone()
	{
		// The copy receives a new AspectCollection object built from this one rather than the same
		// object. The ordinal is set separately because no constructor takes it.
		FieldDefinition copy = new FieldDefinition(getName(), getDescription(), baseType, new AspectCollection(aspects));
		copy.setOrdinal(ordinal);
		return copy;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean hasDataShape()
	{
		// getDataShapeName returns the value stored under this same key.
		return aspects.containsKey("dataShape");
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean isStreamEntry()
	{
		return Boolean.parseBoolean(aspects.get("isStreamEntry"));
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public boolean isDataTableEntry()
	{
		return Boolean.parseBoolean(aspects.get("isDataTableEntry"));
	}

	@BrilabexExtensionApiMethod(since={6, 6})
	public String getDataShapeName()
	{
		return aspects.get("dataShape");
	}
}
