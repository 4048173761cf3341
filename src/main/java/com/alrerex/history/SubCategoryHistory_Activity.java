package com.alrerex.history;

import android.app.Activity;

import com.alrerex._utils.search.BibleCateg;
import com.alrerex.animals.SubCategoryAnimals_Activity;
import com.alrerex.storybook.StoryListHistory_Activity;

/**
 * Lists the history subcategories and searches the History category, as the animals screen does
 * for its own.
 */
public class SubCategoryHistory_Activity extends SubCategoryAnimals_Activity {

    @Override
    protected BibleCateg categ() {
        return BibleCateg.History;
    }

    @Override
    protected String subcategoryAsset() {
        return "history/subcategory4.xml";
    }

    @Override
    protected Class<? extends Activity> storyListActivity() {
        return StoryListHistory_Activity.class;
    }
}
