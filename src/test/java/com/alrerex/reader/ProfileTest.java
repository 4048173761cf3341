/*
 * Robolectric tests of the profile screen. Three of the four tests first mark verses in the reader
 * as a user does: three bookmarks, one note and one highlight. They then check the profile's
 * lists, deleting a row, and saving and loading through the backend against what the three task
 * singletons store. stored() joins the three server exports, so a whole state compares in one
 * assertion. The last test feeds the export format in directly and checks that it comes back
 * unchanged.
 */
package com.alrerex.reader;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrerex.AppTestSupport;
import com.alrerex.realm.tasks.BookmarkTasks;
import com.alrerex.realm.tasks.NoteTasks;
import com.alrerex.realm.tasks.SelectPoemTasks;
import com.alrerex.storybook.Category_Activity;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import hu.alrerex.szentbiblia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen: the reader's lists and their backup to the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    private Category_Activity home;

    @Before
    public void openHome() {
        // The stores are emptied and the login ended first, so every count and export below
        // reflects only what the test itself makes.
        BookmarkTasks.INSTANCE.deleteAll();
        NoteTasks.INSTANCE.deleteAll();
        SelectPoemTasks.INSTANCE.deleteAll();
        LoginManager.getInstance().logOut();
        home = startHome();
    }

    /** Bookmarks, a note and a highlight made in the reader, as a user makes them. */
    private ReaderBible_Activity markVersesInTheReader() {
        // This tap must start ReaderBible_Activity, or next fails.
        tap(home, R.id.layout_item5);
        ReaderBible_Activity reader = next(home, ReaderBible_Activity.class);
        reader.selectId("k01001001");
        tap(reader, R.id.btn_verse_bookmark);
        reader.selectId("k01001002");
        reader.selectId("k01001003");
        // With 1:2 and 1:3 selected after 1:1 was bookmarked, the bookmarks come to three in all,
        // the count the profile title shows.
        tap(reader, R.id.btn_verse_bookmark);
        reader.selectId("k01001002");
        tap(reader, R.id.btn_verse_note);
        // The note box is the latest alert dialog. Its view is used as the EditText, and the
        // positive button keeps the typed text.
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(note).getView()).setText("setétség és mélység");
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        reader.selectId("k01001003");
        tap(reader, R.id.btn_verse_highlight);
        // Picks the entry at index 5 of the highlight dialog's list for verse 1:3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        idle();
        return reader;
    }

    private Bookmark_Note_SelectPoem_Activity openProfile() {
        tap(home, R.id.iv_profile);
        return next(home, Bookmark_Note_SelectPoem_Activity.class);
    }

    private static String titleOf(Bookmark_Note_SelectPoem_Activity profile) {
        return ((TextView) profile.findViewById(R.id.tv_listadapter_title)).getText().toString();
    }

    private static List<String> rows(ListView list) {
        // Builds each row afresh from the adapter and collapses runs of whitespace. A two-line
        // note such as "Első sor: kezdetben\nMásodik sor" therefore reads as "Első sor: kezdetben
        // Második sor".
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView content = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.listitem_profile_content);
            rows.add(content.getText().toString().replaceAll("\\s+", " "));
        }
        return rows;
    }

    private static String stored() {
        // The three exports joined by "|", so one equality check covers bookmarks, notes and
        // highlights at once.
        return BookmarkTasks.INSTANCE.generateDatasToServer() + "|" + NoteTasks.INSTANCE.generateDatasToServer() + "|"
                + SelectPoemTasks.INSTANCE.generateDatasToServer();
    }

    @Test
    public void theListsShowWhatTheReaderMarkedNewestFirstAndARowOpensTheReaderThere() {
        markVersesInTheReader();
        Bookmark_Note_SelectPoem_Activity profile = openProfile();

        assertEquals("Könyvjelzők (3)", titleOf(profile));
        // Newest first: 1:1 was bookmarked before the other two, so it comes last.
        assertEquals(List.of("1Mózes 1:3 Károli Gáspár", "1Mózes 1:2 Károli Gáspár", "1Mózes 1:1 Károli Gáspár"), rows(Bookmark_Note_SelectPoem_Activity.listViewBookmarks));
        tap(profile, R.id.tab_notes);
        assertEquals("Jegyzetek (1)", titleOf(profile));
        assertEquals(List.of("1Mózes 1:2 Károli Gáspár setétség és mélység"), rows(Bookmark_Note_SelectPoem_Activity.listViewNotes));
        tap(profile, R.id.tab_highlights);
        assertEquals("Kiemelések (1)", titleOf(profile));
        assertEquals(View.VISIBLE, Bookmark_Note_SelectPoem_Activity.listViewHighlight.getVisibility());

        ListView bookmarks = Bookmark_Note_SelectPoem_Activity.listViewBookmarks;
        // Clicking the content of the top row, verse 1:3, starts the reader. The intent carries
        // the row's indices as strings.
        bookmarks.getAdapter().getView(0, null, bookmarks).findViewById(R.id.listitem_profile_content).performClick();
        Intent opened = shadowOf(profile).getNextStartedActivity();
        assertEquals("0", opened.getStringExtra("xmlIndex"));
        assertEquals("k01001003", opened.getStringExtra("poemIndex"));
        // Building the reader from that intent shows the translation and the book and chapter that
        // the row named.
        assertEquals("Károli Gáspár\n1Mózes 1", ((TextView) org.robolectric.Robolectric.buildActivity(ReaderBible_Activity.class, opened).setup().get()
                .findViewById(R.id.tv_reader_title)).getText().toString());
    }

    @Test
    public void aRowIsDeletedAfterTheQuestionAndAnEmptyListSaysSo() {
        markVersesInTheReader();
        Bookmark_Note_SelectPoem_Activity profile = openProfile();
        tap(profile, R.id.tab_notes);
        ListView notes = Bookmark_Note_SelectPoem_Activity.listViewNotes;
        // The delete icon asks first. The negative button is the one that deletes, as the counts
        // after it show.
        notes.getAdapter().getView(0, null, notes).findViewById(R.id.listitem_del).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.profile_item_delete_description), shadowOf(question).getMessage().toString());
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        // The tab title recounts at once, from 1 to 0.
        assertEquals("Jegyzetek (0)", titleOf(profile));
        assertEquals(0, NoteTasks.INSTANCE.countBySameUUID("any"));
        View empty = profile.findViewById(R.id.tv_listadapter_empty);
        android.view.ViewGroup lists = (android.view.ViewGroup) empty.getParent();
        // With no notes left, the empty-list message is the last child of the lists' parent.
        assertEquals(empty, lists.getChildAt(lists.getChildCount() - 1));
        // An empty store exports as the empty string, while the three bookmarks still export as
        // three lines.
        assertEquals("", NoteTasks.INSTANCE.generateDatasToServer());
        assertEquals(3, BookmarkTasks.INSTANCE.generateDatasToServer().split("\n").length);
    }

    /**
     * Runs on a 360 by 640 dp portrait phone, with native graphics so the text line count and view
     * heights below are measured for real.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBackupSavedAfterLoggingInShowsItsTimeAndIsLoadedBackWithEveryRowOnAPhone() throws Exception {
        ReaderBible_Activity reader = markVersesInTheReader();
        // A second note, written on two lines, as the note box lets a user write it.
        String twoLines = "Első sor: kezdetben\nMásodik sor: Istennél";
        reader.selectId("k01001001");
        tap(reader, R.id.btn_verse_note);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) shadowOf(note).getView()).setText(twoLines);
        note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Snapshot taken once both notes exist. Every successful load below must bring back
        // exactly this.
        String before = stored();
        Bookmark_Note_SelectPoem_Activity profile = openProfile();

        // Loading before anything is saved changes nothing.
        touch(profile, R.id.btn_profile_login);
        final TextView saveTime = (TextView) profile.findViewById(R.id.tv_profile_save_time);
        // Logging in fills the save time with the no-save text once the server has answered, so
        // the test polls until it is not empty.
        waitFor(() -> saveTime.getText().length() > 0);
        assertEquals(string(R.string.profile_no_save), saveTime.getText().toString());
        assertEquals("Helyi Felhasználó", ((TextView) profile.findViewById(R.id.tv_profile_fb_name)).getText().toString());
        // Cleared so the wait below matches only a toast raised by this load.
        ShadowToast.reset();
        touch(profile, R.id.btn_profile_load);
        waitFor(() -> "ERROR".equals(toast()));
        // The ERROR toast and the unchanged store show that a load with no saved backup leaves the
        // local rows alone.
        assertEquals(before, stored());

        touch(profile, R.id.btn_profile_save);
        waitFor(() -> string(R.string.profile_facebook_save_successful).equals(toast()));
        // Kept to compare against the label after the failed save at the end.
        String savedAt = saveTime.getText().toString();
        assertTrue(savedAt, savedAt.matches("Utolsó mentés: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Wiping the stores means only the load can bring rows back.
        BookmarkTasks.INSTANCE.deleteAll();
        NoteTasks.INSTANCE.deleteAll();
        SelectPoemTasks.INSTANCE.deleteAll();
        ShadowDialog.reset();
        touch(profile, R.id.btn_profile_load);
        // Bookmarks arriving marks the load as done. The full state must then match the snapshot,
        // two-line note included.
        waitFor(() -> BookmarkTasks.INSTANCE.generateDatasToServer().length() > 0);
        assertEquals(before, stored());
        assertEquals("Könyvjelzők (3)", titleOf(profile));
        // The two-line note is back whole, in the list and on its verse.
        tap(profile, R.id.tab_notes);
        assertEquals(List.of("1Mózes 1:1 Károli Gáspár Első sor: kezdetben Második sor: Istennél", "1Mózes 1:2 Károli Gáspár setétség és mélység"),
                rows(Bookmark_Note_SelectPoem_Activity.listViewNotes));
        // existNote opens the note box for verse 1:1. Its text keeps the line break that the list
        // row collapses.
        reader.existNote("k01001001");
        idle();
        assertEquals(twoLines, ((android.widget.EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        // The buttons show their words on a line each and leave the lists the rest of the screen.
        assertEquals(1, ((TextView) profile.findViewById(R.id.btn_profile_load)).getLineCount());
        assertTrue(profile.findViewById(R.id.RL_profile_lists).getHeight() > profile.getWindow().getDecorView().getHeight() / 3);

        // With the server out of reach, a save says so and not that it succeeded.
        backend.stop();
        touch(profile, R.id.btn_profile_save);
        waitFor(() -> "ERROR".equals(toast()));
        // The label still shows the earlier save, since a failed save must not replace it.
        assertEquals(savedAt, saveTime.getText().toString());
        // Restarted so the field points at a running server when the @After method stops it.
        backend = BackendServer.start();
    }

    @Test
    public void theBackupFormatSplitsBackIntoTheThreeTasks() {
        // Each row is tab-separated fields ending in a newline. The three sections are joined by
        // DATAS_SEPARATOR in the order bookmarks, notes, highlights.
        String datas = "1Mózes 1:1\t0\t0\tk01001001\tKároli Gáspár\tb1\n" + Bookmark_Note_SelectPoem_Activity.DATAS_SEPARATOR
                + "János 3:16\t42\t2\tk43003003\tMert úgy szerette\tKároli Gáspár\tn1\n" + Bookmark_Note_SelectPoem_Activity.DATAS_SEPARATOR
                + "Máté 2:1\t0\t1\tc40002001\t11\tCsia Lajos\ts1\nMáté 1:1\t0\t0\tc40001001\t0\tCsia Lajos\ts0\n";
        // A limit of -1 keeps trailing empty strings, so an empty last section still yields its
        // part.
        String[] parts = datas.split(Bookmark_Note_SelectPoem_Activity.DATAS_SEPARATOR, -1);
        BookmarkTasks.INSTANCE.addDatasFromServer(parts[0]);
        NoteTasks.INSTANCE.addDatasFromServer(parts[1]);
        SelectPoemTasks.INSTANCE.addDatasFromServer(parts[2]);

        // Each export must equal its imported section exactly, in the same row order.
        assertEquals(parts[0], BookmarkTasks.INSTANCE.generateDatasToServer());
        assertEquals(parts[1], NoteTasks.INSTANCE.generateDatasToServer());
        assertEquals(parts[2], SelectPoemTasks.INSTANCE.generateDatasToServer());
        // The "11" in the fifth field of the c40002001 row becomes that highlight's colour index.
        assertEquals(11, SelectPoemTasks.INSTANCE.getByPoemIndex("c40002001").getColorIndex());
        // Importing an empty section neither adds rows nor removes the ones already stored.
        BookmarkTasks.INSTANCE.addDatasFromServer("");
        assertEquals(parts[0], BookmarkTasks.INSTANCE.generateDatasToServer());
    }
}
