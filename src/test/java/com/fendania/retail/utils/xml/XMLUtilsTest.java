/*
 * Tests the XMLUtils helpers on a small JDOM order document: attribute and element lookup with and
 * without a namespace, the ElementTypeSafe wrapper, tag printing for each value type, CDATA
 * wrapping, and escaping of XML special characters. In every lookup checked here, a missing node
 * or a null argument gives "" rather than null. Namespaced lookups match only nodes in urn:test,
 * and plain lookups match only nodes in no namespace.
 */
package com.fendania.retail.utils.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.math.BigDecimal;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

public class XMLUtilsTest
{
	/**
	 * Uses the same prefix and URI as the p declaration in the test document.
	 */
	private static final Namespace NS = Namespace.getNamespace("p", "urn:test");

	private Element order() throws Exception
	{
		// id has no namespace, p:store and p:till are in urn:test, and note holds the text x plus
		// a child b containing y.
		String xml = "<order id='7' xmlns:p='urn:test' p:store='12'>"
				+ "<sku>A1</sku><p:till>3</p:till><note>x<b>y</b></note></order>";
		return new SAXBuilder().build(new StringReader(xml)).getRootElement();
	}

	@Test
	public void readsAttributesWithAndWithoutNamespace() throws Exception
	{
		Element order = order();
		assertEquals("7", XMLUtils.getAttributeValue(order.getAttribute("id")));
		assertEquals("", XMLUtils.getAttributeValue(null));
		assertEquals("7", XMLUtils.getAttributeContentsByElement(order, "id"));
		// store is in urn:test, so the lookup without a namespace doesn't see it.
		assertEquals("", XMLUtils.getAttributeContentsByElement(order, "store"));
		assertEquals("", XMLUtils.getAttributeContentsByElement(null, "id"));
		assertEquals("12", XMLUtils.getAttributeContentsByElement(order, "store", NS));
		assertEquals("", XMLUtils.getAttributeContentsByElement(order, "id", NS));
	}

	@Test
	public void readsChildContentsWithAndWithoutNamespace() throws Exception
	{
		Element order = order();
		// Joins the text of all descendants in document order: A1, 3, x and y give "A13xy".
		assertEquals("A13xy", XMLUtils.getElementContents(order));
		assertEquals("", XMLUtils.getElementContents(null));
		assertEquals("A1", XMLUtils.getElementContentsByParent(order, "sku"));
		// Nested text counts too, so note gives "xy", not just "x".
		assertEquals("xy", XMLUtils.getElementContentsByParent(order, "note"));
		assertEquals("", XMLUtils.getElementContentsByParent(order, "till"));
		assertEquals("", XMLUtils.getElementContentsByParent(null, "sku"));
		assertEquals("3", XMLUtils.getElementContentsByParent(order, "till", NS));
		assertEquals("", XMLUtils.getElementContentsByParent(order, "sku", NS));
	}

	@Test
	public void elementTypeSafeListsChildrenAndAttributes() throws Exception
	{
		ElementTypeSafe order = new ElementTypeSafe(order());
		assertEquals(3, order.getChildren().size());
		order.getChildren().clear();
		// Clearing the returned list leaves the element unchanged; the next call still finds till
		// second.
		assertEquals("till", order.getChildren().get(1).getName());
		// xmlns:p is a namespace declaration, not an attribute, so only id and p:store are
		// counted.
		assertEquals(2, order.getAttributes().size());
		assertEquals("A1", order.getChild("sku").AsElement().getText());
	}

	@Test
	public void printSimpleTagForEachType()
	{
		// Each printed tag ends with a newline.
		assertEquals("<a>x</a>\n", XMLUtils.printSimpleTag("a", "x", false));
		assertEquals("<a></a>\n", XMLUtils.printSimpleTag("a", "", true));
		// A null value gives "" unless the third argument is true, in which case an empty tag is
		// printed.
		assertEquals("", XMLUtils.printSimpleTag("a", (String) null, false));
		// 1E+3 must print in plain notation, as 1000.
		assertEquals("<a>1000</a>\n", XMLUtils.printSimpleTag("a", new BigDecimal("1E+3"), false));
		assertEquals("<a></a>\n", XMLUtils.printSimpleTag("a", (BigDecimal) null, true));
		assertEquals("<a>5</a>\n", XMLUtils.printSimpleTag("a", Integer.valueOf(5), false));
		assertEquals("", XMLUtils.printSimpleTag("a", (Integer) null, false));
		assertEquals("<a>1.5</a>\n", XMLUtils.printSimpleTag("a", Double.valueOf(1.5), false));
		assertEquals("<a></a>\n", XMLUtils.printSimpleTag("a", (Double) null, true));
		assertEquals("<a>2.5</a>\n", XMLUtils.printSimpleTag("a", Float.valueOf(2.5f), false));
		assertEquals("", XMLUtils.printSimpleTag("a", (Float) null, false));
		assertEquals("<a>true</a>\n", XMLUtils.printSimpleTag("a", Boolean.TRUE, false));
		assertEquals("<a></a>\n", XMLUtils.printSimpleTag("a", (Boolean) null, true));
		assertEquals("<a>false</a>\n", XMLUtils.printSimpleTag("a", false, false));
		// The two-argument forms take primitives and print the value directly.
		assertEquals("<a>7</a>\n", XMLUtils.printSimpleTag("a", 7));
		assertEquals("<a>0.5</a>\n", XMLUtils.printSimpleTag("a", 0.5d));
		assertEquals("<a>0.25</a>\n", XMLUtils.printSimpleTag("a", 0.25f));
	}

	@Test
	public void cdataWrapsTextAndRejectsBlank() throws Exception
	{
		assertEquals("<![CDATA[a<b]]>", XMLUtils.surroundWithCDATA("a<b"));
		// Both null and whitespace-only input must be refused; any exception counts.
		for (String blank : new String[] {null, "  "}) {
			try {
				XMLUtils.surroundWithCDATA(blank);
				fail("accepted [" + blank + "]");
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void specialCharactersAreEscapedAndUnprintablesDropped() throws Exception
	{
		assertEquals("a&lt;b &amp; &quot;c&quot; &apos;d&apos;&gt;",
				XMLUtils.convertSpecialXMLCharacters("a<b & \"c\" 'd'>"));
		// é is dropped, and so is the trailing newline, while & is escaped.
		assertEquals("Caf &amp; Co", XMLUtils.convertSpecialXMLCharacters("Caf\u00e9 & Co\n"));
		// The control character U+001F and the degree sign are both removed.
		assertEquals("ab", XMLUtils.convertSpecialXMLCharacters("a\u001fb\u00b0"));
		assertEquals("", XMLUtils.convertSpecialXMLCharacters("  "));
		assertTrue(XMLUtils.containsSpecialXMLCharacters("a&b"));
		// The apostrophe and the registered sign count as special, just as & does.
		assertTrue(XMLUtils.containsSpecialXMLCharacters("it's"));
		assertTrue(XMLUtils.containsSpecialXMLCharacters("\u00ae"));
		assertFalse(XMLUtils.containsSpecialXMLCharacters("plain"));
		assertFalse(XMLUtils.containsSpecialXMLCharacters(null));
	}
}
