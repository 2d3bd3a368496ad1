/*
 * Wraps a nullable Integer as the platform's INTEGER value. The constructors narrow Short, Long
 * and Double inputs, and the static converter accepts anything NumberPrimitive can read. Comparing
 * and cloning work on the wrapped Integer.
 */
package com.brilabex.types.primitives;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.types.BaseTypes;

/*
 * This class represents the BrilaBex IntegerPrimitive in the Java VM.
 */
@BrilabexExtensionApiClass(since={6, 6}, canInstantiate=true)
public final class IntegerPrimitive implements IPrimitiveType<IntegerPrimitive, Integer>, Cloneable   {

	// Starts at 0, but the constructors and setValue can store null, and then compare throws
	// NullPointerException when it unboxes the value.
	private Integer value = 0;
 
	@BrilabexExtensionApiMethod(since={6, 6})
	public IntegerPrimitive() { }
 	
	@BrilabexExtensionApiMethod(since={6, 6})
	public IntegerPrimitive(Short data) { value = data == null ? null : data.intValue(); }

	@BrilabexExtensionApiMethod(since={6, 6})	
	public IntegerPrimitive(Integer data) { value = data; }
	
	@BrilabexExtensionApiMethod(since={6, 6})
	public IntegerPrimitive(Long data) { value = data == null ? null : data.intValue(); }

	@BrilabexExtensionApiMethod(since={6, 6})
	public IntegerPrimitive(Double data) { value = data == null ? null : data.intValue(); }
	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public BaseTypes getBaseType() {return BaseTypes.INTEGER; }

	/**
     * {@inheritDoc}
     */
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public Integer getValue() { return value; }
	
    /**
     * {@inheritDoc}
     */
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
    public void setValue(Integer value) { this.value = value; }

    /**
     * {@inheritDoc}
     */
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
    public Object getSerializedValue() { return value; }

    /**
     * {@inheritDoc}
     */
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public int compareTo(Object data) { return compare(this, (IntegerPrimitive) data); }

	// compareTo reaches this method through a cast, so passing anything but an IntegerPrimitive
	// throws ClassCastException.
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})	
	public int compare( IntegerPrimitive o1, IntegerPrimitive o2 ) { return o1.value.compareTo(o2.value); }

	@BrilabexExtensionApiMethod(since={6, 6})
	public static IntegerPrimitive convertFromObject(Object oData) throws Exception {
		// The value goes through a Double and then the Double constructor, so the text 12.7
		// becomes 12 and a null input becomes 0.
		return new IntegerPrimitive(NumberPrimitive.convertFromObject(oData).getValue());
	}
 
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})	
	public IntegerPrimitive clone() { return new IntegerPrimitive(value); }	

	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public String getStringValue() { return String.valueOf(value); }
	
   }
