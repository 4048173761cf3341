/*
 * Fills a list with saved entries, each a String array, and handles taps on them. The type value
 * picks bookmarks (1), notes (2) or highlights (3). getView builds or reuses a row through a
 * ViewHolder, colours it for night mode and for highlight codes, and shows item[1] as HTML.
 * Tapping the text opens ReaderBible_Activity at the stored position and closes the host. Tapping
 * the delete area asks for confirmation, deletes the entry through the matching task object keyed
 * by item[2], then refreshes through static members of Bookmark_Note_SelectPoem_Activity.
 */
package com.alrerex.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerex._utils.Utils;
import com.alrerex._utils.reader.Reader;
import com.alrerex.reader.Bookmark_Note_SelectPoem_Activity;
import com.alrerex.reader.ReaderBible_Activity;
import com.alrerex.realm.tasks.BookmarkTasks;
import com.alrerex.realm.tasks.NoteTasks;
import com.alrerex.realm.tasks.SelectPoemTasks;
import com.alrerex.storybook.SettingsActivity;

import hu.alrerex.szentbiblia.R;

import java.util.ArrayList;

public class ListAdapterBookmarksNotesSelectPoems extends ArrayAdapter<String> 
{
	/**
	 * Host activity; it also owns the confirmation dialogs, so they attach to its window.
	 */
	private Activity activity;
	private int rowResource;
	/**
	 * Each row array is read by fixed slot: 0 poem index, 1 HTML text, 2 deletion key, 3 chapter
	 * index, 4 xml index, 5 translation name, and for highlights 6 colour code; every row is read
	 * up to slot 5, so a shorter array throws when its row is drawn.
	 */
	private ArrayList<String[]> items;
	/**
	 * Both click handlers branch on this; with a value other than 1, 2 or 3, rows still draw, but
	 * a tap shows at most the missing-translation toast and the delete area does nothing.
	 */
	private final int type;
    private LayoutInflater mLayoutInflater;
    
    private final SharedPreferences prefs; // Preferences


    public ListAdapterBookmarksNotesSelectPoems(Activity act, ArrayList<String[]> items, int type)
    {
        // The superclass only gets an array of nulls that fixes its count at items.size() when the
        // adapter is built; rows are drawn from items, so the count follows later list changes
        // only when a new adapter is created.
        super(act, R.layout.listadapter_items, new String[items.size()]);
		activity = act;
		rowResource = R.layout.listadapter_items;
        mLayoutInflater = activity.getLayoutInflater();
		this.items = items;
		this.type = type;
        this.prefs =  act.getSharedPreferences("hu.alrerex.szentbiblia", Activity.MODE_PRIVATE);
    }

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        // position comes from the superclass count, so it stays below the size items had at
        // construction.
        final String[] item = items.get(position);
		View row = convertView;
        if (row == null)
		{
            // A fresh row gets its holder straight away, since every later path reads the holder
            // from the row's tag.
            row = mLayoutInflater.inflate(rowResource, null);
            setViewHolder( row );
		}
        else if (((ViewHolder)row.getTag()).needInflate)
		{
            // Inflating with the parent but attachToRoot false lets the parent supply layout
            // params without adding the row to it; the holder is rebuilt because the new view
            // replaces the recycled one.
            row = mLayoutInflater.inflate(rowResource, parent, false);
            setViewHolder( row );
		}
        ViewHolder viewHolder = (ViewHolder)row.getTag();
		
		// GUI components 
        final TextView listitemContent = viewHolder.listitemContent;
		final RelativeLayout RL_listitem = viewHolder.RL_listitem;
        final LinearLayout listitem_del = viewHolder.listitem_del;			
		
		// Item attributes
        final String xmlIndex = item[4];		
        final String chapterIndex = item[3];
        final String translation = item[5];
        final String poemIndex = item[0];


        // Set night mode
        if(!SettingsActivity.dayMode)
        {
        	// The night colours are set before the highlight block, so for highlight rows that
        	// block can still override the text colour and the close icon.
        	viewHolder.objectBackview.setBackgroundColor(Bookmark_Note_SelectPoem_Activity.mContext.getResources().getColor(R.color.background_dark)); 
        	viewHolder.listitemContent.setTextColor(Bookmark_Note_SelectPoem_Activity.mContext.getResources().getColor(R.color.text_whitecolor));
        	RL_listitem.setBackgroundResource(R.drawable.profile_item_bg_night);
        	viewHolder.ivItemDelete.setImageResource(R.drawable.close);
        }

        // Highlights
        if (item.length == 7 && type ==3)
        {
	        // Set colors if deeper listsize is 7 (highlights)
	        	if(!SettingsActivity.dayMode){listitemContent.setTextColor(Bookmark_Note_SelectPoem_Activity.mContext.getResources().getColor(R.color.text_black)); viewHolder.ivItemDelete.setImageResource(R.drawable.close_black); }
	        	
	            // item[6] is a colour code string from "0" to "11", each with its own drawable;
	            // for example "3" selects color_profile_highlight_3. Any other value keeps
	            // whatever background the row already has. In night mode the line above switches
	            // these rows to black text and the black close icon.
	            if(item[6].equals("0"))   {RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_0);} 
		        else if(item[6].equals("1")) {RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_1);}
		        else if(item[6].equals("2")) {RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_2);}
		        else if(item[6].equals("3")) {RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_3);}
		        else if(item[6].equals("4")) {RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_4);}
		        else if(item[6].equals("5")) {RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_5);}
		        else if(item[6].equals("6")) {RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_6);}
		        else if(item[6].equals("7")) {RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_7);}
		        else if(item[6].equals("8")) {RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_8);}
		        else if(item[6].equals("9")) {RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_9);}
		        else if(item[6].equals("10")) {RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_10);}
		        else if(item[6].equals("11")) {RL_listitem.setBackgroundResource(R.drawable.color_profile_highlight_11);}

	       // Only arrays of exactly seven entries in list type 3 reach here; all other rows take
	       // the branch below, which sets the same text without a colour.
	       final String name = item[1];
	        listitemContent.setText(Html.fromHtml(name));
        }

     // Poem text (Normal)
        else
        {
         // Bookmarks, notes and highlight rows without a colour code show their text as plain
         // HTML.
         listitemContent.setText(Html.fromHtml(item[1]));
        }
        
        // A new listener is set on every bind, so a recycled row always acts on the values
        // captured from its current item.
        listitemContent.setOnClickListener(new View.OnClickListener()
		{ 
		        @Override
		        public void onClick(View v) 
		        {	
		        	// The check runs on each tap, so a translation deleted after the list was
		        	// drawn is caught here.
		        	boolean onDisk = Reader.existsOnDisk(translation);
		        	
		        	// Csia and Karoli translations skip the disk check
		        	if(!onDisk && !translation.equals("Csia Lajos") && !translation.equals("Károli Gáspár") )
		        	{
		        		// The two named translations bypass the disk check; any other missing one
		        		// stops the jump and shows the translation name after the message.
		        		Utils.showToast(getContext(), Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_translation_not_exists) + " " + translation);
		        	}
		        	
		        	else if(type==1)
		        	{
		        		// getContext() is the Activity given to the constructor, so the cast below
		        		// holds; finishing it takes the list screen off the back stack after the
		        		// reader starts.
		        		Intent newPoemIntent = new Intent(getContext(), ReaderBible_Activity.class);
		        		newPoemIntent.putExtra("xmlIndex",xmlIndex);
		        		newPoemIntent.putExtra("chapterIndex",chapterIndex);
		        		newPoemIntent.putExtra("translation",translation);
		        		newPoemIntent.putExtra("poemIndex",poemIndex);
		        		getContext().startActivity(newPoemIntent);
		        		((Activity) getContext()).finish();
		        	}
		        	
		        	else if(type==2)
		        	{
		        		// Identical to the bookmark branch; notes open the reader with the same
		        		// four extras.
		        		Intent newPoemIntent = new Intent(getContext(), ReaderBible_Activity.class);
		        		newPoemIntent.putExtra("xmlIndex",xmlIndex);
		        		newPoemIntent.putExtra("chapterIndex",chapterIndex);
		        		newPoemIntent.putExtra("translation",translation);
		        		newPoemIntent.putExtra("poemIndex",poemIndex);
		        		getContext().startActivity(newPoemIntent);
		        		((Activity) getContext()).finish();
		        	}
		        	
		        	else if(type==3)
		        	{
		        		// Identical again for highlights.
		        		Intent newPoemIntent = new Intent(getContext(), ReaderBible_Activity.class);
		        		newPoemIntent.putExtra("xmlIndex",xmlIndex);
		        		newPoemIntent.putExtra("chapterIndex",chapterIndex);
		        		newPoemIntent.putExtra("translation",translation);
		        		newPoemIntent.putExtra("poemIndex",poemIndex);
		        		getContext().startActivity(newPoemIntent);
		        		((Activity) getContext()).finish();
		        	}
		        	
		        }
		    });

        
        // All three branches below build the same dialog and differ only in the task object, the
        // reload method, the title string and the list view they count.
        listitem_del.setOnClickListener(new View.OnClickListener()
		{ 
		        @Override
		        public void onClick(View v) 
		        {	
		        	if(type==1)
		        	{
		        		// Confirmation dialog
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			         	alertDialog.setTitle(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_item_delete_title));
			        	alertDialog.setMessage(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_item_delete_description));
			        	// The dialog cannot be dismissed with back or an outside touch, so the
			        	// user must press one of the two buttons.
			        	alertDialog.setCancelable(false);
			        	// The positive button carries the "no" label and only closes the dialog;
			        	// deletion sits on the negative button.
			        	alertDialog.setPositiveButton(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_item_delete_no), new DialogInterface.OnClickListener() {
		 					public void onClick(DialogInterface dialog, int which) {
		 						dialog.dismiss();
		 						}
		 					});
			        	
			        	alertDialog.setNegativeButton(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_item_delete_yes), new DialogInterface.OnClickListener() {
		 					// The delete is started first; the title update and empty-list check
		 					// after it read the count of whatever adapter listViewBookmarks holds
		 					// at that moment. For example a count of 4 renders the title followed
		 					// by a smaller "(4)", and a count of 0 brings the empty-list text to
		 					// the front.
		 					public void onClick(DialogInterface dialog, int which) {
		 					
		 						// Delete from db
		 						BookmarkTasks.INSTANCE.deleteBysameUUID(item[2], new BookmarkTasks.OnDeletedCallback() {
									
									@Override
									public void onSuccess() {
										
										// The bookmark list is reloaded only after the store
										// reports success.
										Bookmark_Note_SelectPoem_Activity.addBookmarksToLW();
										
									}
								});
		 						
		 						// Update title
		 						Bookmark_Note_SelectPoem_Activity.tvListadapterTitle.setText(Html.fromHtml(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_bookmarks_title) + " <small>(" +Bookmark_Note_SelectPoem_Activity.listViewBookmarks.getAdapter().getCount() + ")"));
		 						
		 						// no items message
		 						if(Bookmark_Note_SelectPoem_Activity.listViewBookmarks.getAdapter().getCount()==0)	{Bookmark_Note_SelectPoem_Activity.tvListadapterEmpty.bringToFront();}
		 						
		 						}
		 					});
			        	// Nothing else happens until the user presses a button.
			        	alertDialog.show();
		        	}
		        	
		        	// NOTES
		        	else if(type==2)
		        	{
		        		// Confirmation dialog
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			         	alertDialog.setTitle(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_item_delete_title));
			        	alertDialog.setMessage(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_item_delete_description));
			        	alertDialog.setCancelable(false);
			        	alertDialog.setPositiveButton(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_item_delete_no), new DialogInterface.OnClickListener() {
		 					public void onClick(DialogInterface dialog, int which) {
		 						dialog.dismiss();
		 						}
		 					});
			        	
			        	alertDialog.setNegativeButton(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_item_delete_yes), new DialogInterface.OnClickListener() {
		 					// Same flow as bookmarks, using NoteTasks and the counts of
		 					// listViewNotes.
		 					public void onClick(DialogInterface dialog, int which) {
		 					
		 						// Delete from db
		 						NoteTasks.INSTANCE.deleteBysameUUID(item[2], new NoteTasks.OnDeletedCallback() {
									
									@Override
									public void onSuccess() {
		        						// The notes list is reloaded only after the store reports
		        						// success.
		        						Bookmark_Note_SelectPoem_Activity.addNotesToLW();
									}
								});
		 						
		 						
		 						// Update title
		 						Bookmark_Note_SelectPoem_Activity.tvListadapterTitle.setText(Html.fromHtml(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_notes_title) + " <small>(" +Bookmark_Note_SelectPoem_Activity.listViewNotes.getAdapter().getCount() + ")"));
		 					
		 						// no items message
		 						if(Bookmark_Note_SelectPoem_Activity.listViewNotes.getAdapter().getCount()==0) {Bookmark_Note_SelectPoem_Activity.tvListadapterEmpty.bringToFront();}
		 						
		 					}
		 				});
			        	alertDialog.show();
		        	}
		        	
		        	// HIGHLIGHTS
		        	else if(type==3)
		        	{
		        		// Confirmation dialog
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
			         	alertDialog.setTitle(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_item_delete_title));
			        	alertDialog.setMessage(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_item_delete_description));
			        	alertDialog.setCancelable(false);
			        	alertDialog.setPositiveButton(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_item_delete_no), new DialogInterface.OnClickListener() {
		 					public void onClick(DialogInterface dialog, int which) {
		 						dialog.dismiss();
		 						}
		 					});
			        	
			        	alertDialog.setNegativeButton(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_item_delete_yes), new DialogInterface.OnClickListener() {
		 					// Same flow for highlights; deleteByPoemIndex also receives item[2],
		 					// the same slot the other lists use as their key, and the count comes
		 					// from listViewHighlight.
		 					public void onClick(DialogInterface dialog, int which) {
		 					
		 						// Delete from db	 						
		 						SelectPoemTasks.INSTANCE.deleteByPoemIndex(item[2], new SelectPoemTasks.OnDeletedCallback() {
									
									@Override
									public void onSuccess() {
		        						// The highlight list is reloaded only after the store
		        						// reports success.
		        						Bookmark_Note_SelectPoem_Activity.addSelectPoemsToLW();
									}
								});
		 						// Update title
		 						Bookmark_Note_SelectPoem_Activity.tvListadapterTitle.setText(Html.fromHtml(Bookmark_Note_SelectPoem_Activity.mContext.getString(R.string.profile_hightlight_title) + " <small>(" +Bookmark_Note_SelectPoem_Activity.listViewHighlight.getAdapter().getCount() + ")"));
		        
		 						// no items message
		 						if(Bookmark_Note_SelectPoem_Activity.listViewHighlight.getAdapter().getCount()==0) {Bookmark_Note_SelectPoem_Activity.tvListadapterEmpty.bringToFront();}
		 					
		 					}
		 				});
			        	alertDialog.show();
		        	}
		        	
		        	
		        	
		        }
		    });
        
		// The returned row may be the recycled convertView or a newly inflated one, with its
		// listeners replaced in both cases.
		return row;
	}
	
	
	/**
	 * Looks up the row's child views once and stores them in the row's tag, so later binds of a
	 * recycled row skip findViewById.
	 */
	private void setViewHolder( View row )
	{
		ViewHolder viewHolder = new ViewHolder();
        viewHolder.RL_listitem = (RelativeLayout)row.findViewById(R.id.RL_listitem );
        viewHolder.listitemContent = (TextView)row.findViewById(R.id.listitem_profile_content);
        viewHolder.ivItemDelete = (ImageView)row.findViewById(R.id.iv_item_delete);
        viewHolder.listitem_del = (LinearLayout)row.findViewById(R.id.listitem_del);		
        viewHolder.objectBackview = (LinearLayout)row.findViewById(R.id.object_backview);		
        // A new holder starts with the flag cleared, so the next recycle of this row reuses it
        // instead of inflating again.
        viewHolder.needInflate = false;
        row.setTag( viewHolder );
	}
	
    /**
     * One instance per row view, reached through the row's tag.
     */
    private class ViewHolder 
	{
        public RelativeLayout RL_listitem;
        public LinearLayout listitem_del;
        public LinearLayout objectBackview;
        public TextView listitemContent;
        public ImageView ivItemDelete;
        /**
         * When true, getView inflates a new row instead of reusing the recycled one.
         */
        public boolean needInflate;
    }
    
}
