/*
 * Builds a list of story items from an XML document streamed through a SAX parser. The parser
 * first calls startElement, then characters (possibly several times), then endElement for each
 * element. startElement opens a fresh story item on a "story" tag and clears the text buffer.
 * characters gathers the element's text. endElement copies that text into the current item's
 * matching field by tag name and appends the item to the list when "story" closes. Read the result
 * with getItemsList after parsing.
 */
package com.alrerex.xmlhandler;

import com.alrerex.item.Item_StoryList;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class StoryList_XMLHandler extends DefaultHandler {

	/**
	 * True only between an element's start and end, so text after a closing tag, such as
	 * whitespace before the next tag, is not gathered.
	 */
	Boolean currentElement = false;
	/**
	 * Text of the most recent element, cleared at every start tag, so a field holds only its own
	 * element's text.
	 */
	String currentValue = "";

	Item_StoryList item = null;
	private ArrayList<Item_StoryList> itemsList = new ArrayList<Item_StoryList>();
	public ArrayList<Item_StoryList> getItemsList() {
		return itemsList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		currentElement = true;
		currentValue = "";
		// Only this exact, case-sensitive "story" tag creates a new item; the child tags that
		// follow fill that item until the closing "story" tag adds it.
		if (localName.equals("story")) {
			this.item = new Item_StoryList();
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Tag names are matched ignoring case, so "STORY_TITLE" sets the same field as
		// "story_title"; a tag with no matching name changes nothing.
		currentElement = false;

		/** set value */
		if (localName.equalsIgnoreCase("story_id"))
			item.setStoryId(currentValue);

		else if (localName.equalsIgnoreCase("chron_id"))
			item.setStoryChron(currentValue);

		else if (localName.equalsIgnoreCase("story_title"))
			item.setStoryTitle(currentValue);

		else if (localName.equalsIgnoreCase("story_image"))
			item.setStoryImage(currentValue);

		else if (localName.equalsIgnoreCase("story_sub_title"))
			item.setStorySubTitle(currentValue);
		
		else if (localName.equalsIgnoreCase("story_des"))
			item.setStoryDes(currentValue);

		else if (localName.equalsIgnoreCase("story_passages"))
			item.setStoryPassages(currentValue);
		
		else if (localName.equalsIgnoreCase("story_des2"))
			item.setStoryDes2(currentValue);

		else if (localName.equalsIgnoreCase("story_passages2"))
			item.setStoryPassages2(currentValue);
		
		else if (localName.equalsIgnoreCase("story_des3"))
			item.setStoryDes3(currentValue);

		else if (localName.equalsIgnoreCase("story_passages3"))
			item.setStoryPassages3(currentValue);
		
		else if (localName.equalsIgnoreCase("story_des4"))
			item.setStoryDes4(currentValue);

		else if (localName.equalsIgnoreCase("story_passages4"))
			item.setStoryPassages4(currentValue);

		/** story finished: add item to list */
		else if (localName.equalsIgnoreCase("story"))
			this.itemsList.add(item);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (currentElement) {
			// SAX may split one text node across several calls, so the pieces are joined: "Gen"
			// then "esis" give "Genesis" before endElement reads it.
			currentValue = currentValue + new String(ch, start, length);
		}
	}

}
