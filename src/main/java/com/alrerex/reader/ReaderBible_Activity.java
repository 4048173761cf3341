/*
 * Shows one chapter of a Bible translation's book in a WebView and acts on the verses the user
 * taps there. onCreate reads the start position from the Intent, and openBook parses that book's
 * XML into `verses` with readVerses. showChapter then has Reader reload the book and loads the
 * chosen chapter's HTML with the reader script. The page calls selectId, existNote and
 * existBookmark through the "Android" JavaScript interface, and selectId keeps `selected`, which
 * every verse action button reads. Each action that writes bookmarks, notes or highlights calls
 * showChapter afterwards, which redraws the page and clears the selection.
 */
package com.alrerex.reader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrerex._utils.Logger;
import com.alrerex._utils.Utils;
import com.alrerex._utils.pageturner.PageTurner;
import com.alrerex._utils.reader.GetSamePoems;
import com.alrerex._utils.reader.Reader;
import com.alrerex._utils.reader.ReaderChapterInfo;
import com.alrerex.adapters.ListAdapterSamePoem;
import com.alrerex.item.Item_Reader;
import com.alrerex.realm.models.Bookmark;
import com.alrerex.realm.models.Note;
import com.alrerex.realm.models.SelectPoem;
import com.alrerex.realm.tasks.BookmarkTasks;
import com.alrerex.realm.tasks.NoteTasks;
import com.alrerex.realm.tasks.SelectPoemTasks;
import com.alrerex.storybook.SettingsActivity;
import com.alrerex.xmlhandler.Reader_XMLHandler;

import hu.alrerex.szentbiblia.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The Bible reader: one chapter of a book of a translation in a WebView, whose verses the user
 * selects to bookmark, note, highlight, copy, share or look up in the other translations.
 */
public class ReaderBible_Activity extends Activity {

    /**
     * Static, and overwritten by every onCreate, so both always point at the most recently created
     * reader.
     */
    public static SharedPreferences prefs;
    public static Context mContext;

    /**
     * The Reader singleton; showChapter reloads its XML on every redraw, so getChapters() always
     * describes the book in xmlIndex.
     */
    private Reader reader;
    private WebView webView;
    private TextView tvTitle;
    private View verseActions;
    /**
     * Used as the title prefix and compared against the two built-in names; for any other
     * translation it is also the folder name under external storage.
     */
    private String translation = Reader.DEFAULT_TRANSLATION_KAROLI;
    /** The book's file number, from 1, as Reader counts it. */
    private int xmlIndex = 1;
    /** The chapter's place in the book, from 0. */
    private int chapterIndex = 0;
    /**
     * Element id the page scrolls to once loaded; null means showChapter adds no scroll script.
     */
    private String scrollToPoem;
    /** The verses of the book on screen, by their poem index. */
    private Map<String, Item_Reader> verses = new LinkedHashMap<>();
    /**
     * Verse ids in tap order, toggled by selectId and emptied by showChapter; every id in it must
     * be a key of `verses`, since the actions look each one up there.
     */
    private final ArrayList<String> selected = new ArrayList<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Reader and GetSamePoems read these prefs, so they are set before either is used.
        prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
        mContext = this;
        // These static theme values are read later by showChapter and by the header and background
        // colouring below.
        SettingsActivity.dayMode = prefs.getBoolean("light", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reader);

        webView = (WebView) findViewById(R.id.webView1);
        // The chapter page needs JavaScript, and "Android" is the name under which it calls this
        // activity's @JavascriptInterface methods.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "Android");
        tvTitle = (TextView) findViewById(R.id.tv_reader_title);
        verseActions = findViewById(R.id.LL_verse_actions);

        // The lists that open the reader pass 0-based book and chapter indexes as Strings.
        Intent intent = getIntent();
        // When "translation" is present, "xmlIndex" and "chapterIndex" must be numeric strings
        // too, or parseInt throws.
        if (intent.getStringExtra("translation") != null) {
            translation = intent.getStringExtra("translation");
            // For example, an extra of "4" gives book file 5, read later as "05.xml".
            xmlIndex = Integer.parseInt(intent.getStringExtra("xmlIndex")) + 1;
            chapterIndex = Integer.parseInt(intent.getStringExtra("chapterIndex"));
            scrollToPoem = intent.getStringExtra("poemIndex");
        }
        reader = Reader.getInstance(this);

        findViewById(R.id.btn_backiconlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_next_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next chapter; past the book's last, the next book's first.
                if (chapterIndex + 1 < reader.getChapters().size()) {
                    chapterIndex++;
                    showChapter();
                } else {
                    openBook(Reader.getNextXMLIndex(), 0);
                }
            }
        });
        findViewById(R.id.btn_prev_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous chapter; before the book's first, the previous book's last.
                if (chapterIndex > 0) {
                    chapterIndex--;
                    showChapter();
                } else {
                    // showChapter clamps this to the last chapter: for a book of 50 chapters,
                    // min(MAX_VALUE, 49) gives 49.
                    openBook(Reader.getPrevXMLIndex(), Integer.MAX_VALUE);
                }
            }
        });
        findViewById(R.id.btn_pick_chapter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickBook();
            }
        });
        findViewById(R.id.btn_translation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickTranslation();
            }
        });
        findViewById(R.id.btn_verse_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookmarkSelected();
            }
        });
        findViewById(R.id.btn_verse_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noteSelected();
            }
        });
        findViewById(R.id.btn_verse_highlight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightSelected();
            }
        });
        findViewById(R.id.btn_verse_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.copyToClipboard(ReaderBible_Activity.this, selectedText())) {
                    Utils.showToast(ReaderBible_Activity.this, getString(R.string.copy_successful));
                }
            }
        });
        findViewById(R.id.btn_verse_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, selectedText());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });
        findViewById(R.id.btn_verse_same).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSameVerse();
            }
        });

        if (!SettingsActivity.dayMode) {
            findViewById(R.id.RL_activity_reader_main).setBackgroundColor(getResources().getColor(R.color.background_dark));
        }
        findViewById(R.id.RL_activity_reader_header).setBackgroundColor(getResources().getColor(SettingsActivity.themeColorDark()));

        // `verses` is still empty here, so openBook shows this book even when readVerses finds
        // nothing.
        openBook(xmlIndex, chapterIndex);
    }

    /**
     * Reader gives 0 where there is no book to move to, and a translation may hold fewer books
     * than its numbering: where no book is found, the book on screen stays.
     */
    private void openBook(int index, int chapter) {
        Map<String, Item_Reader> book = readVerses(index);
        // An empty result is refused only while a book is already loaded; on first open, or after
        // pickTranslation clears `verses`, it is accepted.
        if (book.isEmpty() && !verses.isEmpty()) {
            return;
        }
        // The position fields change only after the book is accepted, so a refused move leaves
        // book and chapter as they were.
        verses = book;
        xmlIndex = index;
        chapterIndex = chapter;
        showChapter();
    }

    /** Builds the chapter again from the store, so new bookmarks, notes and colours show. */
    private void showChapter() {
        reader.getNewXML(translation, xmlIndex);
        ArrayList<ReaderChapterInfo> chapters = reader.getChapters();
        // Keeps the index inside the book: index 60 in a 50-chapter book becomes 49.
        chapterIndex = Math.min(chapterIndex, chapters.size() - 1);
        ReaderChapterInfo chapter = chapters.get(chapterIndex);
        // The reloaded page starts with no verse marked, so the selection and the action bar are
        // reset to match.
        selected.clear();
        verseActions.setVisibility(View.GONE);
        tvTitle.setText(translation + "\n" + chapter.getFullname());
        String textColor = SettingsActivity.dayMode ? "#000000" : "#ffffff";
        // The scroll script only runs if an element with that id exists in the chapter.
        String scroll = scrollToPoem == null ? "" : "<script>window.onload=function(){var v=document.getElementById('"
                + scrollToPoem + "');if(v)v.scrollIntoView();};</script>";
        String html = "<html><head><meta charset='utf-8'><script>" + Reader.getReaderJS(this) + "</script>" + scroll
                + "<style>a{color:inherit;text-decoration:none}</style></head><body style='color:" + textColor + "'>" + chapter.getContentHtml() + "</body></html>";
        webView.setBackgroundColor(getResources().getColor(SettingsActivity.dayMode ? R.color.background : R.color.background_dark));
        // The asset base URL lets relative references in the chapter HTML resolve to files in the
        // app's assets.
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    /**
     * The two built-in translations are read from the app's assets; every other one is read from
     * external storage.
     */
    private boolean builtIn() {
        return translation.equals(Reader.DEFAULT_TRANSLATION_KAROLI) || translation.equals(Reader.DEFAULT_TRANSLATION_CSIA);
    }

    private String folder() {
        return translation.equals(Reader.DEFAULT_TRANSLATION_KAROLI) ? Reader.karoli_path
                : translation.equals(Reader.DEFAULT_TRANSLATION_CSIA) ? Reader.csia_path
                : Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/" + translation;
    }

    /** The verses of a book by their poem index, for the verse actions; none where it is missing. */
    private Map<String, Item_Reader> readVerses(int index) {
        Map<String, Item_Reader> book = new LinkedHashMap<>();
        // Book numbers under 10 get a leading zero: 5 gives "05.xml" and 12 gives "12.xml".
        String file = folder() + "/" + (index < 10 ? "0" : "") + index + ".xml";
        try {
            XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            Reader_XMLHandler handler = new Reader_XMLHandler();
            xr.setContentHandler(handler);
            // Assets are opened for built-in translations, and plain files for downloaded ones.
            xr.parse(builtIn() ? new InputSource(getAssets().open(file)) : new InputSource(new FileInputStream(file)));
            for (Item_Reader item : handler.getItemsList()) {
                // The map is filled only after a parse succeeds. A repeated id replaces the
                // earlier item's value but keeps its first position.
                book.put(item.getId(), item);
            }
        } catch (Exception e) {
            // A missing or unreadable book is logged and yields an empty map, which openBook
            // treats as no book.
            Logger.E("ReaderBible_Activity", e);
        }
        return book;
    }

    private String verseName(Item_Reader item) {
        // For example, book "Gen", chapter "1" and verse "3" give "Gen 1:3".
        return item.getBook() + " " + item.getChap() + ":" + item.getV_id();
    }

    private String verseText(Item_Reader item) {
        // Drops a leading verse number of up to three digits and its dot: "12. In the beginning"
        // gives "In the beginning".
        return item.getCon().replaceFirst("^\\d{0,3}\\. ?", "");
    }

    /** The selected verses, each with its place and text, for copying and sharing. */
    private String selectedText() {
        StringBuilder text = new StringBuilder();
        for (String id : selected) {
            Item_Reader item = verses.get(id);
            // One line per verse, in tap order; trim then removes the final newline.
            text.append(verseName(item)).append(" ").append(verseText(item)).append("\n");
        }
        return text.toString().trim();
    }

    /** Called from the page (reader_js.js) when a verse is tapped; true when it is now selected. */
    @JavascriptInterface
    public boolean selectId(final String id) {
        // remove returns true when the id was already selected, so a tap toggles: the first tap
        // adds it and the second removes it.
        if (!selected.remove(id)) {
            selected.add(id);
        }
        // Views may only be changed on the UI thread, and WebView does not call JavaScript
        // interface methods there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                verseActions.setVisibility(selected.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        // The page uses this result to mark or unmark the verse.
        return selected.contains(id);
    }

    /** Called from the page when the note mark of a verse is tapped: shows, changes or deletes the note. */
    @JavascriptInterface
    public void existNote(final String id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NoteTasks.INSTANCE.getByPoemIndex(id, new NoteTasks.OnGotByIdCallback() {
                    @Override
                    public void onSuccess(final Note note) {
                        // A tap with no stored note does nothing.
                        if (note == null) {
                            return;
                        }
                        final EditText editText = new EditText(ReaderBible_Activity.this);
                        editText.setText(note.getNote());
                        new AlertDialog.Builder(ReaderBible_Activity.this)
                                .setTitle(note.getName())
                                .setView(editText)
                                .setPositiveButton(getString(R.string.reader_note_save), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // One note is stored once for each verse it was written
                                        // on, all sharing one sameUUID, so saving or deleting acts
                                        // on every one of them.
                                        NoteTasks.INSTANCE.updateNoteOnsameUUID(note.getSameUUID(), editText.getText().toString());
                                        // Redraws so the page's note marks match the store.
                                        showChapter();
                                    }
                                })
                                .setNegativeButton(getString(R.string.reader_delete), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        NoteTasks.INSTANCE.deleteBysameUUID(note.getSameUUID(), null);
                                        showChapter();
                                    }
                                })
                                .setNeutralButton(getString(R.string.dialog_close), null)
                                .show();
                    }
                });
            }
        });
    }

    /** Called from the page when the bookmark mark of a verse is tapped: shows or deletes it. */
    @JavascriptInterface
    public void existBookmark(final String id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BookmarkTasks.INSTANCE.getByPoemIndex(id, new BookmarkTasks.OnGotByIdCallback() {
                    @Override
                    public void onSuccess(final Bookmark bookmark) {
                        // A tap with no stored bookmark does nothing.
                        if (bookmark == null) {
                            return;
                        }
                        new AlertDialog.Builder(ReaderBible_Activity.this)
                                .setTitle(getString(R.string.reader_bookmark))
                                .setMessage(bookmark.getName())
                                .setNegativeButton(getString(R.string.reader_delete), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletes every bookmark created with this one in the same
                                        // action, since they share its sameUUID.
                                        BookmarkTasks.INSTANCE.deleteBysameUUID(bookmark.getSameUUID(), null);
                                        showChapter();
                                    }
                                })
                                .setPositiveButton(getString(R.string.dialog_close), null)
                                .show();
                    }
                });
            }
        });
    }

    private void bookmarkSelected() {
        // One UUID for the whole selection groups these bookmarks, so existBookmark later deletes
        // them together.
        String sameUUID = UUID.randomUUID().toString();
        for (String id : selected) {
            Bookmark item = new Bookmark();
            item.setName(verseName(verses.get(id)));
            // The book index comes from Reader's own current state, not from the xmlIndex field.
            item.setXmlIndex(Reader.getNowXMLIndex());
            item.setChapterIndex(chapterIndex);
            item.setPoemIndex(id);
            item.setTranslation(translation);
            BookmarkTasks.INSTANCE.add(item, sameUUID, null);
        }
        // Redraws so the new bookmark marks show; this also clears the selection.
        showChapter();
    }

    private void noteSelected() {
        final EditText editText = new EditText(this);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.reader_note))
                .setView(editText)
                .setPositiveButton(getString(R.string.reader_note_save), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The UUID is made only on save, so a closed dialog stores nothing.
                        String sameUUID = UUID.randomUUID().toString();
                        for (String id : selected) {
                            Note item = new Note();
                            item.setName(verseName(verses.get(id)));
                            item.setXmlIndex(Reader.getNowXMLIndex());
                            item.setChapterIndex(chapterIndex);
                            item.setPoemIndex(id);
                            item.setTranslation(translation);
                            // Every selected verse gets the same text, so the group reads as a
                            // single note.
                            item.setNote(editText.getText().toString());
                            NoteTasks.INSTANCE.add(item, sameUUID, null);
                        }
                        showChapter();
                    }
                })
                .setNegativeButton(getString(R.string.dialog_close), null)
                .show();
    }

    private void highlightSelected() {
        // Offers twelve colours, taken from the string resources colorSelect0 to colorSelect11.
        CharSequence[] labels = new CharSequence[12];
        for (int i = 0; i < labels.length; i++) {
            String color = getString(getResources().getIdentifier("colorSelect" + i, "string", getPackageName()));
            // Each label is a bar in its colour and a number from 1, while the colorIndex passed
            // on is the 0-based position: label 3 stores index 2.
            labels[i] = android.text.Html.fromHtml("<font color='" + color + "'>&#9608;&#9608;&#9608;</font> " + (i + 1));
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.reader_highlight))
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int colorIndex) {
                        String sameUUID = UUID.randomUUID().toString();
                        for (String id : selected) {
                            // A verse that is already highlighted is recoloured instead of getting
                            // a second record; only the new records share this sameUUID.
                            if (SelectPoemTasks.INSTANCE.isItemExists(id)) {
                                SelectPoemTasks.INSTANCE.updateColorIndexOnPoemIndex(id, colorIndex);
                            } else {
                                SelectPoem item = new SelectPoem();
                                item.setName(verseName(verses.get(id)));
                                item.setXmlIndex(Reader.getNowXMLIndex());
                                item.setChapterIndex(chapterIndex);
                                item.setPoemIndex(id);
                                item.setTranslation(translation);
                                item.setColorIndex(colorIndex);
                                SelectPoemTasks.INSTANCE.add(item, sameUUID, null);
                            }
                        }
                        showChapter();
                    }
                })
                .show();
    }

    /** Károli, Csia, then each downloaded translation. */
    private ArrayList<String> translations() {
        ArrayList<String> names = new ArrayList<>(Arrays.asList(Reader.DEFAULT_TRANSLATION_KAROLI, Reader.DEFAULT_TRANSLATION_CSIA));
        // A downloaded translation is a preference "downloaded_<name>" set to true, for example
        // "downloaded_ABC" gives "ABC". Keys starting with "downloaded_lastno_" are skipped, and
        // these names follow the order of getAll's map.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getKey().startsWith("downloaded_") && !entry.getKey().startsWith("downloaded_lastno_")
                    && Boolean.TRUE.equals(entry.getValue())) {
                names.add(entry.getKey().substring("downloaded_".length()));
            }
        }
        return names;
    }

    private void pickTranslation() {
        final ArrayList<String> names = translations();
        // The download entry is always added last, so the last index opens the download screen.
        names.add(getString(R.string.reader_new_translation));
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.reader_translation))
                .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == names.size() - 1) {
                            NewTranslationDownload_Activity.start(ReaderBible_Activity.this);
                        } else {
                            translation = names.get(which);
                            // Clearing `verses` lets openBook accept book 1 of the new translation
                            // even when it holds no verses, and the old scroll target is dropped.
                            scrollToPoem = null;
                            verses.clear();
                            openBook(1, 0);
                        }
                    }
                })
                .show();
    }

    /** The books of the translation, by their file numbers, then the chapters of the chosen one. */
    private void pickBook() {
        // File names come from the assets for built-in translations and from the folder for
        // others; a folder that cannot be listed gives no books.
        String[] files = builtIn() ? listAssets(folder()) : new File(folder()).list();
        final ArrayList<Integer> books = new ArrayList<>();
        for (String file : files == null ? new String[0] : files) {
            // Only names made of digits plus ".xml" count, and "05.xml" becomes book 5.
            if (file.matches("\\d+\\.xml")) {
                books.add(Integer.parseInt(file.replace(".xml", "")));
            }
        }
        // Sorting as numbers puts book 10 after book 9, not after book 1.
        java.util.Collections.sort(books);
        String[] labels = new String[books.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = getString(R.string.reader_book, books.get(i));
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.reader_pick_book))
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickChapter(books.get(which));
                    }
                })
                .show();
    }

    private String[] listAssets(String path) {
        try {
            return getAssets().list(path);
        } catch (java.io.IOException e) {
            return new String[0];
        }
    }

    private void pickChapter(final int book) {
        // PageTurner parses the chosen book only to get its chapter names; the dialog position
        // then becomes the 0-based chapter index passed to openBook.
        PageTurner pageTurner = PageTurner.getInstance(getAssets());
        pageTurner.getNewXML(translation, book);
        final String[] chapters = pageTurner.getChapters().toArray(new String[0]);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.reader_pick_chapter))
                .setItems(chapters, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        scrollToPoem = null;
                        openBook(book, which);
                    }
                })
                .show();
    }

    /** The first selected verse in each other translation that has it; a tap opens the reader there. */
    private void showSameVerse() {
        // Uses the first verse in tap order; the button only shows while the selection is not
        // empty, so index 0 exists.
        Item_Reader verse = verses.get(selected.get(0));
        GetSamePoems samePoems = GetSamePoems.getInstance(this);
        ArrayList<String[]> rows = new ArrayList<>();
        for (String other : translations()) {
            if (other.equals(translation)) {
                continue;
            }
            // Looks the verse up by chapter, verse number and b_id, so chap and v_id must be
            // numeric strings.
            samePoems.getNewXML(other, Integer.parseInt(verse.getChap()), Integer.parseInt(verse.getV_id()), verse.getB_id());
            GetSamePoems.Item_Reader_Plus found = samePoems.getSelectedSubInXML();
            if (found != null) {
                // Each row holds five strings for ListAdapterSamePoem: the HTML label, book index,
                // chapter index, translation and b_id.
                rows.add(new String[]{"<b>" + other + "</b><br>" + verseName(found.getItem()) + " " + verseText(found.getItem()),
                        "" + found.getXmlIndex(), "" + found.getChapterIndex(), other, verse.getB_id()});
            }
        }
        // With no match in any other translation, a toast is shown instead of an empty list.
        if (rows.isEmpty()) {
            Utils.showToast(this, getString(R.string.reader_same_not_found));
            return;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ListAdapterSamePoem(this, rows));
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.reader_same))
                .setView(list)
                .setPositiveButton(getString(R.string.dialog_close), null)
                .show();
    }
}
