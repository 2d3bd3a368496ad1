package com.brilabex.types.primitives;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.types.BaseTypes;

/*
 * This class represents the BrilaBex NumberPrimitive in the Java VM.
 */
@BrilabexExtensionApiClass(since={6, 6}, canInstantiate=true)
public final class NumberPrimitive implements IPrimitiveType<NumberPrimitive, Double>, Cloneable  {
	
	/**
	 * Constructors
	 */
	@BrilabexExtensionApiMethod(since={6, 6})
	public NumberPrimitive() { }

	// Double is the value type for getValue and setValue. The Integer and Long overloads give
	// callers other boxed entry points.
	@BrilabexExtensionApiMethod(since={6, 6})	
	public NumberPrimitive(Double value) { }
	
	@BrilabexExtensionApiMethod(since={6, 6})
	public NumberPrimitive(Integer value) { }

	@BrilabexExtensionApiMethod(since={6, 6})
	public NumberPrimitive(Long value) { }

	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public BaseTypes getBaseType() { return null; }
	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public Double getValue() { return null; }

	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public void setValue(Double value) { }
	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public Object getSerializedValue() { return null; }
	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public int compareTo(Object data) { return 0; }

	// Typed two-argument form of ordering, beside the Object-based compareTo.
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public int compare( NumberPrimitive val1, NumberPrimitive val2 ) { return 0; }
 
	// Static, and declared to throw a checked Exception that callers must catch or propagate.
	@BrilabexExtensionApiMethod(since={6, 6})
	public static NumberPrimitive convertFromObject(Object oData) throws Exception { return null; }
	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public NumberPrimitive clone() { return null;	}	

	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public String getStringValue() { return null; }
}
