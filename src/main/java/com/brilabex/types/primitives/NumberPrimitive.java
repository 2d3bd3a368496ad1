/*
 * Wraps a nullable Double as the platform's NUMBER value and holds the converter that the Integer
 * and Long wrappers build on. convertFromObject turns null into 0.0 and unwraps wrapped values
 * recursively. It widens any Number and parses anything else from its trimmed text.
 */
package com.brilabex.types.primitives;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.types.BaseTypes;

/*
 * This class represents the BrilaBex NumberPrimitive in the Java VM.
 */
@BrilabexExtensionApiClass(since={6, 6}, canInstantiate=true)
public final class NumberPrimitive implements IPrimitiveType<NumberPrimitive, Double>, Cloneable  {

	private Double value = 0.0;
	
	/**
	 * Constructors
	 */
	@BrilabexExtensionApiMethod(since={6, 6})
	public NumberPrimitive() { }

	@BrilabexExtensionApiMethod(since={6, 6})	
	public NumberPrimitive(Double value) { this.value = value; }
	
	@BrilabexExtensionApiMethod(since={6, 6})
	public NumberPrimitive(Integer value) { this.value = value == null ? null : value.doubleValue(); }

	@BrilabexExtensionApiMethod(since={6, 6})
	public NumberPrimitive(Long value) { this.value = value == null ? null : value.doubleValue(); }

	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public BaseTypes getBaseType() { return BaseTypes.NUMBER; }
	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public Double getValue() { return value; }

	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public void setValue(Double value) { this.value = value; }
	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public Object getSerializedValue() { return value; }
	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public int compareTo(Object data) { return compare(this, (NumberPrimitive) data); }

	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public int compare( NumberPrimitive val1, NumberPrimitive val2 ) { return val1.value.compareTo(val2.value); }
 
	@BrilabexExtensionApiMethod(since={6, 6})
	public static NumberPrimitive convertFromObject(Object oData) throws Exception {
		// A null input gives a wrapper holding 0.0, not one holding null.
		if (oData == null)
			return new NumberPrimitive();
		if (oData instanceof IPrimitiveType)
			return convertFromObject(((IPrimitiveType<?, ?>) oData).getValue());
		// Any Number, such as a BigDecimal, goes through doubleValue. Other objects fall through
		// to parsing their trimmed text, so " 42 " gives 42.0.
		if (oData instanceof Number)
			return new NumberPrimitive(((Number) oData).doubleValue());
		// Throws NumberFormatException on text that is no number.
		return new NumberPrimitive(Double.valueOf(oData.toString().trim()));
	}
	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public NumberPrimitive clone() { return new NumberPrimitive(value);	}	

	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public String getStringValue() { return String.valueOf(value); }
}
