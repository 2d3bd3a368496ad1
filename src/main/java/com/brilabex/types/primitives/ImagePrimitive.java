/*
 * Holds an image's bytes as the IMAGE base type. The constructor, getValue and setValue share the
 * caller's array; only clone makes a separate copy.
 */
package com.brilabex.types.primitives;

import com.brilabex.types.BaseTypes;

import java.util.Arrays;
import java.util.Base64;

/*
 * This class represents the BrilaBex ImagePrimitive, the bytes of an image, in the Java VM.
 */
public final class ImagePrimitive implements IPrimitiveType<ImagePrimitive, byte[]>, Cloneable {

	private byte[] value;

	public ImagePrimitive(byte[] value) { this.value = value; }

	@Override
	public BaseTypes getBaseType() { return BaseTypes.IMAGE; }

	@Override
	public byte[] getValue() { return value; }

	@Override
	public void setValue(byte[] value) { this.value = value; }

	@Override
	public Object getSerializedValue() { return value; }

	@Override
	public int compareTo(Object data) { return compare(this, (ImagePrimitive) data); }

	/**
	 * Arrays.compare goes byte by byte as signed values, a proper prefix first and null before any
	 * array: {1,2} sorts before {1,2,0}, and {-1} before {0}.
	 */
	@Override
	public int compare( ImagePrimitive val1, ImagePrimitive val2 ) { return Arrays.compare(val1.value, val2.value); }

	/**
	 * The array is copied so that writing into the clone's bytes leaves this instance unchanged.
	 */
	@Override
	public ImagePrimitive clone() { return new ImagePrimitive(value == null ? null : value.clone()); }

	// The bytes as Base64 text.
	@Override
	public String getStringValue() { return value == null ? null : Base64.getEncoder().encodeToString(value); }
}
