/*
 * Walks from the home tiles through category and story list screens to story and teaching pages,
 * and checks sorting, copying, sharing, going home and favourites. Many story list screens are
 * built directly with Robolectric and an intent carrying an id, so a test can start at any depth;
 * the helpers then tap list rows and take the screen each tap starts. Which story a page shows is
 * read from the pager's current item as an index into the StoryTitle array of the page's intent,
 * so titles, ids and headers are checked against those intent arrays. Favourites stored from one
 * page are read back by a favourites screen created afterwards.
 */
package com.alrerex.storybook;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.alrerex.AppTestSupport;
import com.alrerex.animals.SubCategoryAnimals_Activity;
import com.alrerex.history.SubCategoryHistory_Activity;
import com.alrerex.item.Item_StoryList;
import com.alrerex.jesus.SubCategoryJesus_Activity;
import com.alrerex.people.SubCategoryPeopleApostles_Activity;
import com.alrerex.people.SubCategoryPeopleJacobsChildren_Activity;
import com.alrerex.people.SubCategoryPeopleJudges_Activity;
import com.alrerex.people.SubCategoryPeopleKingsIsrael_Activity;
import com.alrerex.people.SubCategoryPeopleKings_Activity;
import com.alrerex.people.SubCategoryPeopleProphets_Activity;
import com.alrerex.people.SubCategoryPeople_Activity;
import com.alrerex.teachings.SubCategoryTeachingsWord_Activity;
import com.alrerex.teachings.SubCategoryTeachings_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hu.alrerex.szentbiblia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the home tiles down through the category screens to the story pages, and favourites. */
@RunWith(RobolectricTestRunner.class)
public class StoryBrowsingTest extends AppTestSupport {

    /** The title of the story that the page shows. */
    private static String shownTitle(Activity page) {
        // The pager position indexes the intent's StoryTitle array: position 1 of {Első, Második}
        // gives Második; a position past the array end throws.
        int current = ((ViewPager) page.findViewById(R.id.story_viewpager)).getCurrentItem();
        return page.getIntent().getStringArrayExtra("StoryTitle")[current];
    }

    private static String header(Activity page) {
        // The filetree text view holds the page header, which the tests compare with the story's
        // subcategory name.
        return ((android.widget.TextView) page.findViewById(R.id.filetree)).getText().toString();
    }

    private static int star(Activity page) {
        // Returns the resource id the star's drawable was created from, so tests can tell the
        // empty star from the filled one.
        return shadowOf(((android.widget.ImageView) page.findViewById(R.id.btn_favadd)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads the title of each adapter item in adapter order, so the result shows the list's
     * current sort.
     */
    private static List<String> listed(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((Item_StoryList) list.getAdapter().getItem(i)).getStoryTitle());
        }
        return titles;
    }

    /** Taps row position of a category screen's list and starts the next screen. */
    private static <T extends Activity> T open(Activity from, int position, Class<T> next) {
        // The row is taken from main_listview, the list of the category screens; story lists use
        // listView1 instead.
        tapRow(from, R.id.main_listview, position);
        return next(from, next);
    }

    private static String storyOpenedFrom(Activity storyList, int position) {
        // Taps a row of a story list, takes the story page it started and returns the title that
        // page opened on.
        tapRow(storyList, R.id.listView1, position);
        return shownTitle(next(storyList, Full_Story_Activity.class));
    }

    @Test
    public void everyHomeCategoryLeadsDownToItsStoryPages() {
        Category_Activity home = startHome();

        // Each category is entered from the same home screen; the position picks a subcategory
        // row, so row 1 of the Jesus screen leads to a list whose first story is checked.
        tap(home, R.id.layout_item1);
        SubCategoryJesus_Activity jesus = next(home, SubCategoryJesus_Activity.class);
        assertEquals("A kánai menyegző", storyOpenedFrom(open(jesus, 1, StoryListJesus_Activity.class), 0));

        tap(home, R.id.layout_item2);
        SubCategoryHistory_Activity history = next(home, SubCategoryHistory_Activity.class);
        assertEquals("Noé bárkája", storyOpenedFrom(open(history, 0, StoryListHistory_Activity.class), 0));

        tap(home, R.id.layout_item4);
        SubCategoryAnimals_Activity animals = next(home, SubCategoryAnimals_Activity.class);
        assertEquals("Dániel az oroszlánok vermében", storyOpenedFrom(open(animals, 1, StoryListAnimals_Activity.class), 0));

        tap(home, R.id.layout_item3);
        SubCategoryPeople_Activity people = next(home, SubCategoryPeople_Activity.class);
        // People groups go one level deeper: group row, then the first row of the group, then the
        // first story.
        assertEquals("Péter elhívása", storyOpenedFrom(open(open(people, 0, SubCategoryPeopleApostles_Activity.class), 0, StoryListPeople_Activity.class), 0));
        assertEquals("Illés a Kármel-hegyen", storyOpenedFrom(open(open(people, 1, SubCategoryPeopleProphets_Activity.class), 0, StoryListPeople_Activity.class), 0));
        // Kings has subcategories of its own, reached from rows 0 and 1 of the kings screen.
        SubCategoryPeopleKings_Activity kings = open(people, 2, SubCategoryPeopleKings_Activity.class);
        assertEquals("Az aranyborjak", storyOpenedFrom(open(open(kings, 0, SubCategoryPeopleKingsIsrael_Activity.class), 0, StoryListPeople_Activity.class), 0));
        assertEquals("Ezékiás betegsége", storyOpenedFrom(open(open(kings, 1, SubCategoryPeopleKingsIsrael_Activity.class), 0, StoryListPeople_Activity.class), 0));
        assertEquals("Gedeon elhívása", storyOpenedFrom(open(open(people, 3, SubCategoryPeopleJudges_Activity.class), 0, StoryListPeople_Activity.class), 0));
        assertEquals("József és testvérei", storyOpenedFrom(open(open(people, 4, SubCategoryPeopleJacobsChildren_Activity.class), 0, StoryListPeople_Activity.class), 0));

        tap(home, R.id.layout_item6);
        SubCategoryTeachings_Activity teachings = next(home, SubCategoryTeachings_Activity.class);
        StoryListTeachings_Activity teachingList = open(open(teachings, 0, SubCategoryTeachingsWord_Activity.class), 0, StoryListTeachings_Activity.class);
        // The teaching page is taken right after the list is set up, with no row tapped.
        Teachings_Activity teachingPage = next(teachingList, Teachings_Activity.class);
        assertEquals("Mi a hit?", shownTitle(teachingPage));
    }

    @Test
    public void aPeopleGroupWhoseListIsMissingOpensEmpty() {
        startHome();
        for (Class<? extends Activity> group : Arrays.asList(SubCategoryPeopleProphets_Activity.class, SubCategoryPeopleJudges_Activity.class)) {
            // Each group screen is built from an intent with only a category name; with no list
            // for it, the adapter must hold no rows.
            Activity screen = org.robolectric.Robolectric.buildActivity(group, new Intent().putExtra("catName", "Próféták")).setup().get();
            assertEquals(0, ((ListView) screen.findViewById(R.id.main_listview)).getAdapter().getCount());
        }
    }

    @Test
    public void sortingReordersTheListAndTheStoryPageHoldsEachStoryOnce() {
        startHome();
        // Id 41 picks a history list of two stories, shown in alphabetical order at first.
        Intent byId = new Intent().putExtra("id", "41").putExtra("catName", "Ősatyák");
        StoryListHistory_Activity history = org.robolectric.Robolectric.buildActivity(StoryListHistory_Activity.class, byId).setup().get();
        assertEquals(Arrays.asList("Noé bárkája", "Teremtés"), listed(history, R.id.listView1));

        // The chronological sort puts them the other way round, and the alphabetical sort restores
        // the first order.
        tap(history, R.id.btn_sort_chron);
        assertEquals(Arrays.asList("Teremtés", "Noé bárkája"), listed(history, R.id.listView1));
        tap(history, R.id.btn_sort_abc);
        assertEquals(Arrays.asList("Noé bárkája", "Teremtés"), listed(history, R.id.listView1));
        // After the alphabetical sort row 1 is Teremtés; the page still receives both ids once
        // each, 4101 then 4102, and opens on the tapped story.
        tapRow(history, R.id.listView1, 1);
        Full_Story_Activity page = next(history, Full_Story_Activity.class);
        assertEquals(Arrays.asList("4101", "4102"), Arrays.asList(page.getIntent().getStringArrayExtra("StoryId")));
        assertEquals("Teremtés", shownTitle(page));

        for (Class<? extends Activity> storyList : Arrays.asList(StoryListJesus_Activity.class, StoryListAnimals_Activity.class)) {
            // The conditional gives id 21 for the Jesus list and 61 for the animals list; after
            // two sorts the page must still receive exactly two ids, with none repeated.
            Intent intent = new Intent().putExtra("id", storyList == StoryListJesus_Activity.class ? "21" : "61");
            Activity screen = org.robolectric.Robolectric.buildActivity(storyList, intent).setup().get();
            tap(screen, R.id.btn_sort_chron);
            tap(screen, R.id.btn_sort_abc);
            tapRow(screen, R.id.listView1, 0);
            assertEquals(2, next(screen, Full_Story_Activity.class).getIntent().getStringArrayExtra("StoryId").length);
        }

        Intent teachingsIntent = new Intent().putExtra("id", "7101").putExtra("type", "word");
        StoryListTeachings_Activity teachings = org.robolectric.Robolectric.buildActivity(StoryListTeachings_Activity.class, teachingsIntent).setup().get();
        // A teaching page is started on setup; after an alphabetical sort the next page started
        // must still carry exactly two ids.
        next(teachings, Teachings_Activity.class);
        tap(teachings, R.id.btn_sort_abc);
        assertEquals(2, next(teachings, Teachings_Activity.class).getIntent().getStringArrayExtra("StoryId").length);
    }

    @Test
    public void aStoryPageCopiesSharesAndGoesHome() {
        startHome();
        // Id 61 is the animals list whose first row is A húsvéti bárány.
        Intent byId = new Intent().putExtra("id", "61");
        StoryListAnimals_Activity lambs = org.robolectric.Robolectric.buildActivity(StoryListAnimals_Activity.class, byId).setup().get();
        tapRow(lambs, R.id.listView1, 0);
        Full_Story_Activity page = next(lambs, Full_Story_Activity.class);
        assertEquals("A húsvéti bárány", shownTitle(page));

        // The copied text is the title, a colon and the story text, and holds the scripture
        // reference; a toast confirms the copy.
        tap(page, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("A húsvéti bárány:Az egyiptomi szabadulás éjszakáján"));
        assertTrue(copied.contains("2Móz 12,1-14"));
        assertEquals(string(R.string.copy_successful), toast());

        tap(page, R.id.btn_share);
        // Sharing sends exactly the text that was copied.
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(copied, share.getStringExtra(Intent.EXTRA_TEXT));

        // The home button starts the home screen.
        tap(page, R.id.btn_home);
        next(page, Category_Activity.class);
    }

    @Test
    public void starredStoriesAreListedInFavouritesUnderTheirOwnHeadersAndUnstarringRemovesOne() {
        Category_Activity home = startHome();
        // Id 22 is the list whose row 1 is starred first; row 0 of history list 41 is starred
        // second.
        Intent byId = new Intent().putExtra("id", "22");
        StoryListJesus_Activity miracles = org.robolectric.Robolectric.buildActivity(StoryListJesus_Activity.class, byId).setup().get();
        tapRow(miracles, R.id.listView1, 1);
        Full_Story_Activity page = next(miracles, Full_Story_Activity.class);
        assertEquals("Jézus lecsendesíti a vihart", shownTitle(page));
        tap(page, R.id.btn_favadd);
        assertEquals(string(R.string.favorite_added), toast());

        StoryListHistory_Activity fathers = org.robolectric.Robolectric.buildActivity(StoryListHistory_Activity.class,
                new Intent().putExtra("id", "41").putExtra("catName", "Ősatyák")).setup().get();
        tapRow(fathers, R.id.listView1, 0);
        tap(next(fathers, Full_Story_Activity.class), R.id.btn_favadd);

        // Each story opened from favourites is headed by its own subcategory, also after a swipe.
        tap(home, R.id.btn_favo);
        Favorite_Activity favourites = next(home, Favorite_Activity.class);
        ListView list = (ListView) favourites.findViewById(R.id.main_listview);
        // Two stars give two favourite rows.
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the story starred second, so the favourites list keeps the order in which stars
        // were added.
        tapRow(list, 1);
        Full_Story_Activity second = next(favourites, Full_Story_Activity.class);
        // Title and header are joined with a space, so one assertion checks both.
        assertEquals("Noé bárkája Ősatyák", shownTitle(second) + " " + header(second));
        ((ViewPager) second.findViewById(R.id.story_viewpager)).setCurrentItem(0);
        // The looper runs the pending swipe; the header must then switch to the subcategory of the
        // other story.
        idle();
        assertEquals("Jézus lecsendesíti a vihart Jézus csodái", shownTitle(second) + " " + header(second));
        // This time the row is tapped through the ListView itself.
        tapRow(list, 0);
        Full_Story_Activity fromFavourites = next(favourites, Full_Story_Activity.class);
        assertEquals("Jézus lecsendesíti a vihart Jézus csodái", shownTitle(fromFavourites) + " " + header(fromFavourites));

        // Tapping the star of a story already starred removes it and shows the removed toast.
        tap(fromFavourites, R.id.btn_favadd);
        assertEquals(string(R.string.favorite_removed), toast());
        org.robolectric.Robolectric.buildActivity(Favorite_Activity.class).setup();
        // A favourites screen created after the removal reads the stored list, which now has one
        // row.
        Favorite_Activity again = org.robolectric.Robolectric.buildActivity(Favorite_Activity.class).setup().get();
        assertEquals(1, ((ListView) again.findViewById(R.id.main_listview)).getAdapter().getCount());
    }

    @Test
    public void aStarredTeachingOpensWithTheFullStarThatUnstarsIt() {
        startHome();
        Intent word = new Intent().putExtra("id", "7101").putExtra("type", "word");
        Teachings_Activity page = next(org.robolectric.Robolectric.buildActivity(StoryListTeachings_Activity.class, word).setup().get(), Teachings_Activity.class);
        // A teaching that is not yet starred shows the empty star drawable.
        assertEquals(R.drawable.favourite, star(page));
        tap(page, R.id.btn_favadd);
        assertEquals(string(R.string.favorite_added), toast());

        // The same list reopens the same teaching, which now shows the filled star; tapping it
        // removes the star.
        Teachings_Activity again = next(org.robolectric.Robolectric.buildActivity(StoryListTeachings_Activity.class, word).setup().get(), Teachings_Activity.class);
        assertEquals("Mi a hit?", shownTitle(again));
        assertEquals(R.drawable.addedfavourite, star(again));
        tap(again, R.id.btn_favadd);
        assertEquals(string(R.string.favorite_removed), toast());
    }

    @Test
    public void aTeachingPageOpensOnTheIdAskedForNamesItsSubtitleAndBackBlanksThatPage() {
        startHome();
        // POSITION 7 is not an index: it matches id 7 at index 1 of StoryId, so the page opens on
        // the second entry, Második, with the subtitle Remény.
        Intent two = new Intent(RuntimeEnvironment.getApplication(), Teachings_Activity.class).putExtra("POSITION", 7)
                .putExtra("StoryId", new String[]{"17", "7"}).putExtra("StoryTitle", new String[]{"Első", "Második"})
                .putExtra("StoryImage", new String[]{"", ""}).putExtra("StorySubTitle", new String[]{"Hit", "Remény"})
                .putExtra("StoryDes", new String[]{"egy", "kettő"});
        Teachings_Activity page = org.robolectric.Robolectric.buildActivity(Teachings_Activity.class, two).setup().get();
        // The looper runs pending work before the pager position is read.
        idle();
        assertEquals("Második", shownTitle(page));
        assertEquals("Remény", header(page));

        // Back loads about:blank only into the web view of the page being shown; every other pager
        // child keeps its content.
        tap(page, R.id.btn_backicondetails);
        ViewPager pager = (ViewPager) page.findViewById(R.id.story_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View child = pager.getChildAt(i);
            // A child is the shown page when its title view reads Második.
            boolean shown = ((android.widget.TextView) child.findViewById(R.id.text_storytitle)).getText().toString().equals("Második");
            assertEquals(shown, "about:blank".equals(shadowOf((android.webkit.WebView) child.findViewById(R.id.webView1)).getLastLoadedUrl()));
        }
    }

    @Test
    public void theTeachingsInfoDialogOpensAndTheVideoRowNeedsTheInternet() {
        Category_Activity home = startHome();
        tap(home, R.id.layout_item6);
        SubCategoryTeachings_Activity teachings = next(home, SubCategoryTeachings_Activity.class);

        // On this screen btn_favo opens a dialog whose message view must hold the teachings info
        // text.
        tap(teachings, R.id.btn_favo);
        assertEquals(string(R.string.teachings_info),
                ((android.widget.TextView) dialog().findViewById(R.id.textmsg)).getText().toString());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, the video row shows the no-internet toast for the video service and starts
        // nothing.
        tapRow(teachings, R.id.main_listview, 1);
        assertEquals(string(R.string.no_internet_youtube), toast());
        assertEquals(null, shadowOf(teachings).getNextStartedActivity());
    }
}
