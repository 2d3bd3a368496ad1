/*
 * Exercises XMLUtilities end to end: parsing from a string, a byte stream and a reader, writing as
 * a string, to a stream, to a writer and with indentation, lookups among direct children versus
 * all descendants, reading and setting node values, and refusal of a DOCTYPE. The last test flips
 * the static ENABLE_XXE flag and restores it, because the flag is shared by every later parse.
 */
package com.brilabex.common.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

class XMLUtilitiesTest
{
	private static final String XML = "<root><a>1</a><b><a>2</a><c>3</c></b></root>";

	@Test
	void parsesFromEverySource() throws Exception
	{
		// getTextContent on the root joins the text of every descendant, 1 then 2 then 3, into
		// "123", whichever source was parsed.
		assertEquals("123", XMLUtilities.getTextContent(XMLUtilities.createDocument(XML).getDocumentElement()));
		assertEquals("123", XMLUtilities.getTextContent(XMLUtilities.getDocument(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8))).getDocumentElement()));
		assertEquals("123", XMLUtilities.getTextContent(XMLUtilities.getDocument(new StringReader(XML)).getDocumentElement()));
		Document empty = XMLUtilities.createDocument();
		empty.appendChild(empty.createElement("made"));
		// Only the end is checked, so anything the writer puts before the element does not affect
		// the result.
		assertTrue(XMLUtilities.outputXMLDoc(empty).endsWith("<made/>"));
	}

	@Test
	void writesPlainAndFormatted() throws Exception
	{
		Document doc = XMLUtilities.createDocument(XML);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		XMLUtilities.outputXMLDoc(doc, stream);
		StringWriter writer = new StringWriter();
		XMLUtilities.outputXMLDoc(doc, writer);
		// The string form and the UTF-8 bytes written to the stream must match exactly.
		assertEquals(XMLUtilities.outputXMLDoc(doc), stream.toString(StandardCharsets.UTF_8));
		assertTrue(writer.toString().endsWith(XML));
		// An indent of 3 puts each child of the root on its own line after three spaces; with a
		// null indent the content is still written.
		assertTrue(XMLUtilities.outputXMLDocFormatted(doc, 3).contains("\n   <a>1</a>"));
		assertTrue(XMLUtilities.outputXMLDocFormatted(doc, null).contains("<c>3</c>"));
	}

	@Test
	void readsChildrenAndDescendants() throws Exception
	{
		Element root = XMLUtilities.createDocument(XML).getDocumentElement();
		// Only root's direct children count: a and b, giving 2.
		assertEquals(2, XMLUtilities.getChildElements(root).size());
		// The a nested inside b is not a direct child, so one a is found.
		assertEquals(1, XMLUtilities.getChildElementsByTagName(root, "a").size());
		// c lies only under b, so the child lookup gives null, while getElementByTagName on the
		// next line searches every descendant and finds it.
		assertNull(XMLUtilities.getChildElementByTagName(root, "c"));
		assertEquals("3", XMLUtilities.getElementByTagName(root, "c").getTextContent());
		// For a missing direct child the value lookup returns "", and the WithNull variant returns
		// null.
		assertEquals("", XMLUtilities.getChildElementValueByTagName(root, "c"));
		assertNull(XMLUtilities.getChildElementValueByTagNameWithNull(root, "c"));
		// The descendant lookup finds c under b and returns "3"; a name found nowhere gives "".
		assertEquals("3", XMLUtilities.getElementValueByTagName(root, "c"));
		assertEquals("", XMLUtilities.getElementValueByTagName(root, "missing"));

		Element a = XMLUtilities.getChildElementByTagName(root, "a");
		// setNodeValue on an element replaces its text, and getNodeValue reads it back from the
		// element.
		XMLUtilities.setNodeValue(a, "changed");
		assertEquals("changed", XMLUtilities.getNodeValue(a));
		// The same pair also works on the text node itself.
		XMLUtilities.setNodeValue(a.getFirstChild(), "again");
		assertEquals("again", XMLUtilities.getNodeValue(a.getFirstChild()));
	}

	@Test
	void doctypeRefusedUnlessXxeEnabled() throws Exception
	{
		// The internal entity e expands to x only if DOCTYPE declarations are accepted.
		String withDoctype = "<!DOCTYPE root [<!ENTITY e \"x\">]><root>&e;</root>";
		// With the flag at its default, parsing a DOCTYPE throws SAXException.
		assertThrows(SAXException.class, () -> XMLUtilities.createDocument(withDoctype));
		XMLUtilities.ENABLE_XXE = true;
		try
		{
			assertEquals("x", XMLUtilities.createDocument(withDoctype).getDocumentElement().getTextContent());
		}
		finally
		{
			// Resetting in finally keeps the static flag false for other tests even when the
			// assertion above fails.
			XMLUtilities.ENABLE_XXE = false;
		}
	}
}
