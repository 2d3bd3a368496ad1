/*
 * Wraps a String as the STRING base type, starting as the empty string, and converts other
 * primitives or any object into it.
 */
package com.brilabex.types.primitives;

import com.brilabex.types.BaseTypes;

/*
 * This class represents the BrilaBex StringPrimitive in the Java VM.
 */
public final class StringPrimitive implements IPrimitiveType<StringPrimitive, String>, Cloneable {

	private String value = "";

	public StringPrimitive() { }

	public StringPrimitive(String value) { this.value = value; }

	@Override
	public BaseTypes getBaseType() { return BaseTypes.STRING; }

	@Override
	public String getValue() { return value; }

	@Override
	public void setValue(String value) { this.value = value; }

	@Override
	public Object getSerializedValue() { return value; }

	@Override
	public int compareTo(Object data) { return compare(this, (StringPrimitive) data); }

	/**
	 * String.compareTo is case-sensitive and goes by UTF-16 code units, so "B" sorts before "a".
	 */
	@Override
	public int compare( StringPrimitive val1, StringPrimitive val2 ) { return val1.value.compareTo(val2.value); }

	public static StringPrimitive convertFromObject(Object oData) throws Exception {
		// Another primitive contributes its getStringValue text, so a BooleanPrimitive true
		// becomes "true" and an ImagePrimitive becomes its Base64 text.
		if (oData instanceof IPrimitiveType)
			return new StringPrimitive(((IPrimitiveType<?, ?>) oData).getStringValue());
		// null gives the empty string, not a null value; every other object gives its toString.
		return oData == null ? new StringPrimitive() : new StringPrimitive(oData.toString());
	}

	@Override
	public StringPrimitive clone() { return new StringPrimitive(value); }

	@Override
	public String getStringValue() { return value; }
}
