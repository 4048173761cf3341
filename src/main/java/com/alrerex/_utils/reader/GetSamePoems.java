/*
 * Finds one verse, given by chapter, verse id and book id, in the numbered XML files 01..max of a
 * translation held in assets or on external storage, and keeps the match with its file number and
 * chapter. getInstance(Activity) has to run first; it stores the asset manager and fills the
 * shared static helpers. getNewXML picks the folder and file count: the two built-in translations
 * use Reader's asset paths with fixed counts, any other title is a folder whose count comes from
 * prefs. Each file is checked cheaply by reading its first lines for a matching <b_id>, and only a
 * matching file is fully parsed with Reader_XMLHandler. The result stays in selectedSubInXML until
 * the next search.
 */
package com.alrerex._utils.reader;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import com.alrerex._utils.Logger;
import com.alrerex._utils.StringCutter;
import com.alrerex.item.Item_Reader;
import com.alrerex.reader.ReaderBible_Activity;
import com.alrerex.realm.tasks.BookmarkTasks;
import com.alrerex.realm.tasks.NoteTasks;
import com.alrerex.realm.tasks.SelectPoemTasks;
import com.alrerex.storybook.Category_Activity;
import com.alrerex.xmlhandler.Reader_XMLHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * This class is a SAX XML Parser, searches the Reader XMLs of a translation
 * for the poem with the given chapter, verse and book id.
 */
public class GetSamePoems
{
    /**
     * Title of the most recent search, set by getNewXML and again by list.
     */
    public static String mTranslation;
    /**
     * Shared task objects, filled in the constructor only when still null.
     */
    public static BookmarkTasks bookmarkTasks;
    public static NoteTasks noteTasks;
    private Activity activity;

    private static SelectPoemTasks selectPoemTasks;
    private static AssetManager assetManager;
    private static Resources resources;
    private static SharedPreferences prefs;


    private static GetSamePoems instance;

    public Item_Reader_Plus getSelectedSubInXML() {
        return selectedSubInXML;
    }

    /**
     * Scans every entry in ReaderBible_Activity.prefs for an Integer whose key contains both
     * "downloaded_lastno_" and the title; the first hit in map iteration order wins. The check
     * uses contains, so title "X" also matches "downloaded_lastno_XY". Returns 0 when nothing
     * matches, which makes parseXML search no files.
     */
    public static int getTranslationMaxfromTranslationName(String translationTitle){

        int max = 0;
        Map<String, ?> allEntries = ReaderBible_Activity.prefs.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            if (entry.getValue() instanceof Integer && entry.getKey().contains("downloaded_lastno_") && entry.getKey().contains(translationTitle)) {
                max = (int)entry.getValue();
                break;
            }
        }
        return max;
    }

    /**
     * The first call captures the asset manager and activity; later arguments are ignored.
     */
    public static GetSamePoems getInstance(Activity activity) {
        if (instance == null) {
            assetManager = activity.getAssets();
            instance = new GetSamePoems(activity);
        }
        return instance;
    }

    /**
     * Returns null until getInstance(Activity) has run.
     */
    public static GetSamePoems getInstance()  {
        return instance;
    }

    /**
     * Resources are taken from Category_Activity.mContext, not from the given activity, so that
     * context must already be set when the first instance is built.
     */
    private GetSamePoems(Activity activity){

        this.activity = activity;

        if (selectPoemTasks ==null)
            selectPoemTasks = SelectPoemTasks.INSTANCE;

        if (bookmarkTasks ==null)
            bookmarkTasks = BookmarkTasks.INSTANCE;

        if (noteTasks ==null)
            noteTasks = NoteTasks.INSTANCE;

        if (resources==null)
            resources= Category_Activity.mContext.getResources();

        if (prefs==null)
            prefs = activity.getSharedPreferences("hu.alrerex.szentbiblia",Activity.MODE_PRIVATE);
    }

    /**
     * The last argument of list is the number of files tried: 66 means files 01.xml through
     * 66.xml.
     */
    public void getNewXML(String translationTitle, int chapterId, int poemId, String poemB_ID) {

        mTranslation =translationTitle;

        switch (translationTitle) {
            case "Károli Gáspár":
                list(translationTitle,Reader.karoli_path, true, chapterId,poemId,poemB_ID,66);
                break;
            case "Csia Lajos":
                list(translationTitle,Reader.csia_path, true,chapterId, poemId,poemB_ID,27);
                break;
            default:
                // 0 when no download count is stored for this title, so nothing is searched.
                int max = getTranslationMaxfromTranslationName(translationTitle);
                list(translationTitle,translationTitle, false,chapterId, poemId, poemB_ID, max);
                break;
        }


    }

    private void list(String translationTitle,String path, boolean from_assets, int chapterId, int poemId,String poemB_ID, int max) {

        mTranslation =translationTitle;

        // Null when no file holds the verse; getSelectedSubInXML then returns null.
        selectedSubInXML = parseXML(path, from_assets,chapterId,poemId,poemB_ID,max);
    }

    private Item_Reader_Plus selectedSubInXML ;

    /**
     * Pairs the found item with the 1-based number of the file it came from and its chapter parsed
     * as an int.
     */
    public class Item_Reader_Plus {

        private Item_Reader item;

        public int getChapterIndex() {
            return chapterIndex;
        }

        public Item_Reader getItem() {
            return item;
        }

        public int getXmlIndex() {
            return xmlIndex;
        }

        private int chapterIndex;
        private int xmlIndex;

        Item_Reader_Plus(Item_Reader item, int xmlIndex, int chapterIndex) {
            this.item = item;
            this.xmlIndex = xmlIndex;
            this.chapterIndex = chapterIndex;
        }
    }

    // reads at most the first 21 lines and compares the <b_id> found there
    private boolean existBIDInFirst10Line(InputStream is, String poemB_ID){

        // prepare the file for reading
        InputStreamReader inputreader = new InputStreamReader(is);
        BufferedReader buffreader = new BufferedReader(inputreader);

        // The loop stops once the 21st line has been appended; lines are joined without
        // separators, so a <b_id> element split over two lines is still found.
        int cntLines = 0;
        String line;
        String lines = "";
        try {
            while (( line = buffreader.readLine()) != null) {
                cntLines++;
                lines += line;
                if (cntLines>20)
                    break;
            }
        } catch (Exception e) {
            Logger.E("ERR0");
            e.printStackTrace();
        }

        // The stream passed in is closed here, so the caller has to reopen the file before a full
        // parse.
        try { inputreader.close(); buffreader.close(); } catch (IOException e) { Logger.E("ERR1"); e.printStackTrace(); }

        // Only the first <b_id> in those lines is used, and it is compared as a string, so "1" and
        // "01" do not match.
        String B_ID = StringCutter.INSTANCE.cutFromString(lines, "<b_id>", "</b_id>",0);

        return  B_ID.equals(poemB_ID);
    }

    protected Item_Reader_Plus parseXML(String path, boolean from_assets, int chapterIndex, int poemIndex, String poemB_ID, int max) {

        // Files are tried in order 1..max and the first match returns; with max 0 the loop is
        // skipped and null is returned.
        for (int i = 1; i <= max; i++) {

            // One-digit numbers are padded, so 7 gives "07.xml".
            String filename = (String.valueOf(i).length() == 1 ? "0" +i : i + "");
            filename = filename + ".xml";
            String fullPath = path + "/" + filename;

            try {

                boolean existBIDInFile = false;

                if (from_assets) {
                    InputStream is = assetManager.open(fullPath);
                    existBIDInFile = existBIDInFirst10Line(is,poemB_ID);
                } else {
                    String dirFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/" + fullPath.replaceAll("[\ufeff-\uffff]", "");
                    File file = new File(dirFile);
                    FileInputStream fis = new FileInputStream(file);
                    existBIDInFile = existBIDInFirst10Line(fis,poemB_ID);
                }


                // Only files whose leading <b_id> matches get the full SAX parse.
                if (existBIDInFile) {

                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    SAXParser sp = spf.newSAXParser();
                    XMLReader xr = sp.getXMLReader();
                    try {
                        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException ignored) {
                        // the parser does not know these features
                    }
                    Reader_XMLHandler myXMLHandler = new Reader_XMLHandler();
                    xr.setContentHandler(myXMLHandler);

                    InputSource source;
                    if (from_assets) {
                        // A fresh stream is opened because the header check consumed and closed
                        // the first one.
                        source = new InputSource(assetManager.open(fullPath));
                    } else {
                        source = new InputSource(new FileInputStream(new File(Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/" + fullPath.replaceAll("[\ufeff-\uffff]", ""))));
                    }

                    xr.parse(source);

                    for (Item_Reader item : myXMLHandler.getItemsList()) {
                        // Chapter, verse id and book id are all compared as strings, so the XML
                        // values must match the decimal form of the arguments exactly.
                        if (item.getChap().equals(String.valueOf(chapterIndex)) && item.getV_id().equals(String.valueOf(poemIndex)) && item.getB_id().equals(String.valueOf(poemB_ID))){

                            Logger.E("!!!!!!!FOUND ON", fullPath, i, item.getChap());
                            // i is the file number the match came from, and the chapter is parsed
                            // back to an int.
                            return new Item_Reader_Plus(item,i,Integer.parseInt(item.getChap()));
                        }
                    }
                }


            } catch (Exception e) {
                // An error in one file is logged and the search continues with the next file, so a
                // missing file does not end the search.
                Logger.E("GetSamePoems ERR AndroidParseXMLActivity", e);
                e.printStackTrace();
            }
        }

        return null;
    }

}
