package com.alrerex.jesus;

import android.app.Activity;

import com.alrerex._utils.search.BibleCateg;
import com.alrerex.animals.SubCategoryAnimals_Activity;
import com.alrerex.storybook.StoryListJesus_Activity;

/**
 * Lists the Jesus subcategories and searches the Jesus category, as the animals screen does
 * for its own.
 */
public class SubCategoryJesus_Activity extends SubCategoryAnimals_Activity {

    @Override
    protected BibleCateg categ() {
        return BibleCateg.Jesus;
    }

    @Override
    protected String subcategoryAsset() {
        return "jesus/subcategory2.xml";
    }

    @Override
    protected Class<? extends Activity> storyListActivity() {
        return StoryListJesus_Activity.class;
    }
}
