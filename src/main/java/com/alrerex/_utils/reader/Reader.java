/*
 * Loads one numbered book file of a Bible translation and turns it into per-chapter HTML for the
 * reader view. Built-in translations come from app assets; downloaded ones come from files under
 * external storage. A SAX pass with Reader_XMLHandler yields Item_Reader verses, which are sorted
 * by chapter and grouped into ReaderChapterInfo entries with note and bookmark icons and highlight
 * colors from the realm task singletons. A single instance holds the chapter list, while static
 * fields hold the current translation and book number shared with the navigation helpers.
 * getInstance(Activity) must run first, because it sets the asset manager, preferences and task
 * singletons that loading needs.
 */
package com.alrerex._utils.reader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Environment;

import com.alrerex._utils.Logger;
import com.alrerex.item.Item_Reader;
import com.alrerex.reader.ReaderBible_Activity;
import com.alrerex.realm.models.SelectPoem;
import com.alrerex.realm.tasks.BookmarkTasks;
import com.alrerex.realm.tasks.NoteTasks;
import com.alrerex.realm.tasks.SelectPoemTasks;
import com.alrerex.storybook.Category_Activity;
import com.alrerex.xmlhandler.Reader_XMLHandler;

import hu.alrerex.szentbiblia.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Singleton whose chapter list is rebuilt on every successful getNewXML call.
 */
public class Reader {

	private ArrayList<ReaderChapterInfo> chapters = new ArrayList<>();
	private static Reader instance;
	private Activity activity;
	private static SelectPoemTasks selectPoemTasks;
	public static BookmarkTasks bookmarkTasks;
	public static NoteTasks noteTasks;
	private static AssetManager assetManager;
	private static Resources resources;
	private static SharedPreferences prefs;



	/**
	 * Book number last requested through getNewXML, 1-based as passed in.
	 */
	private static int nowXMLIndex = 0;

	public static final int heber_max = 39;
	/**
	 * Upper bounds on book numbers that getNewXML and getNextXMLIndex accept for the two built-in
	 * translations.
	 */
	public static final int karoli_max = 66;
	public static final int csia_max = 27;

	/**
	 * Asset directories relative to the asset root; list appends "/NN.xml" to them.
	 */
	public static String karoli_path = "reader_content/karoligaspar",
			csia_path = "reader_content/csialajos";



	public static final String DEFAULT_TRANSLATION_KAROLI = "Károli Gáspár";
	public static final String DEFAULT_TRANSLATION_CSIA = "Csia Lajos";
	public static final String TRANLATION_HEBER_MAGYAR =  "Héber-Magyar (IMIT EMIH)";

	/**
	 * Name of the current translation; it stays null until the constructor's first getNewXML call,
	 * and the index helpers call equals on it.
	 */
	public static String mTranslation;

	/**
	 * Zero-based form of the current book, e.g. book file 1 gives 0.
	 */
	public static int getNowXMLIndex() {
		return nowXMLIndex-1;
	}

	/**
	 * Finds the stored book count of a downloaded translation. It scans
	 * ReaderBible_Activity.prefs, not this class's prefs, for Integer values whose key contains
	 * both "downloaded_lastno_" and the name. Matching is by substring, and the first hit in map
	 * iteration order wins. With no hit it returns 0, and getNewXML then loads nothing.
	 */
	public static int getTranslationMaxfromTranslationName(String translationName) {

		int max = 0;

		Map<String, ?> allEntries = ReaderBible_Activity.prefs.getAll();
		for (Map.Entry<String, ?> entry : allEntries.entrySet()) {

			if (entry.getValue() instanceof Integer) {

				if (entry.getKey().contains("downloaded_lastno_")) {
					if (entry.getKey().contains(translationName)) {
						max = (Integer) entry.getValue();
						break;
					}
				}
			}
		}

		return max;
	}

	/**
	 * Returns the following book number, or 0 past the end. For Károli at 65 it gives 66. At 66
	 * the first condition fails, so control falls through to the preference lookup, which normally
	 * yields 0.
	 */
	public static int getNextXMLIndex() {

		int index = 0;

		if (mTranslation.equals(DEFAULT_TRANSLATION_KAROLI) && nowXMLIndex + 1 < karoli_max+1) {
			index =  nowXMLIndex + 1;
		} else if (mTranslation.equals(DEFAULT_TRANSLATION_CSIA) && nowXMLIndex + 1 < csia_max+1) {
			index =  nowXMLIndex + 1;
		} else {

			int max = getTranslationMaxfromTranslationName(mTranslation);
			if (nowXMLIndex + 1 < max+1) {
				index =  nowXMLIndex + 1;
			} else {
				index =  0;
			}
		}

		return index;
	}

	/**
	 * All three branches compute the same thing: the previous book number clamped at 0, so 1 and 0
	 * both give 0.
	 */
	public static int getPrevXMLIndex() {

		if (mTranslation.equals(DEFAULT_TRANSLATION_KAROLI)) {
			if (nowXMLIndex -1 > -1) {
				return nowXMLIndex - 1;
			} else {
				return 0;
			}
		} else if (mTranslation.equals(DEFAULT_TRANSLATION_CSIA)) {
			if (nowXMLIndex -1 > -1) {
				return nowXMLIndex - 1;
			} else {
				return 0;
			}
		} else {
			if (nowXMLIndex -1 > -1) {
				return nowXMLIndex - 1;
			} else {
				return 0;
			}
		}

	}

	/**
	 * The static dependencies are filled only while null, so they persist across activities.
	 * Resources come from Category_Activity.mContext rather than the passed activity, so that
	 * context must already exist. Loading Károli book 1 at the end leaves the chapter list filled
	 * right after creation.
	 */
	private Reader(Activity activity) {

		this.activity = activity;

		if (selectPoemTasks == null) {
			selectPoemTasks = SelectPoemTasks.INSTANCE;
		}

		if (bookmarkTasks == null) {
			bookmarkTasks = BookmarkTasks.INSTANCE;
		}

		if (noteTasks == null) {
			noteTasks = NoteTasks.INSTANCE;
		}


		if (resources == null) {
			resources = Category_Activity.mContext.getResources();
		}

		if (prefs == null) {
			prefs = activity.getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
		}

		getNewXML(DEFAULT_TRANSLATION_KAROLI, 1);



	}

	/**
	 * Translation and book number are recorded before the range check, so an out-of-range number
	 * still moves the navigation state while chapters keeps its previous contents.
	 */
	public void getNewXML(String translation, int stringid) {
		mTranslation = translation;
		nowXMLIndex = stringid;

		switch (translation) {
			case DEFAULT_TRANSLATION_KAROLI:
				if (stringid <= karoli_max) {
					list(translation,karoli_path, stringid, true );
				}
				break;

			case DEFAULT_TRANSLATION_CSIA:
				if (stringid <= csia_max) {
					list(translation,csia_path, stringid, true );
				}
				break;

			default:
				// downloaded translations are read from external storage
				int max = getTranslationMaxfromTranslationName(translation);

				if (stringid <= max) {

					// The translation name doubles as the directory under the external
					// translations folder that parseXML prefixes.
					String dirPath = translation;

					list(translation, dirPath, stringid, false );
				}
		}




	}

  /**
   * Parses one book file and rebuilds chapters. The boolean chooses assets (true) or external
   * storage (false).
   */
  private void list(String translation,String dirPath, int stringid, boolean b) {

    int old_chapter = 1;
	  nowXMLIndex = stringid;
	  mTranslation = translation;
    ArrayList<Item_Reader> items = new ArrayList<>();
    chapters.clear();

    String strPost = "";
    // Pads single-digit numbers to two digits: 5 becomes "05.xml", while 12 and 100 stay as they
    // are.
    if (("" + stringid).length() == 1) {
      strPost = "0" + stringid;
    } else {
      strPost = "" + stringid;
    }

    String path = strPost + ".xml";



	  // parseXML returns an empty list on any failure; chapters then ends up holding one entry
	  // with empty strings, added after the loop.
	  items = parseXML(dirPath + "/" + path, b);

    String content = "", version = "", fullname = "", book = "", reale = "", content_html = "";

    // Numeric chapter order. Collections.sort is stable, so verses within a chapter keep file
    // order. A non-numeric chapter value throws NumberFormatException out of list.
    Collections.sort(items, new Comparator<Item_Reader>() {
      @Override
      public int compare(Item_Reader item, Item_Reader t1) {
        return Integer.parseInt(item.getChap()) - Integer.parseInt(t1.getChap());
      }
    });

    boolean cb_bible_show_numbers = prefs.getBoolean("cb_bible_show_numbers", true);
    boolean light = prefs.getBoolean("light", true);
    int fontSize = prefs.getInt("fontSize", 5);

    // Groups consecutive verses by chapter. old_chapter starts at 1, and the first verse of a
    // different chapter flushes the text gathered so far. If the file has no chapter 1, an empty
    // entry is therefore added first.
    for (Item_Reader item : items) {
      if (Integer.parseInt(item.getChap()) == old_chapter) {

	        // Empty verses are skipped only here, so the first verse of a new chapter is kept even
	        // when empty.
	        if (!item.getCon().equals("")) {
            // Removes up to three leading digits, and then ". " if present: "12. In" becomes ".
            // In" and then "In". Text without leading digits is left unchanged, since the pattern
            // may match nothing.
            String c = item.getCon().replaceFirst("\\d{0,3}", "");
            if (c.startsWith(".")) {
                c = c.substring(2);
            }

            // Dots and spaces are stripped from the verse id, so "3. " renders as "<sup>3.
            // </sup>". The hidden variant keeps the number in the markup but not on screen.
            String cr = "<sup>"+item.getV_id().replaceAll("[\\. ]","")+ ". </sup>"+ c +" ";
            String crx = "<sup style='display:none'>"+item.getV_id().replaceAll("[\\. ]","")+ ". </sup>" + c +" ";
            if (cb_bible_show_numbers) {
                c = cr;
            } else {
                c = crx;
            }
            content += c;
            reale += c;
            content_html += generateHtmlContent(item,c, light,fontSize);
          book = item.getBook();
          fullname = item.getBook() + " " + item.getChap();
          version = item.getBib();
        }
      } else {

        // Flushes the finished chapter. Its book name is taken from the current item, which
        // belongs to the next chapter.
        chapters.add(new ReaderChapterInfo(version, fullname, reale, content_html, item.getBook()));
          String c = item.getCon().replaceFirst("\\d{0,3}", "");
          if (c.startsWith(".")) {
              c = c.substring(2);
          }
          String cr = "<sup>"+item.getV_id().replaceAll("[\\. ]","")+ ". </sup>"+ c +" ";
          String crx = "<sup style='display:none'>"+item.getV_id().replaceAll("[\\. ]","")+ ". </sup>"+ c +" ";
          if (cb_bible_show_numbers) {
              c = cr;
          } else {
              c = crx;
          }
          // Restarts the accumulators from this chapter's first verse.
          content = c + " ";
          reale = "" + c;
          content_html = generateHtmlContent(item,content, light,fontSize);
          book = item.getBook();
          fullname = item.getBook() + " " + item.getChap();
          version = item.getBib();

          old_chapter = Integer.parseInt(item.getChap());
      }
    }

    // The last chapter has no later item to trigger a flush, so it is added here.
    chapters.add(new ReaderChapterInfo(version, fullname, reale, content_html, book));


  }

	/**
	 * Reads the reader_js.js asset as UTF-8 and rejoins the lines with "\n". If an IOException
	 * occurs, the text read so far is returned, which is empty if open failed.
	 */
	public static String getReaderJS(Context mContext) {

		BufferedReader in = null;
		String jsMappa = "";
		String line = "";
		try
		{
			in = new BufferedReader(
					new InputStreamReader(mContext.getAssets().open("reader_js.js"), "UTF-8"));

			while ((line = in.readLine()) != null) {
				jsMappa += line + "\n";
			}

		} catch (IOException e) {
			return jsMappa;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		return jsMappa;
	}

	/**
	 * Wraps one verse in an anchor carrying the verse, book and item ids, with selectId as its
	 * click handler, then appends note and bookmark icons when records exist for the item id. The
	 * prefs, resources and task singletons set by the constructor must already be in place.
	 */
	private static String generateHtmlContent(Item_Reader item, String content,boolean light, int fontSize) {

		boolean useLightMode = light;

		String index = item.getId();
		String v_id = item.getV_id();
		String b_id = item.getB_id();

		String html = "";

		// fontSize values 0..20 map to (10 + n)px, so 5 gives 15px and 12 gives 22px; any other
		// value keeps 15px.
		String fs = "15px";

		boolean cb_bible_in_newline = prefs.getBoolean("cb_bible_in_newline", false);

		switch (fontSize) {
			case 0:
				fs = "10px";
				break;
			case 1:
				fs = "11px";
				break;
			case 2:
				fs = "12px";
				break;
			case 3:
				fs = "13px";
				break;
			case 4:
				fs = "14px";
				break;
			case 5:
				fs = "15px";
				break;
			case 6:
				fs = "16px";
				break;
			case 7:
				fs = "17px";
				break;
			case 8:
				fs = "18px";
				break;
			case 9:
				fs = "19px";
				break;
			case 10:
				fs = "20px";
				break;
			case 11:
				fs = "21px";
				break;
			case 12:
				fs = "22px";
				break;
			case 13:
				fs = "23px";
				break;
			case 14:
				fs = "24px";
				break;
			case 15:
				fs = "25px";
				break;
			case 16:
				fs = "26px";
				break;
			case 17:
				fs = "27px";
				break;
			case 18:
				fs = "28px";
				break;
			case 19:
				fs = "29px";
				break;
			case 20:
				fs = "30px";
				break;
		}

		final String imgTagND = "<a id='' href='javascript:' onclick='existNote(\"" + index
				+ "\")'><img style='vertical-align:middle; width:20px; height:20px' src=\"file:///android_asset/note.png\"></a>";

		final String imgTagBM = "<a id='' href='javascript:' onclick='existBookmark(\"" + index
				+ "\")'><img style='vertical-align:middle; width:20px; height:20px' src=\"file:///android_asset/bookmark.png\"></a>";

		String plus = "";

		if (noteTasks.isItemExists(index)) {
			plus+=imgTagND;
		}

		if (bookmarkTasks.isItemExists(index)) {
			plus+=imgTagBM;
		}

		String css = "";

		// A saved highlight picks colorSelect0..11 by its color index. Any other index leaves the
		// color empty.
		if (selectPoemTasks.isItemExists(index)) {

			SelectPoem select = selectPoemTasks.getByPoemIndex(index);
			int savedColorIndex = select.getColorIndex();

			String color = "";

			if (savedColorIndex == 0) {
				color = resources.getString(R.string.colorSelect0);
			}
			if (savedColorIndex == 1) {
				color = resources.getString(R.string.colorSelect1);
			}
			if (savedColorIndex == 2) {
				color = resources.getString(R.string.colorSelect2);
			}
			if (savedColorIndex == 3) {
				color = resources.getString(R.string.colorSelect3);
			}
			if (savedColorIndex == 4) {
				color = resources.getString(R.string.colorSelect4);
			}
			if (savedColorIndex == 5) {
				color = resources.getString(R.string.colorSelect5);
			}
			if (savedColorIndex == 6) {
				color = resources.getString(R.string.colorSelect6);
			}
			if (savedColorIndex == 7) {
				color = resources.getString(R.string.colorSelect7);
			}
			if (savedColorIndex == 8) {
				color = resources.getString(R.string.colorSelect8);
			}
			if (savedColorIndex == 9) {
				color = resources.getString(R.string.colorSelect9);
			}
			if (savedColorIndex == 10) {
				color = resources.getString(R.string.colorSelect10);
			}
			if (savedColorIndex == 11) {
				color = resources.getString(R.string.colorSelect11);
			}

			// Both branches give black, so highlighted text is black in light and dark mode alike.
			String colorBack = useLightMode ? "#000000" : "#000000";


			css = "style='background-color:" + color + "; color:" + colorBack + "; font-size:" + fs +"'";

			html = "<a vid='" + v_id + "' bid='" + b_id + "' id='" + index + "' " + css + " href='javascript:' onclick='selectId(\"" + index + "\")'>"
					+ content.replaceAll("\n", "")
					+ " </a>" + plus;

			if (cb_bible_in_newline) {
				html+="<br>";
			}

			Logger.E(html);

		} else {

			css = "style='font-size:" + fs +"'";

			html = "<a vid='" + v_id + "' bid='" + b_id + "' id='" + index + "' " + css + " href='javascript:' onclick='selectId(\"" + index + "\")'>"
					+ content.replaceAll("\n", "")
					+ " </a>" + plus;

			if (cb_bible_in_newline) {
				html+="<br>";
			}
		}

		return html;
	}

	/**
	 * The asset manager is set before construction because the constructor's first load reads
	 * assets. Later calls return the existing instance and ignore their argument.
	 */
	public static Reader getInstance(Activity activity) {

		if (instance == null) {

			assetManager = activity.getAssets();
			instance = new Reader(activity);
		}
		return instance;
	}

	/**
	 * Returns null until the Activity overload has run.
	 */
	public static Reader getInstance() {

		return instance;
	}

	/**
	 * Returns the live list, which each later load clears and refills in place.
	 */
	public ArrayList<ReaderChapterInfo> getChapters() {

		return chapters;
	}

	/**
	 * keyword is a relative path: an asset path when b is true, otherwise a path under
	 * Biblia_temakereso/translations in external storage. Items are taken only after a full parse,
	 * so any exception is logged and an empty list is returned.
	 */
	protected ArrayList<Item_Reader> parseXML(String keyword, boolean b) {

		ArrayList<Item_Reader> items = new ArrayList<>();
		try {

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// do not resolve external entities; ignored if the parser does not support it
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			Reader_XMLHandler myXMLHandler = new Reader_XMLHandler();

			xr.setContentHandler(myXMLHandler);
			if (b) {
				try (InputStream asset = assetManager.open(keyword)) {
					xr.parse(new InputSource(asset));
				}
			} else {
				// Characters from U+FEFF through U+FFFF are removed from the path before the file
				// is opened.
				String dirFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/" + keyword.replaceAll("[\ufeff-\uffff]","");

				File dirMappaFile = new File(dirFile);
				Logger.E("Reaader dirFile",dirFile, dirMappaFile.exists());
				try (FileInputStream fileInputStream = new FileInputStream(dirMappaFile)) {
					xr.parse(new InputSource(fileInputStream));
				}
			}


			items = myXMLHandler.getItemsList();
		} catch (Exception e) {
			Logger.E("Reaader ERR AndroidParseXMLActivity", e);
		}

		return items;
	}

	/**
	 * Checks the translations folder for the name after the same character stripping, and logs the
	 * resolved path.
	 */
	public static boolean existsOnDisk(String name) {

		String dirFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/" + name.replaceAll("[\ufeff-\uffff]","");
		Logger.E("dirFile",dirFile + "***");
		File file = new File(dirFile);

		return file.exists();
	}

	/**
	 * Only the translation part is stripped; the file name is appended unchanged.
	 */
	public static boolean existsOnDisk(String translation, String filename) {

		String dirFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/" + translation.replaceAll("[\ufeff-\uffff]","") + "/" + filename;
		Logger.E("dirFile",dirFile + "***");
		File file = new File(dirFile);

		return file.exists();
	}

	/**
	 * Slashes become spaces before the lookup, so "a/b" is checked as one entry named "a b" rather
	 * than a nested path.
	 */
	public static boolean isExistOnDisk(String name) {
		String dirFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/" + name.replaceAll("/", " ").replaceAll("[\ufeff-\uffff]","");

		File mFile = new File(dirFile);
		return mFile.exists();
	}


}
