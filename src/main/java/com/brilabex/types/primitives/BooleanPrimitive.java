/*
 * Wraps a Boolean as the BOOLEAN base type, false unless given otherwise, and converts other
 * primitives, Booleans and text into it.
 */
package com.brilabex.types.primitives;

import com.brilabex.types.BaseTypes;

/*
 * This class represents the BrilaBex BooleanPrimitive in the Java VM.
 */
public final class BooleanPrimitive implements IPrimitiveType<BooleanPrimitive, Boolean>, Cloneable {

	private Boolean value = false;

	public BooleanPrimitive() { }

	public BooleanPrimitive(Boolean value) { this.value = value; }

	@Override
	public BaseTypes getBaseType() { return BaseTypes.BOOLEAN; }

	@Override
	public Boolean getValue() { return value; }

	@Override
	public void setValue(Boolean value) { this.value = value; }

	@Override
	public Object getSerializedValue() { return value; }

	/**
	 * The argument is cast, so comparing with anything but a BooleanPrimitive throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object data) { return compare(this, (BooleanPrimitive) data); }

	/**
	 * Boolean.compareTo orders false before true.
	 */
	@Override
	public int compare( BooleanPrimitive val1, BooleanPrimitive val2 ) { return val1.value.compareTo(val2.value); }

	// Text is true only when it reads "true", ignoring case.
	public static BooleanPrimitive convertFromObject(Object oData) throws Exception {
		// Another primitive is unwrapped to its Java value and converted again, so a
		// StringPrimitive holding "TRUE" becomes true.
		if (oData instanceof IPrimitiveType)
			return convertFromObject(((IPrimitiveType<?, ?>) oData).getValue());
		// null passes through String.valueOf as "null", so it converts to false, as do numbers and
		// any other text.
		return new BooleanPrimitive(oData instanceof Boolean ? (Boolean) oData : Boolean.valueOf(String.valueOf(oData)));
	}

	@Override
	public BooleanPrimitive clone() { return new BooleanPrimitive(value); }

	@Override
	public String getStringValue() { return String.valueOf(value); }
}
