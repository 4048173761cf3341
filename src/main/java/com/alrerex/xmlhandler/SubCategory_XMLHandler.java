/*
 * Gathers the text between a start and end tag, and on each field's closing tag copies it into the
 * current category by the tag's name. The category closing tag then appends that category to the
 * list. The list fills while the parser runs and is returned live by getItemsList.
 */
package com.alrerex.xmlhandler;

import com.alrerex.item.Item_Category;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the list of categories of a subcategory file from SAX events. Each category element yields
 * one Item_Category, which is added when its closing tag arrives.
 */
public class SubCategory_XMLHandler extends DefaultHandler {

	/**
	 * Set by start tags and cleared by end tags, so only text inside an element is gathered.
	 */
	Boolean currentElement = false;
	String currentValue = "";

	Item_Category item = null;
	private ArrayList<Item_Category> itemsList = new ArrayList<Item_Category>();
	public ArrayList<Item_Category> getItemsList() {
		return itemsList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		// Cleared at each start tag, so each field receives only its own text.
		currentValue = "";
		if (localName.equals("category")) {
			// Each category gets a fresh object, so the entries already in the list are not
			// overwritten by the next one.
			this.item = new Item_Category();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		currentElement = false;

		if (localName.equalsIgnoreCase("cat_id"))
			item.setCatId(currentValue);

		else if (localName.equalsIgnoreCase("cat_name"))
			item.setCatName(currentValue);

		else if (localName.equalsIgnoreCase("story_num"))
			item.setStoryNum(currentValue);

		else if (localName.equalsIgnoreCase("teachings_image"))
			item.setTeachingsImage(currentValue);

		else if (localName.equalsIgnoreCase("category"))
			this.itemsList.add(item);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement) {
			// Text for one element can arrive in more than one call, hence the concatenation.
			currentValue = currentValue + new String(ch, start, length);
		}
	}

}
