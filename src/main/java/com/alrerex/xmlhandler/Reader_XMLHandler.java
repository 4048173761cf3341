/*
 * Collects the text between each start and end tag and, on every closing tag, stores it in the
 * current item under that tag's name. The closing verse tag then appends the item to the list. A
 * SAX parser drives the three callbacks. getItemsList returns the live list, so the list is
 * complete only once parsing has ended.
 */
package com.alrerex.xmlhandler;

import com.alrerex.item.Item_Reader;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the list of verses of a reader file from SAX events, in document order. Each verse element
 * yields one Item_Reader, which is added when its closing tag arrives.
 */
public class Reader_XMLHandler extends DefaultHandler {

	/**
	 * True only from a start tag until the next end tag, so whitespace after a closing tag is
	 * never collected.
	 */
	Boolean currentElement = false;
	String currentValue = "";

	Item_Reader item = null;
	private ArrayList<Item_Reader> itemsList = new ArrayList<Item_Reader>();
	public ArrayList<Item_Reader> getItemsList() {
		return itemsList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		// Reset on every start tag. For <verse><id>7</id>, the id closing tag sees "7" alone, with
		// no text from around the verse tag.
		currentValue = "";
		if (localName.equals("verse")) {
			// Field tags are expected inside a verse, because item stays null until the first
			// verse start tag.
			this.item = new Item_Reader();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;

		if (localName.equalsIgnoreCase("id"))
			item.setId(currentValue);

		else if (localName.equalsIgnoreCase("b_id"))
			item.setB_id(currentValue);

		else if (localName.equalsIgnoreCase("book"))
			item.setBook(currentValue);

		else if (localName.equalsIgnoreCase("chap"))
			item.setChap(currentValue);

		else if (localName.equalsIgnoreCase("v_id"))
			item.setV_id(currentValue);

		else if (localName.equalsIgnoreCase("con"))
			item.setCon(currentValue);

		else if (localName.equalsIgnoreCase("bib"))
			item.setBib(currentValue);

		else if (localName.equalsIgnoreCase("verse"))
			this.itemsList.add(item);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement) {
			// A parser may deliver one element's text in several chunks, so the chunks are
			// appended rather than replaced.
			currentValue = currentValue + new String(ch, start, length);
		}
	}

}
