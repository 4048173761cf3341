/*
 * Builds the list of distinct chapter numbers found in one numbered book XML of a translation.
 * getInstance(AssetManager) has to run first because it stores the asset manager that parseXML
 * reads from. getNewXML maps two built-in titles to asset folders and treats any other title as a
 * folder under external storage. list parses the file with Reader_XMLHandler, sorts the items by
 * chapter, collapses runs of equal chapters, and leaves the result in the chapters list that
 * getChapters returns; the list is cleared at the start of each load.
 */
package com.alrerex._utils.pageturner;

import android.content.res.AssetManager;
import android.os.Environment;

import com.alrerex._utils.Logger;
import com.alrerex.item.Item_Reader;
import com.alrerex.xmlhandler.Reader_XMLHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class is a SAX XML Parser, provides obtaining of the list
 * of chapters, which are included in a Reader XML.
 */
public class PageTurner
{
    /**
     * Static and set only on the first getInstance(AssetManager) call; parseXML needs it for asset
     * reads.
     */
    private static AssetManager assetManager;

    private static PageTurner instance;

    public static PageTurner getInstance(AssetManager assetManager) {
        if (instance == null) {
            PageTurner.assetManager = assetManager;
            instance = new PageTurner();
        }
        return instance;
    }

    /**
     * Returns null until getInstance(AssetManager) has been called.
     */
    public static PageTurner getInstance()  {
        return instance;
    }

    private String karoli_path = "reader_content/karoligaspar";
    private String csia_path = "reader_content/csialajos";

    public void getNewXML(String translationTitle, int xmlIndex) {

        if (translationTitle.equals("Károli Gáspár"))
            list(karoli_path,xmlIndex, true);
        else if (translationTitle.equals("Csia Lajos"))
            list(csia_path,xmlIndex, true);
        else {
            // Any other title is used directly as a folder name under the external translations
            // directory.
            list(translationTitle,xmlIndex, false);
        }
    }

    private void list(String translationTitle, int xmlIndex, boolean from_assets) {
        chapters.clear();
        // Pads one-digit indexes, so 5 gives "05.xml" and 12 gives "12.xml".
        String filename = String.valueOf(xmlIndex).length() == 1 ? "0" + xmlIndex : xmlIndex + "";
        filename = filename + ".xml";
        ArrayList<Item_Reader> subsInXML = parseXML(translationTitle + "/" + filename, from_assets);

        int old_chapter = 1;
        String fullname = "";
        // Chapters are compared as integers, so "10" sorts after "9"; every getChap value must
        // parse as an int or NumberFormatException is thrown.
        Collections.sort(subsInXML, new Comparator<Item_Reader>() {
            public int compare(Item_Reader item1, Item_Reader item2) {
                return Integer.parseInt(item1.getChap()) - Integer.parseInt(item2.getChap());
            }
        });

        // Each change of chapter adds the previous one: for chapters 1,1,2,3,3 the adds happen on
        // reaching 2 and 3, and the final add after the loop supplies "3", giving "1","2","3".
        for (Item_Reader item : subsInXML) {
            if (Integer.parseInt(item.getChap())  == old_chapter) {
                fullname = item.getChap();
            } else {
                chapters.add(fullname);
                fullname = item.getChap();
                old_chapter = Integer.parseInt(item.getChap());
            }

        }

        // Adds the last chapter; when parsing returned no items this adds the empty string, so
        // chapters then holds one entry "".
        chapters.add(fullname);
    }

    private ArrayList<String> chapters = new ArrayList<String>();

    public ArrayList<String> getChapters() {
        return chapters;
    }

    /**
     * On any parse or I/O failure the error is logged and an empty list is returned.
     */
    protected ArrayList<Item_Reader> parseXML(String filename, boolean from_assets) {
        ArrayList<Item_Reader> items = new ArrayList<>();
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            try {
                // Turns off loading of external general and parameter entities for this reader.
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // the parser does not know these features
            }
            Reader_XMLHandler myXMLHandler = new Reader_XMLHandler();
            xr.setContentHandler(myXMLHandler);

            if (from_assets) {
                try (InputStream asset = assetManager.open(filename)) {
                    xr.parse(new InputSource(asset));
                }
            } else {

                // Removes characters in the range U+FEFF to U+FFFF, such as a byte order mark,
                // from the name before building the external storage path.
                String dirFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/" + filename.replaceAll("[\ufeff-\uffff]", "");
                File file = new File(dirFile);
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    xr.parse(new InputSource(fileInputStream));
                }

            }

            items = myXMLHandler.getItemsList();
        } catch (Exception e) {
            Logger.E("PageTurner ERR AndroidParseXMLActivity", e);
        }

        return items;
    }

}
