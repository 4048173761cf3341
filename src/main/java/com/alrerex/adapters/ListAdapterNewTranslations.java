/*
 * Shows a list of Bible translations, each row a String array, with download, delete and info
 * actions. getView binds a row and reads a preference flag to choose between the download and
 * delete icons. Tapping a row asks for confirmation and hands the entry to downloadURLAndExtract,
 * which runs getZip on a new thread and then, on the main thread, stores the flag and last number
 * before redrawing. deleteTranslation removes the translation's folder, resets both preferences
 * and deletes bookmarks, notes and selected poems for that translation. The preference key is
 * built the same way in getView, deleteTranslation and downloadURLAndExtract, and the icons only
 * match the stored state while those three stay in step.
 */
package com.alrerex.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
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
import com.alrerex._utils.Utils;
import com.alrerex._utils.reader.DownloadNewTranslationManager;
import com.alrerex.gallery.manager.Manager;
import com.alrerex.reader.NewTranslationDownload_Activity;
import com.alrerex.realm.tasks.BookmarkTasks;
import com.alrerex.realm.tasks.NoteTasks;
import com.alrerex.realm.tasks.SelectPoemTasks;
import com.alrerex.storybook.SettingsActivity;

import hu.alrerex.szentbiblia.R;

import java.io.File;
import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListAdapterNewTranslations extends ArrayAdapter<String> {

    private Activity activity ;
    /**
     * One String array per row: index 0 is the display name, 1 the download URL, 2 the last number
     * stored after download (parsed as an int), 3 the size text and 4 the description, in which
     * the word "breakline" marks paragraph breaks.
     */
    private ArrayList<String[]> items;
    private int rowResource;
    private LayoutInflater mLayoutInflater;
    /**
     * Private preferences file that holds, for each translation, a downloaded_<name> flag and a
     * downloaded_<name> last-number entry.
     */
    private final SharedPreferences prefs;

    public ListAdapterNewTranslations(Activity act, ArrayList<String[]> items )
    {
        // The superclass only receives an array of nulls of the same length, so the adapter's
        // count is items.size() at construction, while row data is always read from items by
        // position.
        super(act, R.layout.listadapter_tranlation_items, new String[items.size()]);
        this.activity = act;
        this.rowResource = R.layout.listadapter_tranlation_items;
        this.mLayoutInflater = activity.getLayoutInflater();
        this.items = items;
        prefs = act.getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
    }

    /**
     * Keeps a row's child views in the row's tag so findViewById runs only when a row is inflated.
     */
    private class ViewHolder {
        public boolean needInflate;
        public TextView listitem_title;
        public TextView listitem_sub;
        public LinearLayout objectBackview;
        public RelativeLayout RL_bible_translations;
        public ImageView listitem_del;
        public ImageView listitem_dl;
        public ImageView listitem_info;
    }

    /**
     * Looks up every child view once and stores the holder as the view's tag; needInflate starts
     * false, so a row built here is reused on recycling.
     */
    private void setViewHolder(View view) {
        ViewHolder vh = new ViewHolder();

        vh.RL_bible_translations = (RelativeLayout) view.findViewById(R.id.RL_bible_translations);
        vh.listitem_title = (TextView) view.findViewById(R.id.listitem_title);
        vh.listitem_sub = (TextView) view.findViewById(R.id.listitem_sub);
        vh.listitem_del = (ImageView) view.findViewById(R.id.listitem_del);
        vh.listitem_dl = (ImageView) view.findViewById(R.id.listitem_dl);
        vh.listitem_info = (ImageView) view.findViewById(R.id.listitem_info);
        vh.objectBackview = (LinearLayout) view.findViewById(R.id.object_backview);
        vh.needInflate = false;
        view.setTag(vh);
    }

    @Override
    public View getView(int position, View reusableView, ViewGroup parent) {

        final String[] item = items.get(position);
        View view;

        // A null reusableView means there is no row to recycle; a recycled row is reused unless
        // its holder has needInflate set, in which case a new row is inflated against the parent.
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

        RelativeLayout RL_bible_translations = vh.RL_bible_translations;
        final TextView listitem_title = vh.listitem_title;
        TextView listitem_sub = vh.listitem_sub;
        ImageView listitem_del = vh.listitem_del;
        ImageView listitem_dl = vh.listitem_dl;
        ImageView listitem_info = vh.listitem_info;



        // Slashes become spaces for display, and the name is passed through fromHtml so any HTML
        // in it is rendered.
        String item_name = item[0].replaceAll("/", " ");
        listitem_title.setText(Html.fromHtml(item_name));
        listitem_sub.setText(NewTranslationDownload_Activity.mContext.getString(R.string.translation_downloaded));

        // Key example: item[0] "New/Testament" becomes "New Testament", characters from U+FEFF to
        // U+FFFF are stripped, and the key is downloaded_New Testament. Visibility is set on every
        // bind so a recycled row does not keep another entry's icons.
        boolean downloaded = prefs.getBoolean("downloaded_" + item_name.replaceAll("[\uFEFF-\uFFFF]",""), false);
        listitem_del.setVisibility(downloaded ? View.VISIBLE : View.GONE);
        listitem_dl.setVisibility(!downloaded ? View.VISIBLE : View.GONE);
        listitem_sub.setVisibility(downloaded ? View.VISIBLE : View.GONE);

        RL_bible_translations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The connection check comes first, so with no internet neither the
                // already-downloaded toast nor the dialog appears. downloaded was read when the
                // row was bound and is not re-read on tap.
                if(Utils.isInternetOn(NewTranslationDownload_Activity.mContext)){

                    if(downloaded){

                        Utils.showToast(NewTranslationDownload_Activity.mContext, NewTranslationDownload_Activity.mContext.getString(R.string.translation_download_exists));

                    }else {

                        // The dialog is not cancelable, so only its buttons close it. The positive
                        // button passes the whole item array to the background download.
                        final String item_name = item[0].replaceAll("/", " ");
                        String item_size = item[3].replaceAll("/", " ");

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                        alertDialog.setTitle("" + item_name);
                        alertDialog.setMessage(NewTranslationDownload_Activity.mContext.getString(R.string.translation_download_versions_size) + " " + item_size + "\n" + NewTranslationDownload_Activity.mContext.getString(R.string.translation_download_versions));
                        alertDialog.setCancelable(false);
                        alertDialog.setNegativeButton(NewTranslationDownload_Activity.mContext.getString(R.string.profile_item_delete_no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.setPositiveButton(NewTranslationDownload_Activity.mContext.getString(R.string.profile_item_delete_yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {


                                        downloadURLAndExtract(item);

                                    }
                                });

                        alertDialog.show();

                    }


                }else{

                    Utils.showToast(NewTranslationDownload_Activity.mContext,NewTranslationDownload_Activity.mContext.getString(R.string.no_internet));

                }

            }
        });

        // In this dialog the "no" text is on the positive button and the "yes" text on the
        // negative button, and only the negative button deletes. The toast is shown as soon as
        // deleteTranslation returns.
        listitem_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        activity);
                alertDialog.setTitle(NewTranslationDownload_Activity.mContext.getString(R.string.profile_item_delete_title));
                alertDialog.setMessage(NewTranslationDownload_Activity.mContext.getString(R.string.translation_delete_description));
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(NewTranslationDownload_Activity.mContext.getString(R.string.profile_item_delete_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.setNegativeButton(NewTranslationDownload_Activity.mContext.getString(R.string.profile_item_delete_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                                deleteTranslation(item);
                                Utils.showToast(NewTranslationDownload_Activity.mContext, NewTranslationDownload_Activity.mContext.getString(R.string.translation_delete_completed));

                            }
                        });

                alertDialog.show();

            }
        });

        listitem_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Utils.isInternetOn(NewTranslationDownload_Activity.mContext)){

                    String item_name;
                    String item_desc;

                    // The first two rows take their title from fixed text and their description
                    // from string resources. Later rows use item[0] and item[4], with each
                    // "breakline" turned into a blank line.
                    if(position == 0){

                        item_name = "Csia Lajos" ;
                        item_desc = NewTranslationDownload_Activity.mContext.getString(R.string.translation_info_csia_lajos);

                    }else if(position == 1){

                        item_name = "Károli Gáspár" ;
                        item_desc = NewTranslationDownload_Activity.mContext.getString(R.string.translation_info_karoli_gaspar);

                    }else{

                        item_name = item[0] ;
                        item_desc = item[4].replaceAll("breakline", "\n\n");

                    }


                    LayoutInflater inflater = LayoutInflater.from(ListAdapterNewTranslations.this.activity);
                    View view2 = inflater.inflate(R.layout.translation_version_alert,null);
                    TextView textview = (TextView) view2.findViewById(R.id.textmsg);

                    textview.setText("" + item_desc);

                    //Creating dialog box
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListAdapterNewTranslations.this.activity);
                    alertDialog.setTitle("" + item_name);

                    alertDialog.setView(view2);
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton("Bezárás", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();

                }else{

                    Utils.showToast(NewTranslationDownload_Activity.mContext,NewTranslationDownload_Activity.mContext.getString(R.string.no_internet));

                }
            }
        });

        // This has to stay after setOnClickListener above, because setting a click listener makes
        // a view clickable again. The first two rows therefore ignore taps and show no download or
        // delete icon, while a recycled row at a later position is made clickable again when its
        // listener is set.
        if(position < 2){
            RL_bible_translations.setClickable(false);
            listitem_del.setVisibility(View.GONE);
            listitem_dl.setVisibility(View.GONE);
        }


        // Night colours and white icons are applied only here; in day mode the row keeps the
        // values it already has.
        if(!SettingsActivity.dayMode){
            vh.objectBackview.setBackgroundColor(NewTranslationDownload_Activity.mContext.getResources().getColor(R.color.background_dark));
            vh.listitem_title.setTextColor(NewTranslationDownload_Activity.mContext.getResources().getColor(R.color.text_whitecolor));
            vh.listitem_dl.setImageResource(R.drawable.download_icon_white);
            vh.listitem_del.setImageResource(R.drawable.delete_white);
            vh.listitem_info.setImageResource(R.drawable.icon_info_white);

        }


        return view;
    }

    /**
     * Files and preferences use the cleaned name, but bookmarks, notes and selected poems are
     * deleted by the raw item[0]. The flag is set to false and the last number to 0, and
     * notifyDataSetChanged redraws the rows so the download icon returns.
     */
    private void deleteTranslation(String[] item) {

        String item_name_real = item[0];
        String item_name = item[0].replaceAll("/", " ").replaceAll("[\uFEFF-\uFFFF]","");

        // Folder is the external storage root plus /Biblia_temakereso/translations/<cleaned
        // name>/, the same folder getZip clears and passes on.
        String dirFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/" + item_name + "/";

        File file = new File(dirFile);
        Manager.deleteRecursive(file);

        prefs.edit().putBoolean("downloaded_" + item_name, false).apply();
        prefs.edit().putInt("downloaded_lastno_" + item_name, 0).apply();

        final BookmarkTasks task1 = BookmarkTasks.INSTANCE;
        final NoteTasks task2 = NoteTasks.INSTANCE;
        final SelectPoemTasks task3 = SelectPoemTasks.INSTANCE;

        task1.deleteByTranslation(item_name_real, null);
        task2.deleteByTranslation(item_name_real, null);
        task3.deleteByTranslation(item_name_real, null);

        notifyDataSetChanged();

    }

    /**
     * getZip runs on a new thread through subscribeOn, and the callbacks arrive on the main thread
     * through observeOn, because onCompleted updates the adapter.
     */
    private void downloadURLAndExtract(final String[] item) {

        final String item_name = item[0].replaceAll("/", " ").replaceAll("[\uFEFF-\uFFFF]","");
        final String item_last_no = item[2];

        final rx.Observable<Void> observable = rx.Observable.create(new rx.Observable.OnSubscribe<Void>() {
            @Override
            public void call(final rx.Subscriber<? super Void> subscriber) {
                getZip(item);

                // Emits one null and completes once getZip has returned. getZip catches its own
                // exceptions, so they do not reach onError.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        });

        rx.Subscriber<Void> subscriber = new rx.Subscriber<Void>() {
            @Override
            public void onNext(Void s) {

            }

            @Override
            public void onCompleted() {
                // Integer.parseInt throws on item[2] text that is not a whole number.
                // notifyDataSetChanged then rebinds the rows, which read the new flag and swap the
                // download icon for the delete icon.
                prefs.edit().putBoolean("downloaded_" + item_name, true).apply();
                prefs.edit().putInt("downloaded_lastno_" + item_name, Integer.parseInt(item_last_no)).apply();

                Logger.E("downloaded_" + item_name + "----", true);
                notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {

            }
        };


        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);


    }


    /**
     * Deletes any existing folder for the translation, then passes the URL, the zip path inside
     * that folder and the folder itself to DownloadNewTranslationManager.startDownload. Exceptions
     * are only printed.
     */
    private void getZip(String[] item){

        final String item_name = item[0].replaceAll("/", " ").replaceAll("[\uFEFF-\uFFFF]","");

        final String item_url = item[1];

        try {

            String dirFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/" + item_name + "/";
            String zipFile = Environment.getExternalStorageDirectory() + "/Biblia_temakereso/translations/" + item_name + "/" + "zip.zip";

            File fDirFile = new File(dirFile);

            Manager.deleteRecursive(fDirFile);

            DownloadNewTranslationManager.startDownload(activity,item_url,zipFile,dirFile);



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
