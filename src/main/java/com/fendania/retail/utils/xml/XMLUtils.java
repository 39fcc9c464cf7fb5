package com.fendania.retail.utils.xml;

import com.fendania.retail.utils.ILogger;
import com.fendania.retail.utils.Log;

import java.math.BigDecimal;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;

/**
 * Static helpers for reading JDOM content and for building XML text by string concatenation. The
 * readers return an empty String rather than null when something is missing.
 */
public final class XMLUtils

{



	/**
	 * Use this method to get the contents of an Attribute.
	 *
	 * @param attrib    Attribute to process.
	 * @return          String representing the contents of the attribute. If an error occurs, an empty String is returned.
	 */
	public static final String getAttributeValue(Attribute attrib)
	{
		String attribString = "";
		if (attrib != null)
		{
			attribString = attrib.getValue();
		}
		else
		{
			Log.logMessage(ILogger.ERROR_LEVEL, "ERROR, encountered a NULL Attribute argument. " +
					"Returning empty String.");
		}
		return attribString;
	}

	/**
	 * Use this method to get the contents of an Attribute through its parent element.
	 *
	 * @param xmlTag            Element that contains the attribute to get contents from.
	 * @param attributeName     Name of the attribute.
	 * @return                  String representing the contents of the attribute. If an error occurs, an empty String is returned.
	 */
	public static final String getAttributeContentsByElement(Element xmlTag, String attributeName)
	{
		String contents = "";
		Attribute attrib = null;

		if (xmlTag != null)
		{
			attrib = xmlTag.getAttribute(attributeName);
			// A missing element or attribute yields the empty String without logging, so the
			// result cannot tell a missing attribute from an empty one.
			if (attrib != null)
			{
				contents = getAttributeValue(attrib);
			}
		}

		return contents;
	}

	/**
	 * Use this method to get the contents of an Attribute through its parent element.
	 *
	 * @param xmlTag            Element that contains the attribute to get contents from.
	 * @param attributeName     Name of the attribute.
	 * @param ns                Namespace to attach to the attribute to get.
	 * @return                  String representing the contents of the attribute. If an error occurs, an empty String is returned.
	 */
	public static final String getAttributeContentsByElement(Element xmlTag, String attributeName, Namespace ns)
	{
		String contents = "";
		Attribute attrib = null;

		if (xmlTag != null)
		{
			attrib = xmlTag.getAttribute(attributeName, ns);
			if (attrib != null)
			{
				contents = getAttributeValue(attrib);
			}
		}

		return contents;
	}

	/**
	 * Use this method to get the String contents of an Element.
	 *
	 * @param xmlElement    Element to process.
	 * @return              String representing the contents of the element. If an error occurs, an empty String is returned.
	 */
	public static final String getElementContents(Element xmlElement)
	{
		String contents = "";

		if (xmlElement != null)
		{
			// getValue joins the text of all descendant elements without trimming, so
			// <a>x<b>y</b></a> gives "xy".
			contents = xmlElement.getValue();
		}

		return contents;
	}

	/**
	 * Use this method to get the contents of a child Element tag.
	 *
	 * @param parent        Parent tag to get the child tag from.
	 * @param childTagName  Name of the child tag to get contents of.
	 * @return              String representing the contents of the child tag. If an error occurs, an empty String is returned.
	 *
	 * @see                 XMLUtils#getElementContents(Element)
	 */
	public static final String getElementContentsByParent(Element parent, String childTagName)
	{
		String contents = "";
		Element childTag = null;

		if (parent != null)
		{
			// The one-argument getChild matches only a child in no namespace, and returns the
			// first one when several share the name.
			childTag = parent.getChild(childTagName);
			if (childTag != null)
			{
				contents = getElementContents(childTag);
			}
		}

		return contents;
	}

	/**
	 * Use this method to get the contents of a child tag.
	 *
	 * @param parent        Parent tag to get the child tag from.
	 * @param childTagName  Name of the child tag to get contents of.
	 * @param ns            Namespace to attach to the child tag to get.
	 * @return              String representing the contents of the child tag. If an error occurs, an empty String is returned.
	 *
	 * @see                 XMLUtils#getElementContents(Element)
	 */
	public static final String getElementContentsByParent(Element parent, String childTagName, Namespace ns)
	{
		String contents = "";
		Element childTag = null;

		if (parent != null)
		{
			childTag = parent.getChild(childTagName, ns);
			if (childTag != null)
			{
				contents = getElementContents(childTag);
			}
		}

		return contents;
	}

	/**
	 * Use this method to build a simple tag with its contents.
	 *
	 * @param tagName       Name of the tag (leading and trailing brackets will be added for you).
	 * @param tagContents   Contents of the tag.
	 * @param printEmptyTags Boolean that, if set, will produce empty Element tags for null or 0 length contents.
	 * @return              String representing the XML tag.
	 */
	public static final String printSimpleTag(String tagName, String tagContents, boolean printEmptyTags)
	{
		StringBuffer buff = new StringBuffer();
		// Null and empty contents are treated alike; with printEmptyTags false the result is the
		// empty String, not a tag.
		if (tagContents != null && !"".equals(tagContents))
		{
			buff.append("<" + tagName + ">" + tagContents + "</" + tagName + ">\n");
		}
		else if(printEmptyTags)
		{
			buff.append("<" + tagName + "></" + tagName + ">\n");
		}
		return buff.toString();
	}


	/**
	 * Use this method to build a simple tag with its contents.
	 *
	 * @param tagName       Name of the tag (leading and trailing brackets will be added for you).
	 * @param tagContents   Contents of the tag.
	 * @param printEmptyTags Boolean that, if set, will produce empty Element tags for null or 0 length contents.
	 * @return              String representing the XML tag.
	 */
	public static final String printSimpleTag(String tagName, BigDecimal tagContents, boolean printEmptyTags)
	{
		StringBuffer buff = new StringBuffer();
		// toPlainString is never empty, so only null takes the empty branch. It also avoids
		// exponent form: new BigDecimal("1E+3") prints as 1000.
		if (tagContents != null && !tagContents.toPlainString().equals(""))
		{
			buff.append("<" + tagName + ">" + tagContents.toPlainString() + "</" + tagName + ">\n");
		}
		else if(printEmptyTags)
		{
			buff.append("<" + tagName + "></" + tagName + ">\n");
		}
		return buff.toString();
	}


	/**
	 * Use this method to build a simple tag with its contents.
	 *
	 * @param tagName       Name of the tag (leading and trailing brackets will be added for you).
	 * @param tagContents   Contents of the tag.
	 * @param printEmptyTags Boolean that, if set, will produce empty Element tags for null or 0 length contents.
	 * @return              String representing the XML tag.
	 */
	public static final String printSimpleTag(String tagName, Integer tagContents, boolean printEmptyTags)
	{
		StringBuffer buff = new StringBuffer();
		// toString is never empty here, so only null reaches the empty-tag branch.
		if (tagContents != null && !tagContents.toString().equals(""))
		{
			buff.append("<" + tagName + ">" + tagContents.toString() + "</" + tagName + ">\n");
		}
		else if(printEmptyTags)
		{
			buff.append("<" + tagName + "></" + tagName + ">\n");
		}
		return buff.toString();
	}


	/**
	 * Use this method to build a simple tag with its contents.
	 *
	 * @param tagName       Name of the tag (leading and trailing brackets will be added for you).
	 * @param tagContents   Contents of the tag.
	 * @param printEmptyTags Boolean that, if set, will produce empty Element tags for null or 0 length contents.
	 * @return              String representing the XML tag.
	 */
	public static final String printSimpleTag(String tagName, Double tagContents, boolean printEmptyTags)
	{
		StringBuffer buff = new StringBuffer();
		// Double.toString switches to exponent form from ten million up, so 10000000.0 is written
		// as 1.0E7.
		if (tagContents != null && !tagContents.toString().equals(""))
		{
			buff.append("<" + tagName + ">" + tagContents.toString() + "</" + tagName + ">\n");
		}
		else if(printEmptyTags)
		{
			buff.append("<" + tagName + "></" + tagName + ">\n");
		}
		return buff.toString();
	}


	/**
	 * Use this method to build a simple tag with its contents.
	 *
	 * @param tagName       Name of the tag (leading and trailing brackets will be added for you).
	 * @param tagContents   Contents of the tag.
	 * @param printEmptyTags Boolean that, if set, will produce empty Element tags for null or 0 length contents.
	 * @return              String representing the XML tag.
	 */
	public static final String printSimpleTag(String tagName, Float tagContents, boolean printEmptyTags)
	{
		StringBuffer buff = new StringBuffer();
		if (tagContents != null && !tagContents.toString().equals(""))
		{
			buff.append("<" + tagName + ">" + tagContents.toString() + "</" + tagName + ">\n");
		}
		else if(printEmptyTags)
		{
			buff.append("<" + tagName + "></" + tagName + ">\n");
		}
		return buff.toString();
	}


	/**
	 * Use this method to build a simple tag with its contents.
	 *
	 * @param tagName       Name of the tag (leading and trailing brackets will be added for you).
	 * @param tagContents   Contents of the tag.
	 * @param printEmptyTags Boolean that, if set, will produce empty Element tags for null or 0 length contents.
	 * @return              String representing the XML tag.
	 */
	public static final String printSimpleTag(String tagName, Boolean tagContents, boolean printEmptyTags)
	{
		StringBuffer buff = new StringBuffer();
		if (tagContents != null && !tagContents.toString().equals(""))
		{
			buff.append("<" + tagName + ">" + tagContents.toString() + "</" + tagName + ">\n");
		}
		else if(printEmptyTags)
		{
			buff.append("<" + tagName + "></" + tagName + ">\n");
		}
		return buff.toString();
	}

	/**
	 * Use this method to build a simple tag with its contents.
	 *
	 * @param tagName       Name of the tag (leading and trailing brackets will be added for you).
	 * @param tagContents   Contents of the tag.
	 * @return              String representing the XML tag.
	 */
	public static final String printSimpleTag(String tagName, int tagContents)
	{
		StringBuffer buff = new StringBuffer();
		buff.append("<" + tagName + ">" + tagContents + "</" + tagName + ">\n");
		return buff.toString();
	}


	/**
	 * Use this method to build a simple tag with its contents.
	 *
	 * @param tagName       Name of the tag (leading and trailing brackets will be added for you).
	 * @param tagContents   Contents of the tag.
	 * @return              String representing the XML tag.
	 */
	public static final String printSimpleTag(String tagName, double tagContents)
	{
		StringBuffer buff = new StringBuffer();
		// Always prints a tag; 10000000.0 is written as 1.0E7.
		buff.append("<" + tagName + ">" + tagContents + "</" + tagName + ">\n");
		return buff.toString();
	}


	/**
	 * Use this method to build a simple tag with its contents.
	 *
	 * @param tagName       Name of the tag (leading and trailing brackets will be added for you).
	 * @param tagContents   Contents of the tag.
	 * @return              String representing the XML tag.
	 */
	public static final String printSimpleTag(String tagName, float tagContents)
	{
		StringBuffer buff = new StringBuffer();
		buff.append("<" + tagName + ">" + tagContents + "</" + tagName + ">\n");
		return buff.toString();
	}


	/**
	 * Use this method to build a simple tag with its contents.
	 * Simple tag means the tag with just a single value such as "<tag>value</tag>".
	 *
	 * @param tagName       Name of the tag. Enclosing angle brackets will be added for you
	 * @param booleanTagContents   value of the tag. If true is given, "true" is printed, and if false is given, "false" is printed.
	 * @param printEmptyTags Boolean that, if set, will produce empty Element tags for null or 0 length contents.
	 * @return              String representing the XML tag.
	 */
	public static final String printSimpleTag(String tagName, boolean booleanTagContents, boolean printEmptyTags)
	{
		String tagContents = null;
		// Contents are always "true" or "false", so printEmptyTags never changes the output.
		if(booleanTagContents == true)
		{
			tagContents = "true";
		}
		else
		{
			tagContents = "false";
		}
		return printSimpleTag(tagName, tagContents, printEmptyTags);
	}

	/**
	 * Use this method to wrap a String in a CDATA section.
	 *
	 * @param arg       String object to process.
	 * @return          The String surrounded by a CDATA section.
	 * @throws          Exception if String object is null or blank.
	 *
	 * @see             XMLUtils#convertSpecialXMLCharacters(String)
	 */
	public static final String surroundWithCDATA(String arg) throws Exception
	{
		// Whitespace-only input is rejected as well as null and empty.
		if (arg == null || "".equals(arg.trim()))
		{
			throw new Exception("Invalid argument for method. Argument is null or" +
					" empty String.");
		}

		StringBuffer buff = new StringBuffer();
		buff.append("<![CDATA[");
		// A "]]>" inside the text would end the section, so it is split across two sections.
		buff.append(arg.replace("]]>", "]]]]><![CDATA[>"));
		buff.append("]]>");

		return buff.toString();
	}

	/**
	 * Use this method to convert reserved characters into their XML friendly equivalents.
	 * Characters outside the printable ASCII range are removed.
	 *
	 * @param arg       String object to process.
	 * @return          The converted String, or an empty String if the argument is null or blank.
	 *
	 * @see             XMLUtils#surroundWithCDATA(String)
	 */
	public static final String convertSpecialXMLCharacters(String arg) throws Exception
	{
		String newString = null;
		// Whitespace-only input returns the empty String, not the spaces.
		if (arg == null || "".equals(arg.trim()))
		{
			newString = "";
		}
		else
		{
			newString = arg;
			// The ampersand must be replaced first. Done later, it would also hit the entities
			// added below, turning "a<b" into "a&amp;lt;b" instead of "a&lt;b".
			if (newString.indexOf('&') != -1)
			{
				// replaceAll takes a regular expression, but these single characters have no
				// special meaning in one, so they match literally.
				newString = newString.replaceAll("&", "&amp;");
			}

			if (newString.indexOf('<') != -1)
			{
				newString = newString.replaceAll("<", "&lt;");
			}

			if (newString.indexOf('>') != -1)
			{
				newString = newString.replaceAll(">", "&gt;");
			}

			if (newString.indexOf('"') != -1)
			{
				newString = newString.replaceAll("\"", "&quot;");
			}

			if (newString.indexOf('\'') != -1)
			{
				newString = newString.replaceAll("'", "&apos;");
			}

			if (newString.indexOf('\u00ac') != -1)
			{
				newString = newString.replaceAll("\u00ac", "");
			}

			if (newString.indexOf('\u00b0') != -1)
			{
				newString = newString.replaceAll("\u00b0", "");
			}

			String sOut="";
			int n = newString.length();
			// Keeps only character codes 32 through 126, so tabs, newlines and every non-ASCII
			// character are dropped. The entities added above are plain ASCII and survive.
			// Example: "Café & Co\n" becomes "Caf &amp; Co".
			for (int i=0; i<n; i++){
				if (newString.charAt(i) > 31 && newString.charAt(i) < 127)
				{
					sOut +=  newString.substring(i,i+1);
				}
			}
			newString = sOut;
		}
		return newString;
	}

	/**
	 * Use this method to determine if a String contains reserved/invalid XML characters.
	 *
	 * @param arg  String object to process.
	 *
	 * @return          boolean indicating if the String contained invalid characters.
	 */
	public static final boolean containsSpecialXMLCharacters(String arg)
	{
		boolean hasSpecialChars = false;

		// Blank input always reports false; otherwise the checks stop at the first character
		// found.
		if (arg == null || "".equals(arg.trim()))
		{
			return false;
		}

		/* If one special character is found, we can conclude that the argument will need to be formatted */
		if (arg.indexOf('&') != -1)
		{
			hasSpecialChars = true;
		}
		else if (arg.indexOf('<') != -1)
		{
			hasSpecialChars = true;
		}
		else if (arg.indexOf('>') != -1)
		{
			hasSpecialChars = true;
		}
		else if (arg.indexOf('"') != -1)
		{
			hasSpecialChars = true;
		}
		else if (arg.indexOf('\'') != -1)
		{
			hasSpecialChars = true;
		}
		// convertSpecialXMLCharacters drops every character above 126, such as a degree sign or
		// an accented letter.
		else if (!arg.matches("(?s)[\\x00-\\x7e]*"))
		{
			hasSpecialChars = true;
		}

		return hasSpecialChars;
	}
}
