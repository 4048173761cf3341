/*
 * Binds categories from a search result to rows showing only the category name, on a transparent
 * background, with the text color chosen by day or night mode. Like the other adapters it recycles
 * rows through a ViewHolder stored in the view tag. Text colors are resolved through the static
 * Category_Activity.mContext, so that context has to be set before any row is bound.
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
import com.alrerex.storybook.Category_Activity;
import com.alrerex.storybook.SettingsActivity;

import hu.alrerex.szentbiblia.R;

import java.util.List;

public class Category_Adapter_Founded extends ArrayAdapter<Item_Category> {
    Bitmap bgr;
    private Activity activity;
    private List<Item_Category> itemsLatest;
    private Item_Category objLatestBean;
    private int row;

    public Category_Adapter_Founded(Activity act, int row, List<Item_Category> arraylist) {
        super(act, row, arraylist);
        this.activity = act;
        this.row = row;
        this.itemsLatest = arraylist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
            view = inflater.inflate(this.row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Positions past the end of the list leave the row as it is and return it unbound.
        if (this.itemsLatest != null && position + 1 <= this.itemsLatest.size()) {
            this.objLatestBean = this.itemsLatest.get(position);
            holder.txt_category = (TextView) view.findViewById(R.id.text_cattitle);
            // Category names may carry HTML markup, rendered here through Html.fromHtml.
            holder.txt_category.setText(Html.fromHtml(this.objLatestBean.getCatName().toString()));
            // dayMode false selects white text for the dark background, true selects black.
            if (!SettingsActivity.dayMode) {
                holder.txt_category.setTextColor(Category_Activity.mContext.getResources().getColor(R.color.text_whitecolor));
            } else {
                holder.txt_category.setTextColor(Category_Activity.mContext.getResources().getColor(R.color.text_black));
            }
            holder.RLSubcatMain = (RelativeLayout) view.findViewById(R.id.RL_subcat_mainlayout);
            // The background is always transparent here, independent of themeColor.
            holder.RLSubcatMain.setBackgroundResource(R.drawable.cate_item_transparent);
        }
        return view;
    }

    public class ViewHolder {
        public RelativeLayout RLSubcatMain;
        public TextView txt_category;

        public ViewHolder() {
        }
    }
}
