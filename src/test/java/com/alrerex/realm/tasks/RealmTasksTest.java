/*
 * Runs BookmarkTasks, NoteTasks and SelectPoemTasks against a real Realm under Robolectric,
 * covering ids, listing order, updates, deletes and the tab-separated export. Every test begins
 * with all three tables emptied, builds rows with fixed fields through small factories and passes
 * a sameUUID with each add. Queries report through callbacks, and the tests gather results into
 * local lists or one-element arrays that they read as soon as the call returns. So every check
 * relies on those callbacks running before the call ends.
 */
package com.alrerex.realm.tasks;

import com.alrerex.realm.models.Bookmark;
import com.alrerex.realm.models.Note;
import com.alrerex.realm.models.SelectPoem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmResults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The reader's store of bookmarks, notes and highlights, through App.getRealmConfig() as the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class RealmTasksTest {

    /**
     * Tables outlive a single test, so all three are cleared first and ids and counts start from
     * an empty store.
     */
    @Before
    public void emptyStore() {
        BookmarkTasks.INSTANCE.deleteAll();
        NoteTasks.INSTANCE.deleteAll();
        SelectPoemTasks.INSTANCE.deleteAll();
    }

    /**
     * Bookmark with xmlIndex 1 and chapterIndex 2; its name ends in the poemIndex, so export lines
     * can be matched to rows.
     */
    private static Bookmark bookmark(String poemIndex, String translation) {
        Bookmark item = new Bookmark();
        item.setName("1Móz 1:" + poemIndex);
        item.setXmlIndex(1);
        item.setChapterIndex(2);
        item.setPoemIndex(poemIndex);
        item.setTranslation(translation);
        return item;
    }

    /**
     * Every note is in translation karoligaspar, so deleting that translation removes all notes.
     */
    private static Note note(String poemIndex, String text) {
        Note item = new Note();
        item.setName("Jn 3:" + poemIndex);
        item.setXmlIndex(43);
        item.setChapterIndex(3);
        item.setPoemIndex(poemIndex);
        item.setNote(text);
        item.setTranslation("karoligaspar");
        return item;
    }

    /**
     * Every highlight is in translation csialajos, with the colour index given.
     */
    private static SelectPoem highlight(String poemIndex, int colorIndex) {
        SelectPoem item = new SelectPoem();
        item.setName("Zsolt 23:" + poemIndex);
        item.setXmlIndex(19);
        item.setChapterIndex(23);
        item.setPoemIndex(poemIndex);
        item.setColorIndex(colorIndex);
        item.setTranslation("csialajos");
        return item;
    }

    /**
     * Ids in the order getAll returns them, which these tests show is newest first.
     */
    private static List<Integer> bookmarkIds() {
        final List<Integer> ids = new ArrayList<>();
        BookmarkTasks.INSTANCE.getAll(new BookmarkTasks.OnGotAllCallback() {
            @Override
            public void onSuccess(RealmResults<Bookmark> result) {
                for (Bookmark item : result) ids.add(item.getId());
            }
        });
        return ids;
    }

    @Test
    public void bookmarksAreAddedWithTheNextIdAndListedNewestFirst() {
        BookmarkTasks.INSTANCE.add(bookmark("10", "karoligaspar"), "u1", null);
        BookmarkTasks.INSTANCE.add(bookmark("11", "karoligaspar"), "u1", null);
        BookmarkTasks.INSTANCE.add(bookmark("12", "csialajos"), "u2", null);

        // Three adds on an empty table get ids 0, 1 and 2, listed newest first.
        assertEquals(List.of(2, 1, 0), bookmarkIds());
        assertTrue(BookmarkTasks.INSTANCE.isItemExists("11"));
        assertFalse(BookmarkTasks.INSTANCE.isItemExists("13"));
        // Two of the three rows were added under u1.
        assertEquals(2, BookmarkTasks.INSTANCE.countBySameUUID("u1"));
        final Bookmark[] found = new Bookmark[1];
        BookmarkTasks.INSTANCE.getByPoemIndex("12", new BookmarkTasks.OnGotByIdCallback() {
            @Override
            public void onSuccess(Bookmark result) {
                found[0] = result;
            }
        });
        // The uuid passed to add is stored as the row's sameUUID, next to the bookmark's own
        // fields.
        assertEquals("u2", found[0].getSameUUID());
        assertEquals("csialajos", found[0].getTranslation());
    }

    @Test
    public void theNextIdIsTheHighestPlusOneAndZeroOnAnEmptyTable() {
        BookmarkTasks.INSTANCE.add(bookmark("1", "karoligaspar"), "a", null);
        BookmarkTasks.INSTANCE.add(bookmark("2", "karoligaspar"), "b", null);
        BookmarkTasks.INSTANCE.add(bookmark("3", "karoligaspar"), "c", null);
        // Ids are now 0, 1 and 2, and this removes id 1; the next add takes the highest plus one,
        // 3, not the freed 1, so the list reads 3, 2, 0.
        BookmarkTasks.INSTANCE.deleteBysameUUID("b", null);
        BookmarkTasks.INSTANCE.add(bookmark("4", "karoligaspar"), "d", null);
        assertEquals(List.of(3, 2, 0), bookmarkIds());

        // On an empty table the next id is 0 again.
        BookmarkTasks.INSTANCE.deleteAll();
        BookmarkTasks.INSTANCE.add(bookmark("5", "karoligaspar"), "e", null);
        assertEquals(List.of(0), bookmarkIds());
    }

    @Test
    public void aNoteIsChangedOnEveryRowOfItsSameUuidAndNoOther() {
        NoteTasks.INSTANCE.add(note("16", "Isten szeretete"), "verses", null);
        NoteTasks.INSTANCE.add(note("17", "Isten szeretete"), "verses", null);
        NoteTasks.INSTANCE.add(note("18", "másik"), "other", null);

        // Only the two verses rows take the new text; row 18 under other keeps másik.
        NoteTasks.INSTANCE.updateNoteOnsameUUID("verses", "örök élet");

        final List<String> notes = new ArrayList<>();
        NoteTasks.INSTANCE.getAll(new NoteTasks.OnGotAllCallback() {
            @Override
            public void onSuccess(RealmResults<Note> result) {
                for (Note item : result) notes.add(item.getPoemIndex() + "=" + item.getNote());
            }
        });
        // Newest first, so row 18 leads.
        assertEquals(List.of("18=másik", "17=örök élet", "16=örök élet"), notes);
        assertEquals(2, NoteTasks.INSTANCE.countBySameUUID("verses"));
        assertTrue(NoteTasks.INSTANCE.isItemExists("16"));
    }

    @Test
    public void aHighlightIsRecolouredByPoemIndexOrBySameUuid() {
        SelectPoemTasks.INSTANCE.add(highlight("1", 0), "s1", null);
        SelectPoemTasks.INSTANCE.add(highlight("2", 0), "s1", null);
        SelectPoemTasks.INSTANCE.add(highlight("3", 0), "s2", null);

        // By poemIndex only row 3 changes; row 1 keeps colour 0.
        SelectPoemTasks.INSTANCE.updateColorIndexOnPoemIndex("3", 5);
        assertEquals(5, SelectPoemTasks.INSTANCE.getByPoemIndex("3").getColorIndex());
        assertEquals(0, SelectPoemTasks.INSTANCE.getByPoemIndex("1").getColorIndex());

        // By sameUUID both s1 rows become 7, and row 3 keeps the 5 it got above.
        SelectPoemTasks.INSTANCE.updateColorIndexOnsameUUID("s1", 7);
        assertEquals(7, SelectPoemTasks.INSTANCE.getByPoemIndex("1").getColorIndex());
        assertEquals(7, SelectPoemTasks.INSTANCE.getByPoemIndex("2").getColorIndex());
        assertEquals(5, SelectPoemTasks.INSTANCE.getByPoemIndex("3").getColorIndex());
        // An unknown poemIndex gives null.
        assertNull(SelectPoemTasks.INSTANCE.getByPoemIndex("4"));
    }

    @Test
    public void eachDeleteRemovesWhatItSaysAndNoMore() {
        // Two highlights share poemIndex 1 under different uuids, so one delete by that index can
        // be told apart from deleting both.
        SelectPoemTasks.INSTANCE.add(highlight("1", 1), "s1", null);
        SelectPoemTasks.INSTANCE.add(highlight("1", 2), "s2", null);
        SelectPoemTasks.INSTANCE.add(highlight("2", 3), "s2", null);
        NoteTasks.INSTANCE.add(note("5", "a"), "n1", null);
        NoteTasks.INSTANCE.add(note("6", "b"), "n2", null);
        BookmarkTasks.INSTANCE.add(bookmark("7", "karoligaspar"), "b1", null);
        BookmarkTasks.INSTANCE.add(bookmark("8", "csialajos"), "b2", null);

        // By poemIndex only the first of the two rows goes.
        SelectPoemTasks.INSTANCE.deleteByPoemIndex("1", null);
        // The export has one line per row, so two lines mean one of three rows went; the row left
        // at poemIndex 1 has colour 2, the one added under s2.
        assertEquals(2, SelectPoemTasks.INSTANCE.generateDatasToServer().split("\n").length);
        assertEquals(2, SelectPoemTasks.INSTANCE.getByPoemIndex("1").getColorIndex());

        SelectPoemTasks.INSTANCE.deleteBysameUUID("s2", null);
        // Removing s2 takes both remaining rows, and an empty table exports the empty string.
        assertEquals("", SelectPoemTasks.INSTANCE.generateDatasToServer());

        NoteTasks.INSTANCE.deleteByPoemIndex("5", null);
        assertFalse(NoteTasks.INSTANCE.isItemExists("5"));
        assertTrue(NoteTasks.INSTANCE.isItemExists("6"));

        // Removing csialajos bookmarks leaves only id 0, the karoligaspar one.
        BookmarkTasks.INSTANCE.deleteByTranslation("csialajos", null);
        assertEquals(List.of(0), bookmarkIds());
        // All notes are karoligaspar, so n2 goes as well and its count is 0.
        NoteTasks.INSTANCE.deleteByTranslation("karoligaspar", null);
        assertEquals(0, NoteTasks.INSTANCE.countBySameUUID("n2"));

        // A poemIndex with no row deletes nothing, and the next write still goes through.
        BookmarkTasks.INSTANCE.deleteByPoemIndex("99", null);
        NoteTasks.INSTANCE.deleteByPoemIndex("99", null);
        SelectPoemTasks.INSTANCE.deleteByPoemIndex("99", null);
        // Only id 0 is left, so the new bookmark gets 1.
        BookmarkTasks.INSTANCE.add(bookmark("9", "karoligaspar"), "b3", null);
        assertEquals(List.of(1, 0), bookmarkIds());
    }

    @Test
    public void generateDatasToServerGivesOneTabSeparatedLineARowNewestFirst() {
        BookmarkTasks.INSTANCE.add(bookmark("10", "karoligaspar"), "u1", null);
        BookmarkTasks.INSTANCE.add(bookmark("11", "csialajos"), "u2", null);
        NoteTasks.INSTANCE.add(note("16", "hit"), "n1", null);
        SelectPoemTasks.INSTANCE.add(highlight("1", 4), "s1", null);

        // Bookmark fields run name, xmlIndex, chapterIndex, poemIndex, translation and sameUUID,
        // each line ending in a newline, newest row first.
        assertEquals("1Móz 1:11\t1\t2\t11\tcsialajos\tu2\n1Móz 1:10\t1\t2\t10\tkaroligaspar\tu1\n",
                BookmarkTasks.INSTANCE.generateDatasToServer());
        // Note lines put the note text before the translation.
        assertEquals("Jn 3:16\t43\t3\t16\thit\tkaroligaspar\tn1\n", NoteTasks.INSTANCE.generateDatasToServer());
        // Highlight lines put the colour index where note lines have the text.
        assertEquals("Zsolt 23:1\t19\t23\t1\t4\tcsialajos\ts1\n", SelectPoemTasks.INSTANCE.generateDatasToServer());
    }
}
