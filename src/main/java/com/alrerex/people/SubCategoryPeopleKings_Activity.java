package com.alrerex.people;

import android.app.Activity;

/**
 * Lists the groups of kings read from an asset XML file chosen by the "id" extra, as the kings'
 * screen lists its kings. Tapping a group opens its list of kings with that group's own id and
 * name.
 */
public class SubCategoryPeopleKings_Activity extends SubCategoryPeopleKingsIsrael_Activity {

	@Override
	protected Class<? extends Activity> rowActivity() {
		return SubCategoryPeopleKingsIsrael_Activity.class;
	}
}
