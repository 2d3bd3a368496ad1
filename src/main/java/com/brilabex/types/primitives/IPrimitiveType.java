package com.brilabex.types.primitives;

import com.brilabex.types.BaseTypes;

import java.util.Comparator;

/**
 * A value of one of the platform's base types: T is the primitive class, V the Java value type.
 */
@SuppressWarnings("rawtypes")
public interface IPrimitiveType<T, V> extends Comparable, Comparator<T>
{
	BaseTypes getBaseType();

	V getValue();

	void setValue(V value);

	Object getSerializedValue();

	String getStringValue();

	T clone();
}
