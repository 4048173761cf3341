/*
 * Provides the XML and naming helpers that Search builds on, with the singleton and the asset
 * manager kept in static fields that Search.getInstance(AssetManager) fills. parseXML turns one
 * story-list asset into items. getSubCategId cuts the id out of an item file's path, and
 * getSubCategName maps that id to a display name through the subcategory file chosen by the id's
 * prefix. parseXML and getSubCategName read assets through assetManager, so it must be set before
 * they run. Their failures are logged and become an empty list or "???" rather than being thrown.
 */
package com.alrerex._utils.search;

import android.content.res.AssetManager;
import android.util.Log;

import com.alrerex.item.Item_Category;
import com.alrerex.item.Item_StoryList;
import com.alrerex.xmlhandler.StoryList_XMLHandler;
import com.alrerex.xmlhandler.SubCategory_XMLHandler;

import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public abstract class AbstractSearch implements SubCategPathes {
	
	/**
	 * Holds the one Search object, and stays null until Search.getInstance(AssetManager) first
	 * runs.
	 */
	protected static Search instance = null;
	
	/**
	 * Used by both parsing helpers. It is set together with instance on the first
	 * getInstance(AssetManager) call and is not assigned anywhere else in the shown code.
	 */
	protected static AssetManager assetManager;
	
	/**
	 * Parses one story-list asset with a fresh SAX parser and StoryList_XMLHandler. items is
	 * overwritten only after parse returns, so any failure returns the empty list created first: a
	 * missing file, bad XML or an unset assetManager.
	 */
	protected ArrayList<Item_StoryList> parseXML(String filename) {
		
		ArrayList<Item_StoryList> items = new ArrayList<Item_StoryList>();
		
		try {
			
			SAXParserFactory spf = SAXParserFactory.newInstance();

			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
	        
	        StoryList_XMLHandler myXMLHandler = new StoryList_XMLHandler();
	    	xr.setContentHandler(myXMLHandler);
	        
	    	xr.parse(new InputSource(assetManager.open(filename)));
	
	        items = myXMLHandler.getItemsList();
	        
		} catch (Exception e) {
			Log.w("AndroidParseXMLActivity", e);
		}
		
		return items;
	}
	
	protected String getSubCategName(String catId) {
		
        try {
        	
            SAXParserFactory spf = SAXParserFactory.newInstance();

            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            
            SubCategory_XMLHandler myXMLHandler = new SubCategory_XMLHandler();
            xr.setContentHandler(myXMLHandler);
           
            // Longer prefixes must be tested before shorter ones that they start with: 202 and 203
            // before 2, and 50302 and 50301 before 503 and 5. For example, 50301 opens CATEG50301,
            // 5031 opens CATEG503 and 2011 opens CATEG2. An id that matches no prefix parses no
            // file before the lookup below.
            if (catId.startsWith("202")) {
            	xr.parse(new InputSource(assetManager.open(CATEG202)));
            } else if (catId.startsWith("203")) {
            	xr.parse(new InputSource(assetManager.open(CATEG203)));
            } else if (catId.startsWith("2")) {
            	xr.parse(new InputSource(assetManager.open(CATEG2)));
            } else if (catId.startsWith("4")) {
            	xr.parse(new InputSource(assetManager.open(CATEG4)));
            } else if (catId.startsWith("50302")) {
            	xr.parse(new InputSource(assetManager.open(CATEG50302)));
            } else if (catId.startsWith("50301")) {
            	xr.parse(new InputSource(assetManager.open(CATEG50301)));
            } else if (catId.startsWith("504")) {
            	xr.parse(new InputSource(assetManager.open(CATEG504)));
            } else if (catId.startsWith("505")) {
            	xr.parse(new InputSource(assetManager.open(CATEG505)));
            } else if (catId.startsWith("503")) {
            	xr.parse(new InputSource(assetManager.open(CATEG503)));
            } else if (catId.startsWith("502")) {
            	xr.parse(new InputSource(assetManager.open(CATEG502)));
            } else if (catId.startsWith("501")) {
            	xr.parse(new InputSource(assetManager.open(CATEG501)));
            } else if (catId.startsWith("5")) {
            	xr.parse(new InputSource(assetManager.open(CATEG5)));
            } else if (catId.startsWith("6")) {
            	xr.parse(new InputSource(assetManager.open(CATEG6)));
            } else if (catId.startsWith("71")) {
            	xr.parse(new InputSource(assetManager.open(CATEG71)));
            } else if (catId.startsWith("72")) {
            	xr.parse(new InputSource(assetManager.open(CATEG72)));
            }

            ArrayList<Item_Category> items = myXMLHandler.getItemsList();
            Item_Category item;
            
            // Compares the full id exactly. The first item with that id gives the name, and if
            // none matches the method falls through to "???".
            for (Iterator<Item_Category> iterator = items.iterator(); iterator.hasNext();) {
				item = iterator.next();
				if (item.getCatId().equals(catId)) {
					return item.getCatName();
				}
			}
            
        } catch (Exception e) {
              Log.w("AndroidParseXMLActivity", e);
        }
        
        return "???";
	}
	
	/**
	 * Takes the text between the first underscore in the whole path and ".xml". For
	 * "jesus/categoryitem_202.xml" the underscore is at 18 and ".xml" at 22, giving substring(19,
	 * 22) = "202". The directory part must contain no underscore. A path without ".xml" makes
	 * iStop -1 and substring throws.
	 */
	protected String getSubCategId(String s) {
		int iBegin = s.indexOf("_");
		int iStop = s.indexOf(".xml");
		return s.substring(iBegin + 1, iStop);
	}

}
