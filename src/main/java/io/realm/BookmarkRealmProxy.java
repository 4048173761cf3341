/*
 * Describes the Bookmark table by its name and column list. It routes copying and JSON creation to
 * Realm's generic methods, each time with a new proxy as the managed instance. Every static method
 * reads the same two constants, so the table name and the column list are defined only here.
 */
package io.realm;

import android.util.JsonReader;

import com.alrerex.realm.models.Bookmark;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The managed Bookmark, in place of the one Realm's annotation processor generates: the copy that the
 * store keeps, so that setters on a found Bookmark change what is stored.
 */
public class BookmarkRealmProxy extends Bookmark implements RealmObjectProxy {
    private static final String TABLE_NAME = "class_Bookmark";
    /**
     * getColumnIndices builds its map from this list. The unmodifiable wrapper stops callers of
     * getFieldNames from changing the shared list.
     */
    private static final List<String> FIELD_NAMES = Collections.unmodifiableList(Arrays.asList(
            "id", "chapterIndex", "xmlIndex", "name", "poemIndex", "sameUUID", "translation"));

    public static Table initTable(ImplicitTransaction transaction) {
        // Besides the columns, passes "id" to the transaction along with the table name.
        return transaction.getTable(TABLE_NAME, FIELD_NAMES, "id");
    }

    public static void validateTable(ImplicitTransaction transaction) {
        transaction.validateTable(TABLE_NAME, FIELD_NAMES);
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    public static Map<String, Long> getColumnIndices() {
        return Table.columnIndices(FIELD_NAMES);
    }

    public static Bookmark copyOrUpdate(Realm realm, Bookmark object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Both the caller's cache and the update flag go to Realm unchanged.
        return realm.copyOrUpdate(Bookmark.class, object, new BookmarkRealmProxy(), update, cache);
    }

    public static Bookmark createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        return realm.fromJson(Bookmark.class, new Bookmark(), json, new BookmarkRealmProxy(), update);
    }

    public static Bookmark createUsingJsonStream(Realm realm, JsonReader reader) throws java.io.IOException {
        // Reads the whole JSON object from the stream first, then creates the row with update set
        // to false.
        return createOrUpdateUsingJsonObject(realm, Realm.readJson(reader), false);
    }
}
