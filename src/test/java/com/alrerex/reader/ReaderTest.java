/*
 * Drives the Bible reader under Robolectric with the taps a user makes, then checks its title, the
 * HTML handed to its WebView and the rows written to the Realm store. Before each test all three
 * stores are emptied and a fresh home screen is started, and openReader reaches the reader through
 * the home screen's layout_item5. The helpers read the title view and the last page loaded, click
 * a row of the newest alert dialog, and count substring hits. The last test skips the screen and
 * calls the Reader, PageTurner and GetSamePoems singletons directly. For those calls it supplies a
 * preference flag and a translation file written to external storage.
 */
package com.alrerex.reader;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrerex.AppTestSupport;
import com.alrerex._utils.pageturner.PageTurner;
import com.alrerex._utils.reader.GetSamePoems;
import com.alrerex._utils.reader.Reader;
import com.alrerex._utils.reader.ReaderChapterInfo;
import com.alrerex.realm.models.Bookmark;
import com.alrerex.realm.models.Note;
import com.alrerex.realm.tasks.BookmarkTasks;
import com.alrerex.realm.tasks.NoteTasks;
import com.alrerex.realm.tasks.SelectPoemTasks;
import com.alrerex.storybook.Category_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.RealmResults;
import hu.alrerex.szentbiblia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Bible reader, opened from the home screen as a user opens it. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest extends AppTestSupport {

    /**
     * Home screen started anew in openHome before every test; the last test also takes its assets
     * and context from it.
     */
    private Category_Activity home;

    @Before
    public void openHome() {
        // Clearing bookmarks, notes and highlights first keeps exact checks, such as two bookmark
        // icons or two stored rows, from counting rows an earlier test left behind.
        BookmarkTasks.INSTANCE.deleteAll();
        NoteTasks.INSTANCE.deleteAll();
        SelectPoemTasks.INSTANCE.deleteAll();
        home = startHome();
    }

    /**
     * Taps layout_item5 on the home screen and returns the ReaderBible_Activity that the tap
     * starts; every screen test below begins here.
     */
    private ReaderBible_Activity openReader() {
        tap(home, R.id.layout_item5);
        return next(home, ReaderBible_Activity.class);
    }

    /**
     * The title is the translation name, a newline, then book and chapter, as in "Károli
     * Gáspár\n1Mózes 1"; tests compare it whole or cut the name off.
     */
    private static String title(ReaderBible_Activity reader) {
        return ((TextView) reader.findViewById(R.id.tv_reader_title)).getText().toString();
    }

    /**
     * Returns the HTML of the latest loadDataWithBaseURL call on the reader's WebView, which is
     * the page currently shown.
     */
    private static String page(ReaderBible_Activity reader) {
        return shadowOf((WebView) reader.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Clicks the given zero-based row of the newest alert dialog, then calls idle so the click's
     * effects are in place before the caller looks at the screen.
     */
    private static void pick(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        idle();
    }

    /**
     * With limit -1 the split keeps trailing empty pieces, so n hits always give n+1 pieces, even
     * when the last hit ends the text: "a.png b.png" split on ".png" gives "a", " b" and "", 3
     * pieces, 2 hits. Pattern.quote makes the dot literal, and the part doubles as the failure
     * message.
     */
    private static void count(String text, String part, int times) {
        assertEquals(part, times, text.split(java.util.regex.Pattern.quote(part), -1).length - 1);
    }

    @Test
    public void theReaderOpensOnKarolisFirstBookAndMovesBetweenBooksAndChapters() {
        ReaderBible_Activity reader = openReader();
        assertEquals("Károli Gáspár\n1Mózes 1", title(reader));
        assertTrue(page(reader).contains("Kezdetben teremté Isten az eget és a földet."));

        // The verse links read as text: the body's colour, no underline.
        assertTrue(page(reader).contains("<style>a{color:inherit;text-decoration:none}</style></head>"));

        // Chapter by chapter, on past a book's end; book 3 is not shipped, so 2Mózes 2 stays.
        List<String> titles = new ArrayList<>();
        // Four forward taps then four back taps; the trace runs 1Mózes 1 to 1Mózes 2, 2Mózes 1,
        // 2Mózes 2, stays there, then back to 1Mózes 1, where the last back tap also stays.
        for (int button : new int[]{R.id.btn_next_book, R.id.btn_next_book, R.id.btn_next_book, R.id.btn_next_book,
                R.id.btn_prev_book, R.id.btn_prev_book, R.id.btn_prev_book, R.id.btn_prev_book}) {
            tap(reader, button);
            // Drops the translation prefix so only book and chapter are collected.
            titles.add(title(reader).substring("Károli Gáspár\n".length()));
        }
        assertEquals(Arrays.asList("1Mózes 2", "2Mózes 1", "2Mózes 2", "2Mózes 2", "2Mózes 1", "1Mózes 2", "1Mózes 1", "1Mózes 1"), titles);

        // Picking a chapter takes two dialogs in turn; row 3 of the first and row 2 of the second
        // lead to János 3.
        tap(reader, R.id.btn_pick_chapter);
        pick(3);
        pick(2);
        assertEquals("Károli Gáspár\nJános 3", title(reader));
        assertTrue(page(reader).contains("Mert úgy szerette Isten e világot"));
        // Kánában stands in János 2 (the chapter-2 HTML checked below begins with Harmadnapon), so
        // its absence shows only the picked chapter was loaded.
        assertFalse(page(reader).contains("Kánában"));
    }

    @Test
    public void switchingToCsiaAndBack() {
        ReaderBible_Activity reader = openReader();
        // Row 1 of the translation dialog is Csia Lajos, which opens on Máté 1 rather than on a
        // 1Mózes chapter.
        tap(reader, R.id.btn_translation);
        pick(1);
        assertEquals("Csia Lajos\nMáté 1", title(reader));
        assertTrue(page(reader).contains("Jézus Krisztus, Dávid fia, Ábrahám fia származásának könyve."));
        tap(reader, R.id.btn_translation);
        // Row 0 returns to Károli on its first chapter.
        pick(0);
        assertEquals("Károli Gáspár\n1Mózes 1", title(reader));
    }

    @Test
    public void twoSelectedVersesAreBookmarkedNotedAndHighlighted() {
        ReaderBible_Activity reader = openReader();
        // selectId returns true once the verse is selected; the ids are the stored poemIndex
        // values, and k01001003 is later stored under the name 1Mózes 1:3.
        assertTrue(reader.selectId("k01001001"));
        assertTrue(reader.selectId("k01001003"));
        // Lets the selection bring up the verse action bar before its visibility is read.
        idle();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.LL_verse_actions).getVisibility());

        // Bookmarking marks both selected verses, so the reloaded page shows bookmark.png twice,
        // and the action bar closes; that is why each later action selects the same two verses
        // again.
        tap(reader, R.id.btn_verse_bookmark);
        count(page(reader), "bookmark.png", 2);
        assertEquals(View.GONE, reader.findViewById(R.id.LL_verse_actions).getVisibility());

        reader.selectId("k01001001");
        reader.selectId("k01001003");
        tap(reader, R.id.btn_verse_note);
        // The note dialog's view is its EditText; the positive button saves that text for every
        // selected verse.
        AlertDialog noteDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(noteDialog).getView()).setText("A teremtés kezdete");
        noteDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        count(page(reader), "note.png", 2);

        reader.selectId("k01001001");
        reader.selectId("k01001003");
        tap(reader, R.id.btn_verse_highlight);
        // Highlight row 3 colours both verses with the colorSelect3 string as their CSS background
        // colour.
        pick(3);
        count(page(reader), "background-color:" + string(R.string.colorSelect3), 2);

        final List<String> rows = new ArrayList<>();
        // The assertion right after reads rows, so this relies on getAll calling onSuccess before
        // it returns.
        BookmarkTasks.INSTANCE.getAll(new BookmarkTasks.OnGotAllCallback() {
            @Override
            public void onSuccess(RealmResults<Bookmark> result) {
                for (Bookmark item : result) {
                    rows.add(item.getName() + "|" + item.getPoemIndex() + "|" + item.getXmlIndex() + "|" + item.getChapterIndex() + "|" + item.getTranslation());
                }
            }
        });
        // Rows read name|poemIndex|xmlIndex|chapterIndex|translation, newest first, so verse 3
        // comes before verse 1; both have xmlIndex 0 and chapterIndex 0, the first book's first
        // chapter.
        assertEquals(Arrays.asList("1Mózes 1:3|k01001003|0|0|Károli Gáspár", "1Mózes 1:1|k01001001|0|0|Károli Gáspár"), rows);
        // The two notes written in one save share a sameUUID, so looking it up from either verse
        // counts both rows.
        assertEquals(2, NoteTasks.INSTANCE.countBySameUUID(oneNote("k01001001").getSameUUID()));
    }

    /**
     * Returns the note stored for a poemIndex through the callback, or null when no note is handed
     * over, which the deletion check relies on.
     */
    private static Note oneNote(String poemIndex) {
        final Note[] note = new Note[1];
        NoteTasks.INSTANCE.getByPoemIndex(poemIndex, new NoteTasks.OnGotByIdCallback() {
            @Override
            public void onSuccess(Note result) {
                note[0] = result;
            }
        });
        return note[0];
    }

    @Test
    public void aNoteIsShownChangedAndDeleted() {
        ReaderBible_Activity reader = openReader();
        reader.selectId("k01001002");
        tap(reader, R.id.btn_verse_note);
        AlertDialog noteDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(noteDialog).getView()).setText("sötétség");
        noteDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // existNote opens the dialog for a verse that already has a note, its EditText holding the
        // stored text.
        reader.existNote("k01001002");
        idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = (EditText) shadowOf(shown).getView();
        assertEquals("sötétség", text.getText().toString());
        text.setText("világosság");
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("világosság", oneNote("k01001002").getNote());

        reader.existNote("k01001002");
        idle();
        // On this dialog the negative button deletes the note; both the stored row and the page's
        // note icon go.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(oneNote("k01001002"));
        count(page(reader), "note.png", 0);
    }

    @Test
    public void aVerseOpensInTheOtherTranslationFromTheSameVerseList() {
        ReaderBible_Activity reader = openReader();
        tap(reader, R.id.btn_pick_chapter);
        pick(3);
        pick(2);
        // With János 3 open in Károli, the same-verse list offers one row from Csia.
        reader.selectId("k43003003");
        tap(reader, R.id.btn_verse_same);
        ListView sameVerses = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(1, sameVerses.getAdapter().getCount());
        View row = sameVerses.getAdapter().getView(0, null, sameVerses);
        TextView content = (TextView) row.findViewById(R.id.listitem_profile_content);
        assertTrue(content.getText().toString().contains("Mert Isten úgy szerette a világot"));
        // Clicking the row's text starts a new reader in the other translation and finishes this
        // one.
        content.performClick();

        ReaderBible_Activity csia = next(reader, ReaderBible_Activity.class);
        assertTrue(reader.isFinishing());
        assertEquals("Csia Lajos\nJános 3", title(csia));
    }

    @Test
    public void copyAndShareCarryTheVerseText() {
        ReaderBible_Activity reader = openReader();
        reader.selectId("k01001003");
        tap(reader, R.id.btn_verse_copy);
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is "book chapter:verse", a space, then the verse text.
        assertEquals("1Mózes 1:3 És monda Isten: Legyen világosság: és lőn világosság.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(reader, R.id.btn_verse_share);
        Intent share = shadowOf(reader).getNextStartedActivity();
        // Sharing sends the same string the copy put on the clipboard.
        assertEquals("1Mózes 1:3 És monda Isten: Legyen világosság: és lőn világosság.", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readerRulesBookBoundsChaptersVerseNumbersAndTheSameVerse() throws Exception {
        // The screen is opened first and then left aside; the calls below go straight to the
        // Reader singleton.
        openReader();
        Reader reader = Reader.getInstance();
        // At the last book of either translation the next book index comes back as 0, and so does
        // the previous index before Csia's book 1; from book 1 the next one is 2.
        reader.getNewXML(Reader.DEFAULT_TRANSLATION_KAROLI, Reader.karoli_max);
        assertEquals(0, Reader.getNextXMLIndex());
        reader.getNewXML(Reader.DEFAULT_TRANSLATION_CSIA, 1);
        assertEquals(0, Reader.getPrevXMLIndex());
        assertEquals(2, Reader.getNextXMLIndex());
        reader.getNewXML(Reader.DEFAULT_TRANSLATION_CSIA, Reader.csia_max);
        assertEquals(0, Reader.getNextXMLIndex());

        reader.getNewXML(Reader.DEFAULT_TRANSLATION_KAROLI, 43);
        // Károli's book 43 holds three chapters here, and index 1 is János 2.
        List<ReaderChapterInfo> chapters = reader.getChapters();
        assertEquals(3, chapters.size());
        assertEquals("János 2", chapters.get(1).getFullname());
        // Each verse starts with its number in a sup element.
        assertTrue(chapters.get(1).getContentHtml().contains("<sup>1. </sup>Harmadnapon"));
        // Nikodémus belongs to János 3, so the chapter's HTML stops at its own end.
        assertFalse(chapters.get(1).getContentHtml().contains("Nikodémus"));
        PageTurner pageTurner = PageTurner.getInstance(home.getAssets());
        pageTurner.getNewXML(Reader.DEFAULT_TRANSLATION_KAROLI, 43);
        // PageTurner gives the same book's chapters as the strings "1" to "3".
        assertEquals(Arrays.asList("1", "2", "3"), pageTurner.getChapters());

        prefs().edit().putBoolean("cb_bible_show_numbers", false).apply();
        reader.getNewXML(Reader.DEFAULT_TRANSLATION_KAROLI, 43);
        // With cb_bible_show_numbers off, the number is still written out but hidden by
        // display:none.
        assertTrue(reader.getChapters().get(1).getContentHtml().contains("<sup style='display:none'>1. </sup>Harmadnapon"));

        // A downloaded translation whose chapter opens with a verse without text still loads.
        File book = new File(Environment.getExternalStorageDirectory(), "Biblia_temakereso/translations/Próba/01.xml");
        // Builds a three-verse 01.xml for a translation named Próba and records 1 as its
        // downloaded_lastno before loading it; the second verse is the empty one.
        book.getParentFile().mkdirs();
        Files.writeString(book.toPath(), "<bible>" + verse(1, "1. Kezdetben") + verse(2, "") + verse(2, "2. Második") + "</bible>");
        prefs().edit().putInt("downloaded_lastno_Próba", 1).apply();
        reader.getNewXML("Próba", 1);
        // The chapter opened by the empty verse still gets the name 1Mózes 2 at index 1.
        assertEquals("1Mózes 2", reader.getChapters().get(1).getFullname());

        GetSamePoems samePoems = GetSamePoems.getInstance(home);
        // With 2, 1 and "43" the Csia lookup lands on c43002001 at xmlIndex 4.
        samePoems.getNewXML(Reader.DEFAULT_TRANSLATION_CSIA, 2, 1, "43");
        assertEquals(4, samePoems.getSelectedSubInXML().getXmlIndex());
        assertEquals("c43002001", samePoems.getSelectedSubInXML().getItem().getId());
        samePoems.getNewXML(Reader.DEFAULT_TRANSLATION_CSIA, 1, 1, "1");
        // With "1" in the last place nothing is found and null comes back.
        assertNull(samePoems.getSelectedSubInXML());
    }

    /**
     * Builds one verse element in the shape the reader parses; the id is p0100, the chapter and
     * 001, with book 1Mózes and bib Próba fixed.
     */
    private static String verse(int chapter, String text) {
        return "<verse><id>p0100" + chapter + "001</id><b_id>1</b_id><book>1Mózes</book><chap>" + chapter + "</chap><v_id>1</v_id><con>"
                + text + "</con><bib>Próba</bib></verse>";
    }
}
