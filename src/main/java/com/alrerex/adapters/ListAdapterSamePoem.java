/*
 * Lists entries, each a String array holding an HTML name, a 1-based book index, a 1-based chapter
 * index, a translation and a bid, and opens the tapped entry in ReaderBible_Activity. getView
 * reuses or inflates a row, applies night colours when day mode is off, shows the name and hides
 * the delete area. A tap converts both indexes to 0-based strings, starts the reader and closes
 * the hosting activity.
 */
package com.alrerex.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerex._utils.Logger;
import com.alrerex.reader.ReaderBible_Activity;
import com.alrerex.storybook.SettingsActivity;

import hu.alrerex.szentbiblia.R;

import java.util.ArrayList;

public class ListAdapterSamePoem extends ArrayAdapter<String> {



    private Activity activity ;
    private ArrayList<String[]> items;
    private int rowResource;
    private LayoutInflater mLayoutInflater;

    public ListAdapterSamePoem(Activity act, ArrayList<String[]> items )
    {
        // The superclass gets an array of nulls of matching length only so its count equals
        // items.size() at construction; row data comes from items.
        super(act, R.layout.listadapter_items, new String[items.size()]);
        this.activity = act;
        this.rowResource = R.layout.listadapter_items;
        this.mLayoutInflater = activity.getLayoutInflater();
        this.items = items;

    }

    /**
     * Holds a row's views in its tag. needInflate is set to false when the holder is built, and a
     * recycled row is re-inflated only when it is true.
     */
    private class ViewHolder {
        public boolean needInflate;
        TextView listitemContent;
        public LinearLayout listitem_del;
        RelativeLayout RL_listitem;
        ImageView ivItemDelete;
        LinearLayout objectBackview;
    }

    private void setViewHolder(View view) {
        ViewHolder vh = new ViewHolder();

        vh.RL_listitem = (RelativeLayout) view.findViewById(R.id.RL_listitem);
        vh.listitemContent = (TextView) view.findViewById(R.id.listitem_profile_content);
        vh.ivItemDelete = (ImageView) view.findViewById(R.id.iv_item_delete);
        vh.listitem_del = (LinearLayout) view.findViewById(R.id.listitem_del);
        vh.objectBackview = (LinearLayout) view.findViewById(R.id.object_backview);
        vh.needInflate = false;
        view.setTag(vh);
    }

    @Override
    public View getView(int position, View reusableView, @NonNull ViewGroup parent) {

        final String[] item = items.get(position);
        View view;

        if (reusableView == null) {
            view = mLayoutInflater.inflate(rowResource, null);
            setViewHolder(view);
        } else {
            if (((ViewHolder) reusableView.getTag()).needInflate) {
                view = mLayoutInflater.inflate(rowResource, parent, false);
                setViewHolder(view);
            } else {
                view = reusableView;
            }
        }

        ViewHolder vh = (ViewHolder) view.getTag();
        TextView listitemContent = vh.listitemContent;
        RelativeLayout RL_listitem = vh.RL_listitem;
        LinearLayout listitem_del = vh.listitem_del;

        // Every item needs at least five entries; indexes 1 and 2 must be whole numbers, because
        // the tap handler parses them.
        final String name = item[0];
        final String xmlIndex = item[1];
        final String chapterIndex = item[2];
        final String translation = item[3];
        final String bid = item[4];

        // Night styling is applied only here; in day mode a row keeps its current colours.
        if(!SettingsActivity.dayMode){
            vh.objectBackview.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.background_dark));
            vh.listitemContent.setTextColor(ContextCompat.getColor(getContext(),R.color.text_whitecolor));
            RL_listitem.setBackgroundResource(R.drawable.profile_item_bg_night);
            vh.ivItemDelete.setImageResource(R.drawable.close);
        }

        listitemContent.setText(Html.fromHtml(name));
        // The delete area is hidden on every bind, so this list never offers deletion.
        listitem_del.setVisibility(View.GONE);

        listitemContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Logger.E(translation,xmlIndex,chapterIndex);

                Intent i = new Intent(getContext(),ReaderBible_Activity.class);
                // Example: xmlIndex "5" and chapterIndex "3" go out as the strings "4" and "2".
                // parseInt throws if either value is not a whole number.
                i.putExtra("xmlIndex",""+(Integer.parseInt(xmlIndex)-1));
                i.putExtra("chapterIndex",""+(Integer.parseInt(chapterIndex)-1));
                i.putExtra("translation", translation);
                i.putExtra("bid", bid);
                // getContext() is the Activity given to the constructor, so the cast to Activity
                // holds, and the current screen closes after the reader starts.
                getContext().startActivity(i);

                ((Activity)getContext()).finish();


            }
        });




        return view;

    }

}
