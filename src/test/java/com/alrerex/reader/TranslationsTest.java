/*
 * Exercises the translations screen reached from the reader's translation choice. It lists what
 * the local BackendServer offers, downloads one translation into external storage and reads it in
 * a reader, then deletes it together with its bookmarks. translationsOffered opens the reader's
 * translation dialog and returns its rows in order. openTranslations picks that dialog's last row,
 * answers the storage-permission prompt and waits for the list's adapter. The download, list and
 * toast checks share the backend field, which one test stops and starts again. A second test takes
 * the network away and expects the screen to say there is no internet.
 */
package com.alrerex.reader;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.alrerex.AppTestSupport;
import com.alrerex.realm.tasks.BookmarkTasks;
import com.alrerex.storybook.Category_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import hu.alrerex.szentbiblia.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The translations screen, opened from the reader: list, download, read and delete. */
@RunWith(RobolectricTestRunner.class)
public class TranslationsTest extends AppTestSupport {

    /**
     * Name of the one non-default translation on offer; it is both its row title and its folder
     * name under Biblia_temakereso/translations.
     */
    private static final String SAMPLE = "Egyszerű fordítás (minta)";

    /**
     * Leaves the dialog open, so a caller can click one of the returned rows next.
     */
    private static List<String> translationsOffered(ReaderBible_Activity reader) {
        tap(reader, R.id.btn_translation);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        List<String> names = new ArrayList<>();
        for (CharSequence item : shadowOf(choice).getItems()) {
            names.add(item.toString());
        }
        return names;
    }

    /** From the reader's translation choice, with the storage permission asked for and given. */
    private static NewTranslationDownload_Activity openTranslations(ReaderBible_Activity reader) {
        List<String> offered = translationsOffered(reader);
        // The last row is the entry for new translations, listed later as reader_new_translation.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(offered.size() - 1);
        NewTranslationDownload_Activity translations = next(reader, NewTranslationDownload_Activity.class);
        AlertDialog permission = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.permission_confirm_message), shadowOf(permission).getMessage().toString());
        permission.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The grant is recorded on the application and the activity's result callback is then
        // invoked directly with both permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        translations.onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        final ListView list = (ListView) translations.findViewById(R.id.listViewTranslations);
        // The list fills only after the screen gets its data, so this waits for an adapter instead
        // of reading it at once.
        waitFor(() -> list.getAdapter() != null);
        return translations;
    }

    /**
     * Inflates a fresh row view at a position and returns one TextView from it.
     */
    private static TextView row(ListView list, int position, int viewId) {
        return (TextView) list.getAdapter().getView(position, null, list).findViewById(viewId);
    }

    @Test
    public void aTranslationIsListedDownloadedReadAndDeleted() throws Exception {
        Category_Activity home = startHome();
        tap(home, R.id.layout_item5);
        ReaderBible_Activity reader = next(home, ReaderBible_Activity.class);
        NewTranslationDownload_Activity translations = openTranslations(reader);
        ListView list = (ListView) translations.findViewById(R.id.listViewTranslations);

        // Three rows: the two built-in translations marked alapértelmezett, then the sample; the
        // screen title shows the count in brackets.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Csia Lajos\nalapértelmezett", row(list, 0, R.id.listitem_title).getText().toString());
        assertEquals("Károli Gáspár\nalapértelmezett", row(list, 1, R.id.listitem_title).getText().toString());
        assertEquals(SAMPLE, row(list, 2, R.id.listitem_title).getText().toString());
        assertEquals("Fordítások (3)", ((TextView) translations.findViewById(R.id.tv_translations_title)).getText().toString());

        // A download that the server does not answer says so, leaves nothing and is offered again.
        final File folder = new File(Environment.getExternalStorageDirectory(), "Biblia_temakereso/translations/" + SAMPLE);
        backend.stop();
        // Tapping the row opens a confirm dialog, and accepting it starts the download.
        list.getAdapter().getView(2, null, list).findViewById(R.id.RL_bible_translations).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> string(R.string.unknown_error2).equals(toast()));
        assertFalse(folder.exists());
        assertEquals(android.view.View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.listitem_dl).getVisibility());
        // A new server is started and kept in backend so the next download can reach it.
        backend = BackendServer.start();

        // The download asks first, with its size.
        list.getAdapter().getView(2, null, list).findViewById(R.id.RL_bible_translations).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The message is the size label, a space and a size given in KB.
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith(string(R.string.translation_download_versions_size) + " "));
        assertTrue(shadowOf(confirm).getMessage().toString().contains(" KB"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waits until 02.xml exists and zip.zip does not, so both the unpacked files and the
        // removed archive are in place.
        waitFor(() -> new File(folder, "02.xml").exists() && !new File(folder, "zip.zip").exists());
        assertEquals(string(R.string.translation_download_completed), toast());

        // It opens in the reader with its text, read from the storage.
        ReaderBible_Activity again = org.robolectric.Robolectric.buildActivity(ReaderBible_Activity.class).setup().get();
        List<String> offered = translationsOffered(again);
        // Downloads sit after the two defaults and before the new-translation entry, so row 2 is
        // the sample.
        assertEquals(List.of("Károli Gáspár", "Csia Lajos", SAMPLE, string(R.string.reader_new_translation)), offered);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        // The sample opens on Márk 1.
        assertEquals(SAMPLE + "\nMárk 1", ((TextView) again.findViewById(R.id.tv_reader_title)).getText().toString());
        again.selectId("e41001001");
        tap(again, R.id.btn_verse_bookmark);
        assertTrue(BookmarkTasks.INSTANCE.isItemExists("e41001001"));

        // A second tap says it is there already.
        ShadowToast.reset();
        list.getAdapter().getView(2, null, list).findViewById(R.id.RL_bible_translations).performClick();
        assertEquals(string(R.string.translation_download_exists), toast());

        // Delete removes its folder, its place in the reader and its bookmarks.
        list.getAdapter().getView(2, null, list).findViewById(R.id.listitem_del).performClick();
        // On the delete dialog the negative button is the one that deletes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(string(R.string.translation_delete_completed), toast());
        assertFalse(folder.exists());
        assertFalse(BookmarkTasks.INSTANCE.isItemExists("e41001001"));
        // The reader built earlier no longer offers the sample.
        assertEquals(List.of("Károli Gáspár", "Csia Lajos", string(R.string.reader_new_translation)), translationsOffered(again));
    }

    @Test
    public void offlineTheListSaysThereIsNoInternet() {
        Category_Activity home = startHome();
        tap(home, R.id.layout_item5);
        ReaderBible_Activity reader = next(home, ReaderBible_Activity.class);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Permissions are granted up front, so no permission prompt comes before the network
        // check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // start launches the screen from the reader, and next takes it from there before the
        // no_internet toast is read.
        NewTranslationDownload_Activity.start(reader);
        next(reader, NewTranslationDownload_Activity.class);
        assertEquals(string(R.string.no_internet), toast());
    }
}
