/*
 * Stores and reads Bookmark rows in the app's Realm through the single INSTANCE, and each method
 * opens the Realm from App.getRealmConfig(). add gives each row the current max id plus one, and
 * both getAll and the export list rows from the highest id down. generateDatasToServer turns every
 * row into one tab-separated line, and addDatasFromServer feeds such text back through add, so
 * both must keep the same column order. Deletes match either the first row of a poemIndex or every
 * row sharing a translation or sameUUID, and each callback runs after its write has committed.
 */
package com.alrerex.realm.tasks;

import com.alrerex.App;
import com.alrerex.realm.models.Bookmark;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public enum BookmarkTasks {
    INSTANCE;

    public interface OnSavedCallback {
        void onSuccess();
    }

    public interface OnDeletedCallback {
        void onSuccess();
    }

    public interface OnGotAllCallback {
        void onSuccess(RealmResults<Bookmark> result);
    }

    public interface OnGotByIdCallback {
        void onSuccess(Bookmark result);
    }


    /**
     * Counts the rows whose poemIndex matches and reports true for one or more.
     */
    public boolean isItemExists(String poemIndex) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        RealmQuery<Bookmark> query = realm.where(Bookmark.class).equalTo("poemIndex", poemIndex);
        if (query.count() == 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Copies the fields of item into a new row that gets the next free id and the given sameUUID;
     * item itself is not stored, and its own id and sameUUID are ignored. synchronized keeps two
     * callers of this instance from reading the same max and reusing an id.
     */
    public synchronized void add(Bookmark item, String sameUUID, OnSavedCallback callback) {
        final Realm realm = Realm.getInstance(App.getRealmConfig());
        int key;
        realm.beginTransaction();
        try {
            // With ids 0 to 4 stored, the new key is 5; if the max lookup throws, the key falls
            // back to 0.
            key = realm.where(Bookmark.class).max("id").intValue() + 1;
        } catch (Exception ex) {
            ex.printStackTrace();
            key = 0;
        }
        realm.commitTransaction();
        realm.beginTransaction();
        Bookmark realmItem = new Bookmark();
        realmItem.setId(key);
        realmItem.setName(item.getName());
        realmItem.setChapterIndex(item.getChapterIndex());
        realmItem.setTranslation(item.getTranslation());
        realmItem.setPoemIndex(item.getPoemIndex());
        realmItem.setXmlIndex(item.getXmlIndex());
        realmItem.setSameUUID(sameUUID);
        // copyToRealm writes a managed copy, so it needs the write transaction opened just above.
        realm.copyToRealm(realmItem);
        realm.commitTransaction();
        if (callback != null) callback.onSuccess();
    }


    /**
     * Removes every row with this sameUUID in one transaction; when nothing matches, the table is
     * unchanged and the callback still runs.
     */
    public void deleteBysameUUID(String sameUUID, OnDeletedCallback callback) {
        final Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RealmResults<Bookmark> items = realm.where(Bookmark.class).equalTo("sameUUID", sameUUID).findAll();
                items.clear();
            }
        });
        if (callback != null) callback.onSuccess();
    }


    /**
     * Matches on translation instead of sameUUID, so all bookmarks of one translation go at once.
     */
    public void deleteByTranslation(String translation, OnDeletedCallback callback) {
        final Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RealmResults<Bookmark> items = realm.where(Bookmark.class).equalTo("translation", translation).findAll();
                items.clear();
            }
        });
        if (callback != null) callback.onSuccess();
    }

    /**
     * Only the first row with this poemIndex is removed; other rows with the same poemIndex stay,
     * and when no row matches nothing is removed.
     */
    public void deleteByPoemIndex(String poemIndex, OnDeletedCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.beginTransaction();
        Bookmark item = realm.where(Bookmark.class).equalTo("poemIndex", poemIndex).findFirst();
        if (item != null) item.removeFromRealm();
        realm.commitTransaction();
        if (callback != null) callback.onSuccess();
    }

    /**
     * Hands the callback live results sorted by id with the highest first, so the newest bookmark
     * comes first.
     */
    public void getAll(OnGotAllCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        final RealmResults<Bookmark> items = realm.where(Bookmark.class).findAll();
        items.sort("id", false);
        if (callback != null) callback.onSuccess(items);
    }


    /**
     * Builds one line per row with name, xmlIndex, chapterIndex, poemIndex, translation and
     * sameUUID joined by tabs, highest id first, and returns an empty string when there are no
     * rows.
     */
    public String generateDatasToServer() {
        String rv = "";
        Realm realm = Realm.getInstance(App.getRealmConfig());
        final RealmResults<Bookmark> items = realm.where(Bookmark.class).findAll();
        items.sort("id", false);

        for (Bookmark item : items) {
            rv = rv + item.getName() + "\t"
                    + item.getXmlIndex() + "\t"
                    + item.getChapterIndex() + "\t"
                    + item.getPoemIndex() + "\t"
                    + item.getTranslation() + "\t"
                    + item.getSameUUID() + "\n";
        }


        return rv;
    }


    /**
     * Adds the rows of the lines that generateDatasToServer wrote. The lines come newest first,
     * so they are added from the last one, and the newest row gets the highest id again.
     */
    public void addDatasFromServer(String datas) {
        // Empty input splits into one empty line, which has too few fields and adds nothing.
        String[] lines = datas.split("\n");
        for (int i = lines.length - 1; i >= 0; i--) {
            String[] fields = lines[i].split("\t");
            // Java's split drops trailing empty strings, so a line whose last field is empty
            // counts fewer than six fields and is skipped too.
            if (fields.length < 6) {
                continue;
            }
            Bookmark item = new Bookmark();
            item.setName(fields[0]);
            // Both index columns must hold integers; other text makes parseInt throw and stops the
            // import at that line, with the lines after it in the text already added.
            item.setXmlIndex(Integer.parseInt(fields[1]));
            item.setChapterIndex(Integer.parseInt(fields[2]));
            item.setPoemIndex(fields[3]);
            item.setTranslation(fields[4]);
            // A null callback means none is run; add assigns the id itself, so the text carries no
            // ids.
            add(item, fields[5], null);
        }
    }


    /**
     * Returns how many bookmarks share this sameUUID; 0 when none match.
     */
    public long countBySameUUID(String sameUUID) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        return realm.where(Bookmark.class).equalTo("sameUUID", sameUUID).count();
    }


    public void getByPoemIndex(String poemIndex, OnGotByIdCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        final Bookmark rv = realm.where(Bookmark.class).equalTo("poemIndex", poemIndex).findFirst();
        if (callback != null) callback.onSuccess(rv);  // Can be null
    }


    /**
     * Removes all bookmarks in one transaction and, unlike the deletes above, takes no callback.
     */
    public void deleteAll() {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.clear(Bookmark.class);
            }
        });
    }
}
