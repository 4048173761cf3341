/*
 * Binds a list of categories to rows, showing each category's name and story count on a background
 * tile picked from the app-wide theme color. getView reuses a recycled row when Android hands one
 * in, keeps a ViewHolder in its tag, then fills the row from the item at that position. The theme
 * color is read on every bind, so rows pick up a new theme when the list redraws.
 */
package com.alrerex.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerex.item.Item_Category;
import com.alrerex.storybook.SettingsActivity;

import hu.alrerex.szentbiblia.R;

import java.util.List;

public class Category_Adapter extends ArrayAdapter<Item_Category> {
    Bitmap bgr;
    private Activity activity;
    /**
     * Held by reference, the same list handed to the ArrayAdapter base.
     */
    private List<Item_Category> itemsLatest;
    private Item_Category objLatestBean;
    private int row;

    public Category_Adapter(Activity act, int row, List<Item_Category> arraylist) {
        super(act, row, arraylist);
        this.activity = act;
        this.row = row;
        this.itemsLatest = arraylist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle, so a new one is inflated and given
        // a fresh holder; otherwise the holder stored in its tag is reused.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
            view = inflater.inflate(this.row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Binds only when the position is in range: with three items, positions 0 to 2 pass, while
        // position 3 gives 4 <= 3 and the row is returned unbound.
        if (this.itemsLatest != null && position + 1 <= this.itemsLatest.size()) {
            this.objLatestBean = this.itemsLatest.get(position);
            // Green is the fallback when themeColor matches none of the named colors.
            int backgr = R.drawable.cate_item_green;
            if (SettingsActivity.themeColor.equals("green")) {
                backgr = R.drawable.cate_item_green;
            } else if (SettingsActivity.themeColor.equals("blue")) {
                backgr = R.drawable.cate_item_blue;
            } else if (SettingsActivity.themeColor.equals("turquoise")) {
                backgr = R.drawable.cate_item_turquoise;
            } else if (SettingsActivity.themeColor.equals("purple")) {
                backgr = R.drawable.cate_item_purple;
            } else if (SettingsActivity.themeColor.equals("brown")) {
                backgr = R.drawable.cate_item_brown;
            } else if (SettingsActivity.themeColor.equals("pink")) {
                backgr = R.drawable.cate_item_pink;
            } else if (SettingsActivity.themeColor.equals("orange")) {
                backgr = R.drawable.cate_item_orange;
            }
            // Each bind looks the views up again, so the holder fields always point at this row's
            // own views.
            holder.txt_category = (TextView) view.findViewById(R.id.text_cattitle);
            // Html.fromHtml renders any markup in the category name as styled text.
            holder.txt_category.setText(Html.fromHtml(this.objLatestBean.getCatName().toString()));
            holder.txt_story_num = (TextView) view.findViewById(R.id.text_storynum);
            holder.txt_story_num.setText(this.objLatestBean.getStoryNum().toString());
            holder.RLSubcatMain = (RelativeLayout) view.findViewById(R.id.RL_subcat_mainlayout);
            holder.RLSubcatMain.setBackgroundResource(backgr);
        }
        return view;
    }

    public class ViewHolder {
        public RelativeLayout RLSubcatMain;
        public TextView txt_category;
        public TextView txt_story_num;

        public ViewHolder() {
        }
    }
}
