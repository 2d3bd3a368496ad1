package com.brilabex.common.utils;

import com.brilabex.metadata.annotations.BrilabexExtensionApiClass;
import com.brilabex.metadata.annotations.BrilabexExtensionApiMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Final, with no constructor declared, so Java still supplies a public no-argument one; every
 * member is static.
 */
@BrilabexExtensionApiClass(since={6, 6})
public final class XMLUtilities
{
	// Public and not final, so any code in the process can change it, and the new value applies to
	// every caller of this class. Starts as false.
	public static boolean ENABLE_XXE = false;

	@BrilabexExtensionApiMethod(since={6, 6})
	public static DocumentBuilderFactory createDocumentBuilderFactory() throws ParserConfigurationException
	{
		return null;
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static Document createDocumentFromStream(InputStream is) throws Exception
	{
		return null;
	}

    @BrilabexExtensionApiMethod(since={6, 6})
    public static Document createDocument()
    {
    	return null;
    }

    @BrilabexExtensionApiMethod(since={6, 6})
	public static Document createDocument(String sContent) throws ParserConfigurationException, SAXException, IOException
	{
		return null;
	}

    // A bare null argument does not compile, since it matches both the InputStream and the Reader
    // overload. Cast the null to pick one.
    @BrilabexExtensionApiMethod(since={6, 6})
	public static Document getDocument(InputStream in) throws Exception
	{
		return null;
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static Document getDocument(Reader in) throws Exception
	{
		return null;
	}

    // An untyped null as the second argument matches both this and the Writer overload and does
    // not compile.
    @BrilabexExtensionApiMethod(since={6, 6})
	public static void outputXMLDoc(Document doc, OutputStream os) throws Exception
	{

	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static void outputXMLDoc(Document doc, Writer writer) throws Exception
	{

	}

    // Unlike the two overloads that write to a stream or writer, this one declares no checked
    // exception.
    @BrilabexExtensionApiMethod(since={6, 6})
	public static String outputXMLDoc(Document doc)
	{
		return null;
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static void outputXMLDocFormatted(Document doc, OutputStream os, Integer indent) throws Exception
	{

	}

    // indent is a boxed Integer, so a null argument compiles here and an int argument is
    // autoboxed.
    @BrilabexExtensionApiMethod(since={6, 6})
	public static String outputXMLDocFormatted(Document doc, Integer indent)
	{
		return null;
	}

    @BrilabexExtensionApiMethod(since={6, 6})
    public static String getTextContent(Node root)
    {
    	return null;
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static String getElementValueByTagName(Element root, String tagName)
    {
    	return null;
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static Element getChildElementByTagName(Element root, String tagName)
    {
    	return null;
    }

    @BrilabexExtensionApiMethod(since={6, 6})
	public static ArrayList<Element> getChildElements(Element root)
	{
		return null;
	}

    @BrilabexExtensionApiMethod(since={6, 6})
	public static ArrayList<Element> getChildElementsByTagName(Element root, String tagName)
	{
		return null;
	}

	@BrilabexExtensionApiMethod(since={6, 6})
    public static String getChildElementValueByTagNameWithNull(Element root, String tagName)
    {
    	return null;
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static String getChildElementValueByTagName(Element root, String tagName)
    {
    	return null;
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static Element getElementByTagName(Element root, String tagName)
    {
    	return null;
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static String getNodeValue(Node node)
    {
    	return null;
    }

    @BrilabexExtensionApiMethod(since={6, 6})
    public static void setNodeValue(Node node, String value)
    {

    }
}
