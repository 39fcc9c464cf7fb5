/*
 * Wraps a JDOM Element so its children and attributes come back as typed lists. Each list getter
 * copies the element's entries into a new ArrayList, so adding to or removing from the result
 * leaves the element unchanged; getChild wraps the named child for chained lookups.
 */
package com.fendania.retail.utils.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class ElementTypeSafe {


	private static final long serialVersionUID = -1199341139162083399L;


	private final Element element;

	public ElementTypeSafe(Element e) {
		this.element = e;
	}


	public List<Element> getChildren()
	{
		List<Element> results = new ArrayList<Element>();
		List<Element> childrenOfRoot = element.getChildren();
		Iterator<Element> childElementIterator = childrenOfRoot.iterator();
		while (childElementIterator.hasNext()) {
			Element e = childElementIterator.next();
			results.add(e);
		}
		return results;
	}

	public List<Attribute> getAttributes()
	{
		List<Attribute> results = new ArrayList<Attribute>();
		List<Attribute> allAttributes = element.getAttributes();
		Iterator<Attribute> attributeIterator = allAttributes.iterator();
		while (attributeIterator.hasNext()) {
			Attribute attr = attributeIterator.next();
			results.add(attr);
		}

		return results;
	}
	
	public Element AsElement()
	{
		return element;
	}
	
	public ElementTypeSafe getChild(String value)
	{
		// When no child has this name, JDOM returns null; the wrapper still gets built, and later
		// list calls on it throw NullPointerException.
		return new ElementTypeSafe(element.getChild(value));
	}

}
