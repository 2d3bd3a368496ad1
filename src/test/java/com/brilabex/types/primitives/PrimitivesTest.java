/*
 * Checks the integer, long and number primitive wrappers. It covers conversion from text, from
 * another primitive, from a float and from null, along with their base types, ordering, clone
 * equality, string and serialized forms, and the refusal of text that does not parse.
 */
package com.brilabex.types.primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilabex.types.BaseTypes;

import org.junit.jupiter.api.Test;

class PrimitivesTest
{
	@Test
	void convertsComparesClonesAndPrints() throws Exception
	{
		IntegerPrimitive integer = IntegerPrimitive.convertFromObject("42");
		assertEquals(42, integer.getValue());
		assertEquals(BaseTypes.INTEGER, integer.getBaseType());
		assertTrue(integer.compareTo(new IntegerPrimitive(7L)) > 0);
		assertEquals(0, integer.compare(integer, integer.clone()));

		// 9007199254740993 is 2^53 + 1, which a double cannot hold exactly, so the value comes
		// back intact only if conversion keeps it as a long.
		LongPrimitive big = LongPrimitive.convertFromObject(new LongPrimitive(9007199254740993L));
		assertEquals(9007199254740993L, big.getValue());
		assertEquals(BaseTypes.LONG, big.getBaseType());
		assertTrue(big.compare(new LongPrimitive(1), big) < 0);

		NumberPrimitive number = NumberPrimitive.convertFromObject(2.5f);
		assertEquals("2.5", number.getStringValue());
		// A float 2.5 must serialize as a Double equal to 2.5; 2.5 is exact in binary, so widening
		// it loses nothing.
		assertEquals(2.5, number.getSerializedValue());
		assertEquals(BaseTypes.NUMBER, number.getBaseType());
		// Null converts to zero instead of throwing.
		assertEquals(0.0, NumberPrimitive.convertFromObject(null).getValue());
	}

	@Test
	void textThatIsNoNumberIsRefused()
	{
		assertThrows(NumberFormatException.class, () -> IntegerPrimitive.convertFromObject("forty"));
		assertThrows(NumberFormatException.class, () -> NumberPrimitive.convertFromObject("1.2.3"));
	}
}
