/*
 * Binds teaching categories into rows with an HTML title, a thumbnail found by drawable name, and
 * a background that follows the current theme colour. When no view is recycled, getView inflates
 * the row layout given to the constructor and attaches an empty holder. On each bind it looks up
 * the views again, fills them from the item at that position and picks the background from
 * SettingsActivity.themeColor.
 */
package com.alrerex.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerex.item.Item_Category;
import com.alrerex.storybook.SettingsActivity;

import hu.alrerex.szentbiblia.R;

import java.util.List;

public class Teaching_Adapter extends ArrayAdapter<Item_Category> {

    private Activity activity;
    private int row;
    private List<Item_Category> itemsLatest;
    /**
     * Holds the item bound most recently and is overwritten on each getView call.
     */
    private Item_Category objLatestBean;
    Bitmap bgr;

    public Teaching_Adapter(Activity act, int resource, List<Item_Category> arrayList) {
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
        if (itemsLatest != null) {

            // Only positions inside the list are bound; for example, with 4 items position 4
            // returns the view unchanged.
            if ((position + 1) <= itemsLatest.size()) {


                objLatestBean = itemsLatest.get(position);

                // Green is the default, so an unmatched themeColor also gives the green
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


                holder.txt_category = (TextView) view.findViewById(R.id.text_cattitle);

                // The category name is passed through fromHtml so any markup in it is rendered.
                holder.txt_category.setText(Html.fromHtml(objLatestBean.getCatName().toString()));
                holder.ivThumb = (ImageView) view.findViewById(R.id.iv_thumb);

                // Builds a "package:drawable/name" string, for example image name "x" gives
                // hu.alrerex.szentbiblia:drawable/x. getIdentifier returns 0 when no drawable has
                // that name.
                final int id = activity.getResources().getIdentifier("hu.alrerex.szentbiblia:drawable/" + objLatestBean.getTeachingsImage().toString(), null, null);
                holder.ivThumb.setImageResource(id);


                // The container is looked up on every bind, and the themed drawable replaces any
                // background from the layout.
                holder.RLSubcatMain = (RelativeLayout) view.findViewById(R.id.RL_subcat_mainlayout);
                holder.RLSubcatMain.setBackgroundResource(themeColorCate);

            }

        }


        return view;

    }
    public class ViewHolder {
        public TextView txt_category;
        public ImageView ivThumb;
        public RelativeLayout RLSubcatMain;
    }




}
