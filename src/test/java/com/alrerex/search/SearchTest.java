/*
 * Tests searching the story categories from start to finish: a term typed on a category screen,
 * the hit list it starts and the story pager a hit opens with the term coloured. It also calls the
 * Search engine directly with each SearchParams option. search fills in the field, taps search and
 * waits until a screen is started or a toast appears, then returns the intent or null.
 * openFirstHit builds the hit list from that intent and opens its first row, while hits and html
 * read back plain hit names and a page's WebView HTML. searchRule calls Search.search, waits for
 * its callback and returns the hit names sorted.
 */
package com.alrerex.search;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrerex.AppTestSupport;
import com.alrerex._utils.search.BibleCateg;
import com.alrerex._utils.search.Search;
import com.alrerex._utils.search.SearchParams;
import com.alrerex._utils.search.XmlDescription;
import com.alrerex.animals.SubCategoryAnimals_Activity;
import com.alrerex.history.SubCategoryHistory_Activity;
import com.alrerex.item.Item_Category;
import com.alrerex.jesus.SubCategoryJesus_Activity;
import com.alrerex.people.SubCategoryPeople_Activity;
import com.alrerex.storybook.Category_Activity;
import com.alrerex.teachings.SubCategoryTeachings_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import hu.alrerex.szentbiblia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Searching the categories from their search panels, down to the highlighted story. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {

    /** Types the term into the screen's search field and taps search; gives the hit list's intent, or null. */
    private static Intent search(final Activity screen, String term) {
        // Clears earlier toasts so the wait below sees only this search's toast and toast()
        // reports it.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.edittextSearch)).setText(term);
        tap(screen, R.id.search_button);
        // A search ends either in a new screen or in a toast, so waiting for either covers both
        // found and not-found outcomes.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
        // peek left the intent in place; this takes it, or gives null when only a toast came.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Searches the screen for the term and opens the story of the first hit. */
    private static SearchListClicked_Activity openFirstHit(Activity screen, String term) {
        // The hit list is built from the search's intent, so it receives that intent's extras.
        SearchList_Activity hitList = org.robolectric.Robolectric.buildActivity(SearchList_Activity.class, search(screen, term)).setup().get();
        tapRow(hitList, R.id.main_listview, 0);
        return next(hitList, SearchListClicked_Activity.class);
    }

    private static List<String> hits(Activity hitList) {
        ListView list = (ListView) hitList.findViewById(R.id.main_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Hit names carry HTML such as "A kánai menyegző <br><small>Jézus csodái"; fromHtml
            // drops the tags, and folding whitespace gives "A kánai menyegző Jézus csodái".
            names.add(Html.fromHtml(((Item_Category) list.getAdapter().getItem(i)).getCatName()).toString().replaceAll("\\s+", " ").trim());
        }
        return names;
    }

    /** The page of the pager whose title is the given one. */
    private static View page(Activity storyPage, String title) {
        // Only pages the ViewPager has built as children can be found; any other title ends in the
        // "no page" error.
        ViewGroup pager = (ViewPager) storyPage.findViewById(R.id.story_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView pageTitle = (TextView) pager.getChildAt(i).findViewById(R.id.text_storytitle);
            if (pageTitle.getText().toString().equals(title)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + title);
    }

    private static String html(View page) {
        org.robolectric.shadows.ShadowWebView webView = shadowOf((WebView) page.findViewById(R.id.webView1));
        // Takes the data from loadDataWithBaseURL when the page used it, otherwise from loadData.
        return webView.getLastLoadDataWithBaseURL() != null ? webView.getLastLoadDataWithBaseURL().data : webView.getLastLoadData().data;
    }

    /** Runs a search as the category screens do and gives its hits by name. */
    private static List<String> searchRule(Activity screen, BibleCateg categ, String term, SearchParams params) {
        // Holds the callback's result; it stays null until the results arrive, and the wait below
        // checks for that.
        final AtomicReference<Set<XmlDescription>> found = new AtomicReference<>();
        Search.getInstance(screen).search(categ, term, params, new Search.SearchCallback() {
            @Override
            public void gotResults(BibleCateg categ, String searchString, SearchParams searchParams, Set<XmlDescription> results) {
                found.set(results);
            }
        });
        waitFor(() -> found.get() != null);
        List<String> names = new ArrayList<>();
        for (XmlDescription hit : found.get()) {
            names.add(hit.name);
        }
        // Results come as a Set, which has no fixed order, so names are sorted before they are
        // compared with fixed lists.
        Collections.sort(names);
        return names;
    }

    @Test
    public void eachCategoryListsItsHitsWithTheirCategoryNames() {
        Category_Activity home = startHome();

        tap(home, R.id.layout_item1);
        Activity jesus = next(home, SubCategoryJesus_Activity.class);
        // Each home item opens one category screen, and its hit names end in the category name.
        SearchList_Activity jesusHits = org.robolectric.Robolectric.buildActivity(SearchList_Activity.class, search(jesus, "menyegző")).setup().get();
        assertEquals(List.of("A kánai menyegző Jézus csodái"), hits(jesusHits));

        tap(home, R.id.layout_item2);
        Activity history = next(home, SubCategoryHistory_Activity.class);
        // A passage reference such as 2Móz 14 also finds its story.
        SearchList_Activity historyHits = org.robolectric.Robolectric.buildActivity(SearchList_Activity.class, search(history, "2Móz 14")).setup().get();
        assertEquals(List.of("Átkelés a Vörös-tengeren Kivonulás Egyiptomból"), hits(historyHits));

        tap(home, R.id.layout_item3);
        Activity people = next(home, SubCategoryPeople_Activity.class);
        SearchList_Activity peopleHits = org.robolectric.Robolectric.buildActivity(SearchList_Activity.class, search(people, "holló")).setup().get();
        assertEquals(List.of("Illés és a holló Illés próféta"), hits(peopleHits));

        tap(home, R.id.layout_item4);
        Activity animals = next(home, SubCategoryAnimals_Activity.class);
        // barany, typed without accents, matches both bárány stories.
        SearchList_Activity animalHits = org.robolectric.Robolectric.buildActivity(SearchList_Activity.class, search(animals, "barany")).setup().get();
        assertEquals(List.of("A húsvéti bárány A bárány", "Isten Báránya A bárány"), hits(animalHits));

        tap(home, R.id.layout_item6);
        Activity teachings = next(home, SubCategoryTeachings_Activity.class);
        // The teachings screen starts SearchListTeaching_Activity rather than SearchList_Activity.
        SearchListTeaching_Activity teachingHits = org.robolectric.Robolectric.buildActivity(SearchListTeaching_Activity.class, search(teachings, "szeretet")).setup().get();
        assertEquals(List.of("A szeretet himnusza"), hits(teachingHits));
    }

    @Test
    public void aShortTermOrATermFoundNowhereSaysSo() {
        Category_Activity home = startHome();
        tap(home, R.id.layout_item4);
        Activity animals = next(home, SubCategoryAnimals_Activity.class);

        // A padded two-letter term gets note_minimum_characters and an unmatched term gets
        // no_search_result; neither starts a screen, so search returns null.
        assertNull(search(animals, " ab "));
        assertEquals(string(R.string.note_minimum_characters), toast());
        assertNull(search(animals, "zsiráf"));
        assertEquals(string(R.string.no_search_result), toast());

        // With the field untouched nothing has focus; the people screen says the term is short.
        tap(home, R.id.layout_item3);
        Activity people = next(home, SubCategoryPeople_Activity.class);
        tap(people, R.id.search_button);
        assertEquals(string(R.string.note_minimum_characters), toast());
    }

    @Test
    public void aHitOpensItsStoryWithTheTermHighlightedAndItCanBeStarredCopiedAndShared() {
        Category_Activity home = startHome();
        tap(home, R.id.layout_item1);
        Activity jesus = next(home, SubCategoryJesus_Activity.class);
        SearchListClicked_Activity story = openFirstHit(jesus, "tanítók");

        // The pager opens on item 1, the hit's story, not on page 0.
        assertEquals(1, ((ViewPager) story.findViewById(R.id.story_viewpager)).getCurrentItem());
        View page = page(story, "A tizenkét éves Jézus a templomban");
        // On a story page the term is wrapped in a red font tag.
        assertTrue(html(page).contains("<font color='#ff0000'>tanítók</font>"));
        // Handed over as a document: as a data: address, the first '#' of a colour would end it.
        assertNull(shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadData());

        tap(story, R.id.btn_favadd);
        assertEquals(string(R.string.favorite_added), toast());
        tap(story, R.id.btn_copy);
        ClipboardManager clipboard = (ClipboardManager) story.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text starts with the story title and a colon.
        assertTrue(copied, copied.startsWith("A tizenkét éves Jézus a templomban:"));
        tap(story, R.id.btn_share);
        // The shared text carries the searched term.
        assertTrue(shadowOf(story).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("tanítók"));

        // On a fresh install a term typed without accents is found and marked as written.
        SearchListClicked_Activity plainStory = openFirstHit(jesus, "kanai");
        Spanned title = (Spanned) ((TextView) page(plainStory, "A kánai menyegző").findViewById(R.id.text_storytitle)).getText();
        ForegroundColorSpan[] coloured = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, coloured.length);
        // The single coloured span covers the accented word as written, not the typed kanai.
        assertEquals("kánai", title.subSequence(title.getSpanStart(coloured[0]), title.getSpanEnd(coloured[0])).toString());
        SearchListClicked_Activity cityStory = openFirstHit(jesus, "Jeruzsalem");
        // Jeruzsalem finds Jeruzsálem, and only the matched letters are coloured, so the suffix be
        // stays outside the tag.
        assertTrue(html(page(cityStory, "A tizenkét éves Jézus a templomban")).contains("<font color='#ff0000'>Jeruzsálem</font>be"));
    }

    @Test
    public void aTeachingHitOpensItsTeachingHighlighted() {
        Category_Activity home = startHome();
        tap(home, R.id.layout_item6);
        Activity teachings = next(home, SubCategoryTeachings_Activity.class);
        SearchListTeaching_Activity hitList = org.robolectric.Robolectric.buildActivity(SearchListTeaching_Activity.class, search(teachings, "mustármag")).setup().get();
        tapRow(hitList, R.id.main_listview, 0);
        SearchListTeachingClicked_Activity teaching = next(hitList, SearchListTeachingClicked_Activity.class);
        // A teaching hit also opens on pager item 1 with its term in red.
        assertEquals(1, ((ViewPager) teaching.findViewById(R.id.story_viewpager)).getCurrentItem());
        assertTrue(html(page(teaching, "A mustármag")).contains("<font color='#ff0000'>mustármag</font>"));
        tap(teaching, R.id.btn_favadd);
        assertEquals(string(R.string.favorite_added), toast());
    }

    @Test
    public void eachOptionSearchesItsOwnFieldsOnceAStoryAndFoldsAccents() {
        Category_Activity home = startHome();
        // "Isten" stands in titles, passages ("Isten Báránya") and contents of the animal stories.
        List<String> titles = searchRule(home, BibleCateg.Animals, "bárány", new SearchParams(true, false, false, true));
        assertEquals(List.of("A húsvéti bárány <br><small>A bárány", "Isten Báránya <br><small>A bárány"), titles);
        List<String> passages = searchRule(home, BibleCateg.Animals, "Dán 6", new SearchParams(false, true, false, true));
        assertEquals(List.of("Dániel az oroszlánok vermében <br><small>Az oroszlán"), passages);
        // With passages off, the passage reference finds nothing in titles or contents.
        assertEquals(List.of(), searchRule(home, BibleCateg.Animals, "Dán 6", new SearchParams(true, false, true, true)));

        // A content hit carries the snippet, the term coloured where it stands.
        List<String> contents = searchRule(home, BibleCateg.Animals, "méz", new SearchParams(false, false, true, true));
        assertEquals(1, contents.size());
        String snippet = contents.get(0);
        // Content snippets colour the term gold, #FFD700, where story pages use red.
        assertTrue(snippet, snippet.contains("<font color='#FFD700'>méz</font>"));
        // So does a hit that stands less than a snippet's width from both ends of a short text.
        String near = searchRule(home, BibleCateg.Animals, "Báránya", new SearchParams(false, false, true, true)).get(0);
        // The snippet sits between &#8222; and &#8221; quotes and ends in ,... after the term.
        assertTrue(near, near.contains("&#8222;Keresztelő János meglátta Jézust, amint feléje jött, és így szólt: íme, az Isten <font color='#FFD700'>Báránya</font>,...&#8221;"));

        // Without accents "meh" finds "méh" too; with them it does not.
        assertEquals(1, searchRule(home, BibleCateg.Animals, "mehraj", new SearchParams(false, false, true, false)).size());
        // With accents counting, mehraj no longer matches méhraj.
        assertEquals(0, searchRule(home, BibleCateg.Animals, "mehraj", new SearchParams(false, false, true, true)).size());
        String folded = searchRule(home, BibleCateg.Animals, "mehraj", new SearchParams(false, false, true, false)).get(0);
        // The snippet colours the word as written, méhraj, not the typed form.
        assertTrue(folded, folded.contains("<font color='#FFD700'>méhraj</font>"));

        // A story whose title and content both match is listed once.
        assertEquals(1, searchRule(home, BibleCateg.Jesus, "vihar", new SearchParams(true, true, true, false)).size());
    }
}
