/*
 * Indexes the story XML assets by category once, then searches them off the main thread and hands
 * HTML-formatted hits to a callback. Construction walks each category's asset directory and files
 * each categoryitem_ XML path into that category's set. A search picks one set, parses each file
 * through parseXML, tests each item's fields against the query and builds a snippet with the match
 * highlighted. Call getInstance(AssetManager) first, which creates the singleton, and then
 * getInstance(Context) before searching, because both searches read context for the loader dialog.
 */
package com.alrerex._utils.search;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;

import com.alrerex._utils.Utils;
import com.alrerex.item.Item_StoryList;

import hu.alrerex.szentbiblia.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class Search extends AbstractSearch {
	
	/**
	 * Static and replaced on every getInstance(Context) call. Search reads it for the loader
	 * dialog text, so it must be set before search runs.
	 */
	private static Context context;
	
	/**
	 * Asset paths of the item files for each category. They are filled only by list during
	 * construction and read afterwards by the worker threads.
	 */
	private HashSet<String> xmlsAnimals = new HashSet<String>();
	private HashSet<String> xmlsBibleCsia = new HashSet<String>();
	private HashSet<String> xmlsBibleKaroli = new HashSet<String>();
	private HashSet<String> xmlsFather = new HashSet<String>();
	private HashSet<String> xmlsHistory = new HashSet<String>();
	private HashSet<String> xmlsHolySpirit = new HashSet<String>();
	private HashSet<String> xmlsJesus = new HashSet<String>();
	private HashSet<String> xmlsPeople = new HashSet<String>();
	private HashSet<String> xmlsTeachings = new HashSet<String>();
	private HashSet<String> xmlsYoutube = new HashSet<String>();
	
	/**
	 * Each call starts at level 1 or higher, so list always joins entry names onto the full parent
	 * path.
	 */
	private Search(AssetManager am) {			
		
		list(am, BibleCateg.Animals.getValue(), 1);	
		list(am, BibleCateg.BibleCsia.getValue(), 2);	
		list(am, BibleCateg.BibleKaroli.getValue(), 2);	
		list(am, BibleCateg.Father.getValue(), 1);	
		list(am, BibleCateg.History.getValue(), 1);	
		list(am, BibleCateg.HolySpirit.getValue(), 1);	
		list(am, BibleCateg.Jesus.getValue(), 1);	
		list(am, BibleCateg.People.getValue(), 1);	
		list(am, BibleCateg.Teachings.getValue(), 1);	
		list(am, BibleCateg.Youtube.getValue(), 1);	
	}
	
	/**
	 * Lazy singleton: only the first call's AssetManager is stored and indexed. Later calls return
	 * the same object whatever they pass.
	 */
	public static Search getInstance(AssetManager am) {
		if (instance == null) {
			assetManager = am;
			instance = new Search(am);
		} 
		return instance;
	}
	
	/**
	 * Only records the context, and returns null when the AssetManager overload has not run yet.
	 */
	public static Search getInstance(Context c) {
		context = c;
		return instance;
	}
	
	/**
	 * Searches teachings items, checking only titles and descriptions. The first matching field
	 * decides the entry: a title hit is shown without a snippet, and a description hit gets a
	 * highlighted snippet of up to 200 characters. The work is posted to the main looper with a
	 * 500 ms delay and then runs on a new thread. The method returns at once, and results arrive
	 * only through cb, on the main thread.
	 */
	@SuppressWarnings("deprecation")
	public void search(final BibleCateg categ, final String searchString, final SearchParams searchParams, final SearchCallbackTeachings cb) {
		
        Utils.showLoaderDialog("", context.getString(R.string.search_in_progress), context);
        
        final String searchStringWithoutAccentsLC = Utils.normalize(searchString);
		
		Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
		        new Thread(new Runnable() {	
		            public void run() {
		            	HashSet<String> xmls = xmlsTeachings; //cover all teachings
		        		// A HashSet, so the hits do not keep file or item order.
		        		final HashSet<XmlTeachingsDescription> xmlsSearchTeachings = new HashSet<XmlTeachingsDescription>();
		                // The prefixes are tested in this order, and the first whose value
		                // prefixes categ's value wins. Any category that matches neither keeps the
		                // teachings set.
		                if (categ.getValue().startsWith(BibleCateg.Teachings.getValue())) {
		                	xmls = xmlsTeachings;
		                } else if (categ.getValue().startsWith(BibleCateg.Youtube.getValue())) {
		                	xmls = xmlsYoutube;
		                }
		                
		                Iterator<String> iterator = xmls.iterator(); 

		        		String xml;
		        		while (iterator.hasNext()) {
		        			
		        			xml = iterator.next();
		        			ArrayList<Item_StoryList> items = parseXML(xml);
		        			
		        			Item_StoryList item;
		        			// i counts every item in the file, matched or not, so it is the item's
		        			// position in the parsed list and is stored with each hit.
		        			int i = 0;
		        			for (Iterator<Item_StoryList> iterator2 = items.iterator(); iterator2.hasNext();) {
		        				item = iterator2.next();

		        				// With ekezetesen both sides are only lowercased, so accents must
		        				// match. Otherwise field and query are compared in their
		        				// Utils.normalize forms, with the query normalized once above.
		        				if (searchParams.ekezetesen) {
		        					if (searchParams.searchInCimek && item.getStoryTitle().toLowerCase().contains(searchString.toLowerCase())) {
		        						xmlsSearchTeachings.add(new XmlTeachingsDescription(item.getStoryImage(), "<b>" +  item.getStoryTitle() + "</b><br><small>", xml, i));
		        					} else if (searchParams.searchInTartalom && item.getStoryDes().toLowerCase().contains(searchString.toLowerCase())) {
		        						xmlsSearchTeachings.add(new XmlTeachingsDescription(item.getStoryImage(), "<b>" +  item.getStoryTitle() + "</b><br><small><i>&#8222;" + getSearchContent(item.getStoryDes(), searchString, false, searchParams.ekezetesen, 200), xml, i));
		        					}
		        				} else {
		        					if (searchParams.searchInCimek && Utils.normalize(item.getStoryTitle()).contains(searchStringWithoutAccentsLC)) {
		        						xmlsSearchTeachings.add(new XmlTeachingsDescription(item.getStoryImage(), "<b>" +  item.getStoryTitle() + "</b><br><small>", xml, i));
		        						
		        					} else if (searchParams.searchInTartalom && Utils.normalize(item.getStoryDes()).contains(searchStringWithoutAccentsLC)) {
		        						xmlsSearchTeachings.add(new XmlTeachingsDescription(item.getStoryImage(), "<b>" +  item.getStoryTitle() + "</b><br><small><i>&#8222;" + getSearchContent(item.getStoryDes(), searchString, true, searchParams.ekezetesen, 200), xml, i));
		        					}
		        				}
		        				
		        				i++;
		        			}
		        		}

		        		// Called from the worker thread once all files are scanned, before the
		        		// callback is posted.
		        		Utils.hideLoaderDialog();
		        		
		    			// Results are posted to the main looper. With a null cb the search still
		    			// runs, but its results are dropped.
		    			if (cb != null) {
		    				Handler handler = new Handler(Looper.getMainLooper());
		                    handler.post(new Runnable() {
								
								@Override
								public void run() {
									cb.gotTeachingsResults(categ, searchString, searchParams, xmlsSearchTeachings);
								}
							});
		                }
		    			
		            }
		        }).start();

			}
		}, 500);
	}
	
	/**
	 * Searches the chosen category's item files in titles, then passages, then the four
	 * description fields, in that priority, so each item yields at most one hit. Every hit carries
	 * the subcategory name, and description hits add a highlighted snippet of up to 100
	 * characters. Threading and delivery match the teachings search: a 500 ms delayed post, a
	 * worker thread, and cb called on the main thread.
	 */
	@SuppressWarnings("deprecation")
	public void search(final BibleCateg categ, final String searchString, final SearchParams searchParams, final SearchCallback cb) {
		
        Utils.showLoaderDialog("", context.getString(R.string.search_in_progress), context);
        
        final String searchStringWithoutAccentsLC = Utils.normalize(searchString);
		
		Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
		        new Thread(new Runnable() {	
		            public void run() {
		            	HashSet<String> xmls = xmlsBibleKaroli; //default when no category matches
		        		final HashSet<XmlDescription> xmlsSearch = new HashSet<XmlDescription>();
		                // The prefixes are tested in this order. Teachings and Youtube match none
		                // of them, so they search the Karoli set.
		                if (categ.getValue().startsWith(BibleCateg.Animals.getValue())) {
		                	xmls = xmlsAnimals;
		                } else if (categ.getValue().startsWith(BibleCateg.BibleCsia.getValue())) {
		                	xmls = xmlsBibleCsia;
		                } else if (categ.getValue().startsWith(BibleCateg.BibleKaroli.getValue())) {
		                	xmls = xmlsBibleKaroli;
		                } else if (categ.getValue().startsWith(BibleCateg.Father.getValue())) {
		                	xmls = xmlsFather;
		                } else if (categ.getValue().startsWith(BibleCateg.History.getValue())) {
		                	xmls = xmlsHistory;
		                } else if (categ.getValue().startsWith(BibleCateg.HolySpirit.getValue())) {
		                	xmls = xmlsHolySpirit;
		                } else if (categ.getValue().startsWith(BibleCateg.Jesus.getValue())) {
		                	xmls = xmlsJesus;
		                } else if (categ.getValue().startsWith(BibleCateg.People.getValue())) {
		                	xmls = xmlsPeople;
		                }
		        		
		                Iterator<String> iterator = xmls.iterator(); 

		        		String xml;
		        		while (iterator.hasNext()) {
		        			
		        			xml = iterator.next();
		        			ArrayList<Item_StoryList> items = parseXML(xml);
		        			
		        			Item_StoryList item;
		        			int i = 0;
		        			for (Iterator<Item_StoryList> iterator2 = items.iterator(); iterator2.hasNext();) {
		        				item = iterator2.next();

		        				if (searchParams.ekezetesen) {
		        					if (searchParams.searchInCimek && item.getStoryTitle().toLowerCase().contains(searchString.toLowerCase())) {
		        						// Each hit parses a subcategory XML again through
		        						// getSubCategName, so the running time grows with the
		        						// number of matches as well as with the number of files.
		        						String catName = getSubCategName(getSubCategId(xml));
		        						
		        						xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>" + catName, xml, i));
		        					} else if (searchParams.searchInIgehelyek && item.getStoryPassages().toLowerCase().contains(searchString.toLowerCase())) {
		        						String catName = getSubCategName(getSubCategId(xml));
		        						
		        						xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>" + catName, xml, i));
		        					} else if (searchParams.searchInTartalom && item.getStoryDes().toLowerCase().contains(searchString.toLowerCase())) {
		        						String catName = getSubCategName(getSubCategId(xml));
		        						
		        						// Description hits wrap the name in parentheses and open
		        						// the snippet, while title and passage hits show the name
		        						// alone.
		        						xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>(" + catName + ")<br><i>&#8222;" + getSearchContent(item.getStoryDes(), searchString, false, searchParams.ekezetesen, 100), xml, i));
		        					} else if (searchParams.searchInTartalom && item.getStoryDes2().toLowerCase().contains(searchString.toLowerCase())) {
		        						String catName = getSubCategName(getSubCategId(xml));
		        						
		        						xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>(" + catName + ")<br><i>&#8222;" + getSearchContent(item.getStoryDes2(), searchString, false, searchParams.ekezetesen, 100), xml, i));
		        					} else if (searchParams.searchInTartalom && item.getStoryDes3().toLowerCase().contains(searchString.toLowerCase())) {
		        						String catName = getSubCategName(getSubCategId(xml));
		        						
		        						xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>(" + catName + ")<br><i>&#8222;" + getSearchContent(item.getStoryDes3(), searchString, false, searchParams.ekezetesen, 100), xml, i));
		        					} else if (searchParams.searchInTartalom && item.getStoryDes4().toLowerCase().contains(searchString.toLowerCase())) {
		        						String catName = getSubCategName(getSubCategId(xml));
		        						
		        						xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>(" + catName + ")<br><i>&#8222;" + getSearchContent(item.getStoryDes4(), searchString, false, searchParams.ekezetesen, 100), xml, i));
		        					}
		        				} else {
		        					if (searchParams.searchInCimek && Utils.normalize(item.getStoryTitle()).contains(searchStringWithoutAccentsLC)) {
		        						String catName = getSubCategName(getSubCategId(xml));
		        						
		        						xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>" + catName, xml, i));
		        					} else if (searchParams.searchInIgehelyek && Utils.normalize(item.getStoryPassages()).contains(searchStringWithoutAccentsLC)) {
		        						String catName = getSubCategName(getSubCategId(xml));
		        						
		        						xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>" + catName, xml, i));
		        					} else if (searchParams.searchInTartalom && Utils.normalize(item.getStoryDes()).contains(searchStringWithoutAccentsLC)) {
		        						String catName = getSubCategName(getSubCategId(xml));
		        						
		        						xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>(" + catName + ")<br><i>&#8222;" + getSearchContent(item.getStoryDes(), searchString, true, searchParams.ekezetesen, 100), xml, i));
		        					} else if (searchParams.searchInTartalom && Utils.normalize(item.getStoryDes2()).contains(searchStringWithoutAccentsLC)) {
		        						String catName = getSubCategName(getSubCategId(xml));
		        						
		        						xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>(" + catName + ")<br><i>&#8222;" + getSearchContent(item.getStoryDes2(), searchString, true, searchParams.ekezetesen, 100), xml, i));
		        					} else if (searchParams.searchInTartalom && Utils.normalize(item.getStoryDes3()).contains(searchStringWithoutAccentsLC)) {
		        						String catName = getSubCategName(getSubCategId(xml));
		        						
		        						xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>(" + catName + ")<br><i>&#8222;" + getSearchContent(item.getStoryDes3(), searchString, true, searchParams.ekezetesen, 100), xml, i));
		        					} else if (searchParams.searchInTartalom && Utils.normalize(item.getStoryDes4()).contains(searchStringWithoutAccentsLC)) {
		        						String catName = getSubCategName(getSubCategId(xml));
		        						
		        						xmlsSearch.add(new XmlDescription(item.getStoryTitle() + " <br><small>(" + catName + ")<br><i>&#8222;" + getSearchContent(item.getStoryDes4(), searchString, true, searchParams.ekezetesen, 100), xml, i));
		        					}
		        				}
		        				
		        				i++;
		        			}
		        		}

		        		Utils.hideLoaderDialog();
		        		
		    			if (cb != null) {
		    				Handler handler = new Handler(Looper.getMainLooper());
		                    handler.post(new Runnable() {
								
								@Override
								public void run() {
									cb.gotResults(categ, searchString, searchParams, xmlsSearch);
								}
							});
		                }
		    			
		            }
		        }).start();

			}
		}, 500);
	}
	
	/**
	 * Returns a window of at most about size characters of in around the first match, with the
	 * match highlighted and the closing suffix appended. withoutAccents decides how the index is
	 * found, and ekezetesen is only passed on to colorizeString. When the query is absent the
	 * index is -1 and a substring call throws in either branch, so the empty string is returned.
	 */
	private String getSearchContent(String in, String what, boolean withoutAccents, boolean ekezetesen, int size) {
		String s = "";
		try {
			int index = 0;
			if (withoutAccents) {
				// The index comes from the normalized text but is applied to in, so the window
				// lines up with the match only when normalizing keeps character positions.
				index = Utils.normalize(in).indexOf(Utils.normalize(what));
			} else {
				index = in.toLowerCase().indexOf(what.toLowerCase());
			}
			int lastindex = in.length();
			int searchStringLen = what.length();
			// Example: with size 100, in of length 500 and the match at 50, 450 > 100, so
			// in[50,150) is taken and its first what.length() characters are highlighted.
			if (lastindex - index > size) {
				s = colorizeString(in.substring(index, index + size) + "...&#8221;", 0, what.length(), ekezetesen);
			} else {
				// Otherwise the window ends one char past the match, within the text. Example: size
				// 100, length 5, index 300 gives in[205,306), 101 chars, plus the 10-char suffix
				// "...&#8221;". The match is then 300-205=95 to 100, exactly the matched chars.
				int from = Math.max(0, index - size + what.length());
				String s2 = in.substring(from, Math.min(lastindex, what.length() + index + 1)) + "...&#8221;";
				s = colorizeString(s2, index - from, index - from + searchStringLen, ekezetesen);
			}
		} catch (Exception e) {}
		// Any exception, such as out-of-range bounds, leaves s as the empty string.
		return s;
	}
	
	/**
	 * Returns s[0,b), then the gold font tag, then s[b,e), the closing tag and s[e..]. For
	 * "abcdef" with b 2 and e 4 this gives ab, then cd wrapped in the tag, then ef. Invalid bounds
	 * throw to the caller.
	 */
	private String colorizeString(String s, int b, int e, boolean ekezetesen) {
		String colorBegin = "<font color='#FFD700'>";
		String colorEnd = "</font>";
		String sReturn = "";
		if (!ekezetesen) {
			if (b == 0) {
				sReturn = colorBegin + s.substring(b, e) + colorEnd + s.substring(e);
			} else {
				sReturn = s.substring(0, b) + colorBegin + s.substring(b, e) + colorEnd + s.substring(e);
			}
		} else {
			if (b == 0) {
				sReturn = colorBegin + s.substring(b, e) + colorEnd + s.substring(e);
			} else {
				sReturn = s.substring(0, b) + colorBegin + s.substring(b, e) + colorEnd + s.substring(e);
			}
		}
		return sReturn;
	}
	
	/**
	 * Recursively lists the asset tree under path. An entry whose joined path ends in .xml and
	 * contains categoryitem_ is filed into a set. Every other entry is listed as a directory one
	 * level deeper.
	 */
	private void list(AssetManager am, String path, int level) {	
		try {
			String[] list = am.list(path);
			if (list != null) {
				for (String s : list) {
					String filename = path + "/" + s;
					// Both checks run on the joined path, so categoryitem_ may appear in any part
					// of it, not only in the file name.
					if (filename.endsWith(".xml") && filename.contains("categoryitem_")) {
						// The first category whose value prefixes path decides the set, so the
						// order matters when one value starts with another.
						if (path.startsWith(BibleCateg.Animals.getValue())) {
        					xmlsAnimals.add(filename);
        				} else if (path.startsWith(BibleCateg.BibleCsia.getValue())) {
		                	xmlsBibleCsia.add(filename);
        				} else if (path.startsWith(BibleCateg.BibleKaroli.getValue())) {
        					xmlsBibleKaroli.add(filename);
        				} else if (path.startsWith(BibleCateg.Father.getValue())) {
		                	xmlsFather.add(filename);
        				} else if (path.startsWith(BibleCateg.History.getValue())) {
        					xmlsHistory.add(filename);
        				} else if (path.startsWith(BibleCateg.HolySpirit.getValue())) {
		                	xmlsHolySpirit.add(filename);
        				} else if (path.startsWith(BibleCateg.Jesus.getValue())) {
        					xmlsJesus.add(filename);
        				} else if (path.startsWith(BibleCateg.People.getValue())) {
		                	xmlsPeople.add(filename);
        				} else if (path.startsWith(BibleCateg.Teachings.getValue())) {
        					xmlsTeachings.add(filename);
        				} else if (path.startsWith(BibleCateg.Youtube.getValue())) {
        					xmlsYoutube.add(filename);
        				}
					} else {
						// At level 0, s would be treated as a top-level path; from level 1 on, the
						// parent path is prepended.
						if (level >= 1) {
							list(am, path + "/" + s, level + 1);
						} else {
							list(am, s, level + 1);
						}
					}
				}
			}
		} catch (IOException e) {
                // A failed listing prints its trace and skips that subtree, while files already
                // filed stay in their sets.
                e.printStackTrace();
        }
	}
	
	/**
	 * Receives the hits of the category search, called on the main thread once all files are
	 * scanned.
	 */
	public interface SearchCallback {
		void gotResults(BibleCateg categ, String searchString, SearchParams searchParams, Set<XmlDescription> results);
	}
	
	/**
	 * Receives the hits of the teachings search, called on the main thread once all files are
	 * scanned.
	 */
	public interface SearchCallbackTeachings {
		void gotTeachingsResults(BibleCateg categ, String searchString, SearchParams searchParams, Set<XmlTeachingsDescription> results);
	}

}
