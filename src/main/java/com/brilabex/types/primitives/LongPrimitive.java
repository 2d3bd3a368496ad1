/*
 * Wraps a nullable Long as the platform's LONG value. Integer inputs widen exactly, while Double
 * inputs truncate. convertFromObject unwraps a primitive wrapper and keeps a Long unchanged.
 * Anything else goes through NumberPrimitive, whose Double result is passed to the Double
 * constructor.
 */
package com.brilabex.types.primitives;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;
import com.brilabex.types.BaseTypes;

/*
 * This class represents the BrilaBex LongPrimitive in the Java VM.
 */
@BrilabexExtensionApiClass(since={6, 6}, canInstantiate=true)
public final class LongPrimitive implements IPrimitiveType<LongPrimitive, Long>, Cloneable {

	// Defaults to 0L. A null stored through a constructor or setValue makes compare throw
	// NullPointerException.
	private Long value = 0L;
	
	/**
	 * Constructors
	 */
	@BrilabexExtensionApiMethod(since={6, 6})
	public LongPrimitive() { }

	@BrilabexExtensionApiMethod(since={6, 6})	
	public LongPrimitive(Long value) { this.value = value; }
	
	@BrilabexExtensionApiMethod(since={6, 6})
	public LongPrimitive(Integer value) { this.value = value == null ? null : value.longValue(); }

	@BrilabexExtensionApiMethod(since={6, 6})
	public LongPrimitive(Double value) { this.value = value == null ? null : value.longValue(); }

	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public BaseTypes getBaseType() { return BaseTypes.LONG; }
	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public Long getValue() { return value; }

	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public void setValue(Long value) { this.value = value; }
	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public Object getSerializedValue() { return value; }
	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public int compareTo(Object data) { return compare(this, (LongPrimitive) data); }
	
	// compareTo casts its argument to LongPrimitive, so any other type throws ClassCastException.
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public int compare( LongPrimitive val1, LongPrimitive val2 ) { return val1.value.compareTo(val2.value); }
 
	@BrilabexExtensionApiMethod(since={6, 6})
	public static LongPrimitive convertFromObject(Object oData) throws Exception {
		// Only one wrapper level is unwrapped. A LongPrimitive passes its Long on unchanged, while
		// an IntegerPrimitive gives an Integer, which goes through NumberPrimitive and comes back
		// exact.
		Object value = oData instanceof IPrimitiveType ? ((IPrimitiveType<?, ?>) oData).getValue() : oData;
		// A Long is taken as it is, since going through a Double would lose its low digits.
		return value instanceof Long ? new LongPrimitive((Long) value) : new LongPrimitive(NumberPrimitive.convertFromObject(value).getValue());
	}

	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public LongPrimitive clone() { return new LongPrimitive(value);	}	
	@Override
	@BrilabexExtensionApiMethod(since={6, 6})
	public String getStringValue() { return String.valueOf(value); }

}
