/*
 * Shows the stored bookmarks, notes and highlights in three list views, with one visible at a time
 * behind three tabs, and backs them up to the server under the user's Facebook id. Logging in sets
 * that id, shows the save and load buttons and fetches the time of the last backup. Save joins the
 * three tasks' exports with DATAS_SEPARATOR; load splits a backup the same way, empties all three
 * stores and refills them. The static list builders reach the views through static fields, so they
 * work only after onCreate has set those fields.
 */
package com.alrerex.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alrerex._urls.Urls;
import com.alrerex._urls.ValueGetCallback;
import com.alrerex._utils.Utils;
import com.alrerex.adapters.ListAdapterBookmarksNotesSelectPoems;
import com.alrerex.realm.models.Bookmark;
import com.alrerex.realm.models.Note;
import com.alrerex.realm.models.SelectPoem;
import com.alrerex.realm.tasks.BookmarkTasks;
import com.alrerex.realm.tasks.NoteTasks;
import com.alrerex.realm.tasks.SelectPoemTasks;
import com.alrerex.storybook.SettingsActivity;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import hu.alrerex.szentbiblia.R;

import java.util.ArrayList;
import java.util.Arrays;

import io.realm.RealmResults;

/**
 * The profile: the lists of bookmarks, notes and highlights, and their backup to the server by
 * the user's Facebook id.
 */
public class Bookmark_Note_SelectPoem_Activity extends Activity {

    /** Parts the three tasks' lines in the backup, so that the restore can split them again. */
    public static final String DATAS_SEPARATOR = "-----\n";

    /**
     * Set in onCreate and cast back to Activity by the list builders, which pass it to each
     * adapter.
     */
    public static Context mContext;
    public static TextView tvListadapterTitle;
    public static View tvListadapterEmpty;
    public static ListView listViewBookmarks, listViewNotes, listViewHighlight;

    /**
     * Holds the theme choices read in onCreate.
     */
    private static SharedPreferences prefs;
    private CallbackManager callbackManager;
    private TextView tvFbName, tvSaveTime;
    private View btnSave, btnLoad;
    /**
     * Null until loggedIn runs, which is also the method that makes the save and load buttons
     * visible.
     */
    private String fbid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android requires window features to be
        // requested before the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("hu.alrerex.szentbiblia", Context.MODE_PRIVATE);
        mContext = this;
        // With nothing saved, the theme defaults to light mode and green; this screen reads only
        // dayMode, to darken the backgrounds below.
        SettingsActivity.dayMode = prefs.getBoolean("light", true);
        SettingsActivity.themeColor = prefs.getString("selectedColor", "green");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile);

        tvListadapterTitle = (TextView) findViewById(R.id.tv_listadapter_title);
        tvListadapterEmpty = findViewById(R.id.tv_listadapter_empty);
        listViewBookmarks = (ListView) findViewById(R.id.listview_bookmarks);
        listViewNotes = (ListView) findViewById(R.id.listview_notes);
        listViewHighlight = (ListView) findViewById(R.id.listview_highlight);
        tvFbName = (TextView) findViewById(R.id.tv_profile_fb_name);
        tvSaveTime = (TextView) findViewById(R.id.tv_profile_save_time);
        btnSave = findViewById(R.id.btn_profile_save);
        btnLoad = findViewById(R.id.btn_profile_load);

        if (!SettingsActivity.dayMode) {
            findViewById(R.id.RL_profile_main).setBackgroundColor(getResources().getColor(R.color.background_dark));
            for (ListView list : Arrays.asList(listViewBookmarks, listViewNotes, listViewHighlight)) {
                list.setBackgroundColor(getResources().getColor(R.color.background_dark));
            }
        }

        findViewById(R.id.btn_backiconlist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tab_bookmarks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(listViewBookmarks, R.string.profile_bookmarks_title);
            }
        });
        findViewById(R.id.tab_notes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(listViewNotes, R.string.profile_notes_title);
            }
        });
        findViewById(R.id.tab_highlights).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(listViewHighlight, R.string.profile_hightlight_title);
            }
        });

        // Login results come back through onActivityResult, which forwards them to this manager so
        // that the callback below runs.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                loggedIn();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
                Utils.showToast(Bookmark_Note_SelectPoem_Activity.this, exception.getMessage());
            }
        });
        findViewById(R.id.btn_profile_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(Bookmark_Note_SelectPoem_Activity.this, Arrays.asList("public_profile"));
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The backup is bookmarks, separator, notes, separator, highlights; restore
                // depends on this order and on exactly two separators.
                String datas = BookmarkTasks.INSTANCE.generateDatasToServer() + DATAS_SEPARATOR
                        + NoteTasks.INSTANCE.generateDatasToServer() + DATAS_SEPARATOR
                        + SelectPoemTasks.INSTANCE.generateDatasToServer();
                Urls.INSTANCE.savedatas(Bookmark_Note_SelectPoem_Activity.this, fbid, datas, new ValueGetCallback<String>() {
                    @Override
                    public void gotValueBack(String time) {
                        // A failed save leaves the server's earlier backup, so the line keeps its time.
                        if (!time.equals("ERR")) {
                            showSaveTime.gotValueBack(time);
                        }
                    }
                });
            }
        });
        btnLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Urls.INSTANCE.loaddatas(Bookmark_Note_SelectPoem_Activity.this, fbid, new ValueGetCallback<String>() {
                    @Override
                    public void gotValueBack(String datas) {
                        // On "ERR" nothing is deleted, so a failed load leaves the stored rows as
                        // they were.
                        if (!datas.equals("ERR")) {
                            restore(datas);
                        }
                    }
                });
            }
        });

        // The adapters must be set before showList runs, because it reads the bookmark adapter's
        // count.
        addBookmarksToLW();
        addNotesToLW();
        addSelectPoemsToLW();
        showList(listViewBookmarks, R.string.profile_bookmarks_title);
        // A profile kept from an earlier login skips the login button and goes straight to the
        // logged-in state.
        if (Profile.getCurrentProfile() != null) {
            loggedIn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the Facebook login callback never fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void loggedIn() {
        Profile profile = Profile.getCurrentProfile();
        fbid = profile.getId();
        tvFbName.setText(profile.getName());
        btnSave.setVisibility(View.VISIBLE);
        btnLoad.setVisibility(View.VISIBLE);
        // Registers the name and id with the server; the null callback means its answer is
        // ignored.
        Urls.INSTANCE.fbReg(this, profile.getName(), fbid, null);
        // Fills in the last-save line as soon as the user is known.
        Urls.INSTANCE.getsavetime(this, fbid, showSaveTime);
    }

    /**
     * Shared by the save-time query and a successful save: a time string becomes the last-save
     * text, and "ERR" becomes the no-save text.
     */
    private final ValueGetCallback<String> showSaveTime = new ValueGetCallback<String>() {
        @Override
        public void gotValueBack(String time) {
            tvSaveTime.setText(time.equals("ERR") ? getString(R.string.profile_no_save) : getString(R.string.profile_last_save, time));
        }
    };

    /** Replaces the stored rows with those of a backup. */
    private void restore(String datas) {
        // The -1 limit keeps trailing empty parts. For example, bookmarks B, notes N and no
        // highlights give "B-----\nN-----\n", which splits into B, N and "", three parts. Without
        // the limit, the trailing "" would be dropped and restore would stop.
        String[] parts = datas.split(DATAS_SEPARATOR, -1);
        // Any other count, for example when a backup's own lines contain the separator, leaves all
        // stored rows untouched.
        if (parts.length != 3) {
            return;
        }
        // All three stores are emptied first, so the backup replaces the stored rows instead of
        // being added to them.
        BookmarkTasks.INSTANCE.deleteAll();
        NoteTasks.INSTANCE.deleteAll();
        SelectPoemTasks.INSTANCE.deleteAll();
        BookmarkTasks.INSTANCE.addDatasFromServer(parts[0]);
        NoteTasks.INSTANCE.addDatasFromServer(parts[1]);
        SelectPoemTasks.INSTANCE.addDatasFromServer(parts[2]);
        // Rebuilding the lists and reopening the bookmark tab keeps the title's count in step with
        // the restored rows.
        addBookmarksToLW();
        addNotesToLW();
        addSelectPoemsToLW();
        showList(listViewBookmarks, R.string.profile_bookmarks_title);
    }

    /** Shows one of the three lists with its title and count, or the empty message over it. */
    private static void showList(ListView list, int title) {
        // Only the chosen list stays in the layout; the other two are set to GONE.
        for (ListView each : Arrays.asList(listViewBookmarks, listViewNotes, listViewHighlight)) {
            each.setVisibility(each == list ? View.VISIBLE : View.GONE);
        }
        int count = list.getAdapter().getCount();
        // The title is followed by the count in small print; for example, with three bookmarks the
        // bookmarks title is followed by (3).
        tvListadapterTitle.setText(Html.fromHtml(mContext.getString(title) + " <small>(" + count + ")"));
        // With no rows, the empty message is raised above the list; otherwise the list covers the
        // message.
        if (count == 0) {
            tvListadapterEmpty.bringToFront();
        } else {
            list.bringToFront();
        }
    }

    public static void addBookmarksToLW() {
        // The adapter gets the same list object that the callback fills, with one array per
        // bookmark: poem index, HTML label, sameUUID, chapter index, XML index and translation.
        final ArrayList<String[]> rows = new ArrayList<>();
        BookmarkTasks.INSTANCE.getAll(new BookmarkTasks.OnGotAllCallback() {
            @Override
            public void onSuccess(RealmResults<Bookmark> result) {
                for (Bookmark item : result) {
                    rows.add(new String[]{item.getPoemIndex(), "<b>" + item.getName() + "</b><br><small>" + item.getTranslation(),
                            item.getSameUUID(), "" + item.getChapterIndex(), "" + item.getXmlIndex(), item.getTranslation()});
                }
            }
        });
        // The last argument is 1 here, 2 for notes and 3 for highlights; apart from the rows, it
        // is the only thing that differs between the three adapters.
        listViewBookmarks.setAdapter(new ListAdapterBookmarksNotesSelectPoems((Activity) mContext, rows, 1));
    }

    public static void addNotesToLW() {
        final ArrayList<String[]> rows = new ArrayList<>();
        NoteTasks.INSTANCE.getAll(new NoteTasks.OnGotAllCallback() {
            @Override
            public void onSuccess(RealmResults<Note> result) {
                for (Note item : result) {
                    // Uses the same six slots as a bookmark row, but the label puts the
                    // translation on the name's line and the note text below it.
                    rows.add(new String[]{item.getPoemIndex(), "<b>" + item.getName() + "</b> <small>" + item.getTranslation()
                            + "</small><br>" + item.getNote(), item.getSameUUID(), "" + item.getChapterIndex(),
                            "" + item.getXmlIndex(), item.getTranslation()});
                }
            }
        });
        listViewNotes.setAdapter(new ListAdapterBookmarksNotesSelectPoems((Activity) mContext, rows, 2));
    }

    public static void addSelectPoemsToLW() {
        final ArrayList<String[]> rows = new ArrayList<>();
        SelectPoemTasks.INSTANCE.getAll(new SelectPoemTasks.OnGotAllCallback() {
            @Override
            public void onSuccess(RealmResults<SelectPoem> result) {
                for (SelectPoem item : result) {
                    // The third slot holds the poem index where the other lists put sameUUID, and
                    // a seventh slot adds the colour index.
                    rows.add(new String[]{item.getPoemIndex(), "<b>" + item.getName() + "</b><br><small>" + item.getTranslation(),
                            item.getPoemIndex(), "" + item.getChapterIndex(), "" + item.getXmlIndex(), item.getTranslation(),
                            "" + item.getColorIndex()});
                }
            }
        });
        listViewHighlight.setAdapter(new ListAdapterBookmarksNotesSelectPoems((Activity) mContext, rows, 3));
    }
}
