/*
 * Names the SelectPoem table and its columns, including colorIndex, and passes copy and JSON
 * requests to Realm with a new SelectPoemRealmProxy. Because every static method reads the two
 * constants, the column order below, with poemIndex last, is the one all of them use.
 */
package io.realm;

import android.util.JsonReader;

import com.alrerex.realm.models.SelectPoem;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The managed SelectPoem, in place of the one Realm's annotation processor generates: the copy that the
 * store keeps, so that setters on a found SelectPoem change what is stored.
 */
public class SelectPoemRealmProxy extends SelectPoem implements RealmObjectProxy {
    private static final String TABLE_NAME = "class_SelectPoem";
    /**
     * An unmodifiable list, so the order getColumnIndices works from cannot be changed through
     * getFieldNames.
     */
    private static final List<String> FIELD_NAMES = Collections.unmodifiableList(Arrays.asList(
            "id", "chapterIndex", "xmlIndex", "colorIndex", "name", "sameUUID", "translation", "poemIndex"));

    public static Table initTable(ImplicitTransaction transaction) {
        // The table is requested with "id" alongside the column list.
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

    public static SelectPoem copyOrUpdate(Realm realm, SelectPoem object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // The cache map and update flag are forwarded to Realm as received.
        return realm.copyOrUpdate(SelectPoem.class, object, new SelectPoemRealmProxy(), update, cache);
    }

    public static SelectPoem createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) {
        return realm.fromJson(SelectPoem.class, new SelectPoem(), json, new SelectPoemRealmProxy(), update);
    }

    public static SelectPoem createUsingJsonStream(Realm realm, JsonReader reader) throws java.io.IOException {
        // The complete JSON object is read from the stream and then created with update set to
        // false.
        return createOrUpdateUsingJsonObject(realm, Realm.readJson(reader), false);
    }
}
