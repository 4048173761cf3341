/*
 * Binds a list of saved Pojo entries to rows showing a title and subtitle on a background tile
 * whose color follows the app-wide theme setting. getView recycles rows through a ViewHolder kept
 * in the view tag, then fills the row from the Pojo at that position. The list is held by
 * reference, so later edits to it show once the adapter redraws.
 */
package com.alrerex.adapters;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerex.favorite.Pojo;
import com.alrerex.storybook.SettingsActivity;

import hu.alrerex.szentbiblia.R;

import java.util.List;

public class Favorite_Adapter extends ArrayAdapter<Pojo> {
    public static SharedPreferences prefs;
    private Activity activity;
    private List<Pojo> itemsfavorite;
    private Pojo objFavoriteBean;
    private int row;

    public Favorite_Adapter(Activity act, int row, List<Pojo> arraylist) {
        super(act, row, arraylist);
        this.activity = act;
        this.row = row;
        this.itemsfavorite = arraylist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // Without a recycled row, a new one is inflated and a fresh holder is stored in its tag
        // for later reuse.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
            view = inflater.inflate(this.row, null);
            holder = new ViewHolder();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Out-of-range positions, such as 5 in a list of 5 (5 + 1 <= 5 is false), get the row back
        // unbound.
        if (this.itemsfavorite != null && position + 1 <= this.itemsfavorite.size()) {
            this.objFavoriteBean = this.itemsfavorite.get(position);
            // Green stays in place when themeColor is none of the seven listed names.
            int focus = R.drawable.cate_item_green;
            if (SettingsActivity.themeColor.equals("green")) {
                focus = R.drawable.cate_item_green;
            } else if (SettingsActivity.themeColor.equals("blue")) {
                focus = R.drawable.cate_item_blue;
            } else if (SettingsActivity.themeColor.equals("turquoise")) {
                focus = R.drawable.cate_item_turquoise;
            } else if (SettingsActivity.themeColor.equals("purple")) {
                focus = R.drawable.cate_item_purple;
            } else if (SettingsActivity.themeColor.equals("brown")) {
                focus = R.drawable.cate_item_brown;
            } else if (SettingsActivity.themeColor.equals("pink")) {
                focus = R.drawable.cate_item_pink;
            } else if (SettingsActivity.themeColor.equals("orange")) {
                focus = R.drawable.cate_item_orange;
            }
            holder.txt_favcategory = (TextView) view.findViewById(R.id.text_storylistname);
            // Title and subtitle must be non-null, since toString is called on each.
            holder.txt_favcategory.setText(this.objFavoriteBean.getSTitle().toString());
            holder.txt_favsubcategory = (TextView) view.findViewById(R.id.text_storysubname);
            holder.txt_favsubcategory.setText(this.objFavoriteBean.getSSubTitle().toString());
            holder.RLFavItem = (RelativeLayout) view.findViewById(R.id.RL_fav_item);
            // Applies the theme tile chosen above to the whole row.
            holder.RLFavItem.setBackgroundResource(focus);
        }
        return view;
    }

    public class ViewHolder {
        public RelativeLayout RLFavItem;
        public TextView txt_favcategory;
        public TextView txt_favsubcategory;

        public ViewHolder() {
        }
    }
}
