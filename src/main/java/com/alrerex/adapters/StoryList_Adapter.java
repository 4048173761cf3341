/*
 * Binds story titles into rows whose background follows the current theme colour. When no view is
 * recycled, getView inflates the row layout given to the constructor and attaches an empty holder.
 * On each bind it looks up the title and container views, sets the title and picks a background
 * drawable from SettingsActivity.themeColor.
 */
package com.alrerex.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerex.item.Item_StoryList;
import com.alrerex.storybook.SettingsActivity;

import hu.alrerex.szentbiblia.R;

import java.util.List;

public class StoryList_Adapter extends ArrayAdapter<Item_StoryList> {

    private Activity activity;
    private int row;
    private List<Item_StoryList> itemsLatest;
    /**
     * Holds the item bound most recently and is overwritten on each getView call.
     */
    private Item_StoryList objLatestBean;

    /**
     * resource is the row layout that getView inflates. arrayList is handed to ArrayAdapter and
     * also kept for reading rows by position.
     */
    public StoryList_Adapter(Activity act, int resource, List<Item_StoryList> arrayList) {
        super(act, resource, arrayList);

        this.activity = act;
        this.row = resource;
        this.itemsLatest = arrayList;


    }




    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);

            holder = new ViewHolder();

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // (position + 1) <= size is the same test as position < size. For example, with 3 items
        // position 3 is skipped and the view is returned unbound.
        if (itemsLatest != null) {

            if ((position + 1) <= itemsLatest.size()) {


                objLatestBean = itemsLatest.get(position);

                // Green is the default, so any themeColor not named below also gives the green
                // background.
                int themeColorCate = R.drawable.cate_item_green;

                if (SettingsActivity.themeColor.equals("green")) {
                    themeColorCate = R.drawable.cate_item_green;
                } else if (SettingsActivity.themeColor.equals("blue")) {
                    themeColorCate = R.drawable.cate_item_blue;
                } else if (SettingsActivity.themeColor.equals("turquoise")) {
                    themeColorCate = R.drawable.cate_item_turquoise;
                } else if (SettingsActivity.themeColor.equals("purple")) {
                    themeColorCate = R.drawable.cate_item_purple;
                } else if (SettingsActivity.themeColor.equals("brown")) {
                    themeColorCate = R.drawable.cate_item_brown;
                } else if (SettingsActivity.themeColor.equals("pink")) {
                    themeColorCate = R.drawable.cate_item_pink;
                } else if (SettingsActivity.themeColor.equals("orange")) {
                    themeColorCate = R.drawable.cate_item_orange;
                }





                // The holder's fields are looked up again on every bind, so the holder does not
                // save any findViewById calls.
                holder.txt_category = (TextView) view.findViewById(R.id.text_storylistname);
                holder.txt_category.setText(objLatestBean.getStoryTitle().toString());
                holder.RLStoryItem = (RelativeLayout)view.findViewById(R.id.RL_story_item);
                holder.RLStoryItem.setBackgroundResource(themeColorCate);

            }

        }


        return view;

    }
    public class ViewHolder {
        public TextView txt_category;

        public RelativeLayout RLStoryItem;

    }


}
