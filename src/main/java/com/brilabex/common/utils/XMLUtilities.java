/*
 * Parses XML from strings, byte streams and readers into DOM documents, writes documents back out
 * as compact or indented text, and reads or sets the text of elements found by tag name. Every
 * parse and every new empty document goes through createDocumentBuilderFactory, which builds a new
 * factory per call and reads the static ENABLE_XXE flag each time, so a change to that flag
 * applies to all later calls. All output goes through the private transformer helper. The
 * String-returning output methods rethrow TransformerException as IllegalStateException, while the
 * stream and writer variants let it propagate.
 */
package com.brilabex.common.utils;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@BrilabexExtensionApiClass(since={6, 6})
public final class XMLUtilities
{
	// Public and mutable: while it is false, every factory built below rejects DOCTYPE
	// declarations and external entities, and setting it to true changes every later call made
	// through this class, not just one caller's.
	public static boolean ENABLE_XXE = false;

	@BrilabexExtensionApiMethod(since={6, 6})
	public static DocumentBuilderFactory createDocumentBuilderFactory() throws ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		if (!ENABLE_XXE)
		{
			// Each setFeature throws ParserConfigurationException if the JAXP implementation does
			// not support that feature, so with the flag false, factory creation fails instead of
			// silently skipping a setting. With this first feature on, parsing any input that
			// contains a DOCTYPE ends in a SAXException.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Entity references are left in the tree as EntityReference nodes instead of being
			// replaced by their text.
			factory.setExpandEntityReferences(false);
		}
		return factory;
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static Document createDocumentFromStream(InputStream is) throws Exception
	{
		// Behaves exactly like getDocument(InputStream), including the broad checked exception it
		// declares.
		return getDocument(is);
	}

    @BrilabexExtensionApiMethod(since={6, 6})
    public static Document createDocument()
    {
    	try
    	{
    		// The empty document still comes from the configured factory, and the checked
    		// configuration error is wrapped so that callers need no throws clause.
    		return createDocumentBuilderFactory().newDocumentBuilder().newDocument();
    	}
    	catch (ParserConfigurationException e)
    	{
    		throw new IllegalStateException(e);
    	}
    }

    @BrilabexExtensionApiMethod(since={6, 6})
	public static Document createDocument(String sContent) throws ParserConfigurationException, SAXException, IOException
	{
		// A null sContent fails in the StringReader constructor with a NullPointerException before
		// any parsing starts.
		return createDocumentBuilderFactory().newDocumentBuilder().parse(new InputSource(new StringReader(sContent)));
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static Document getDocument(InputStream in) throws Exception
	{
		return createDocumentBuilderFactory().newDocumentBuilder().parse(in);
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static Document getDocument(Reader in) throws Exception
	{
		return createDocumentBuilderFactory().newDocumentBuilder().parse(new InputSource(in));
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static void outputXMLDoc(Document doc, OutputStream os) throws Exception
	{
		// An identity transform with indentation off writes the tree to the stream as it stands.
		transformer(false, null).transform(new DOMSource(doc), new StreamResult(os));
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static void outputXMLDoc(Document doc, Writer writer) throws Exception
	{
		transformer(false, null).transform(new DOMSource(doc), new StreamResult(writer));
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static String outputXMLDoc(Document doc)
	{
		// The compact form as a String, in which a transform error surfaces as
		// IllegalStateException from toString.
		return toString(doc, false, null);
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static void outputXMLDocFormatted(Document doc, OutputStream os, Integer indent) throws Exception
	{
		// A null indent still turns indentation on, but it keeps the transformer's own indent
		// width.
		transformer(true, indent).transform(new DOMSource(doc), new StreamResult(os));
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static String outputXMLDocFormatted(Document doc, Integer indent)
	{
		return toString(doc, true, indent);
	}

    // Formatted output indents each level by indent spaces, or by the transformer's own default
    // when indent is null.
    private static Transformer transformer(boolean formatted, Integer indent) throws TransformerException
    {
    	// newTransformer() without a stylesheet gives an identity copy from the DOM to the stream
    	// result, and a new factory and transformer are built on every call.
    	Transformer transformer = TransformerFactory.newInstance().newTransformer();
    	transformer.setOutputProperty(OutputKeys.INDENT, formatted ? "yes" : "no");
    	if (formatted && indent != null)
    		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", indent.toString());
    	return transformer;
    }

    private static String toString(Document doc, boolean formatted, Integer indent)
    {
    	StringWriter writer = new StringWriter();
    	try
    	{
    		transformer(formatted, indent).transform(new DOMSource(doc), new StreamResult(writer));
    	}
    	catch (TransformerException e)
    	{
    		throw new IllegalStateException(e);
    	}
    	return writer.toString();
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static String getTextContent(Node root)
    {
    	return root.getTextContent();
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static String getElementValueByTagName(Element root, String tagName)
    {
    	Element element = getElementByTagName(root, tagName);
    	// getElementByTagName searches all descendants, not only direct children, and a missing
    	// element gives the empty string rather than null.
    	return element == null ? "" : element.getTextContent();
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static Element getChildElementByTagName(Element root, String tagName)
    {
    	ArrayList<Element> children = getChildElementsByTagName(root, tagName);
    	// Takes the first matching direct child in document order, or null when there is none.
    	return children.isEmpty() ? null : children.get(0);
    }

    @BrilabexExtensionApiMethod(since={6, 6})
	public static ArrayList<Element> getChildElements(Element root)
	{
		ArrayList<Element> children = new ArrayList<>();
		// Only direct children are visited, in document order. Text, comment and other non-element
		// nodes are skipped, so an element that holds only text yields an empty list.
		for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element)
				children.add((Element) child);
		return children;
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static ArrayList<Element> getChildElementsByTagName(Element root, String tagName)
	{
		ArrayList<Element> children = getChildElements(root);
		// The match is an exact, case-sensitive comparison with getTagName, which includes any
		// prefix, so a child written as ns:item does not match item.
		children.removeIf(child -> !child.getTagName().equals(tagName));
		return children;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
    public static String getChildElementValueByTagNameWithNull(Element root, String tagName)
    {
    	Element child = getChildElementByTagName(root, tagName);
    	// Null here means there is no such child, while an empty string means the child exists but
    	// has no text. getChildElementValueByTagName folds both cases into the empty string.
    	return child == null ? null : child.getTextContent();
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static String getChildElementValueByTagName(Element root, String tagName)
    {
    	String value = getChildElementValueByTagNameWithNull(root, tagName);
    	return value == null ? "" : value;
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static Element getElementByTagName(Element root, String tagName)
    {
    	// getElementsByTagName returns descendants in document order, and item(0) is null for an
    	// empty list, so the cast yields null rather than failing when nothing matches.
    	return (Element) root.getElementsByTagName(tagName).item(0);
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static String getNodeValue(Node node)
    {
    	// An element's own node value is null under DOM, so for elements the concatenated text of
    	// all descendants is returned instead. Attributes and text nodes return their value
    	// directly.
    	return node instanceof Element ? node.getTextContent() : node.getNodeValue();
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static void setNodeValue(Node node, String value)
    {
    	// setTextContent replaces every child of the element, nested elements included, with a
    	// single text node.
    	if (node instanceof Element)
    		node.setTextContent(value);
    	else
    		node.setNodeValue(value);
    }
}
