/*
 * Keeps SelectPoem rows, each carrying a colorIndex next to poem position fields, in the app's
 * Realm behind the single INSTANCE. add assigns the max id plus one, getAll and the export list
 * rows from the highest id down, and addDatasFromServer feeds export text back through add. The
 * color can be changed for all rows of one poemIndex or of one sameUUID. Deletes remove the first
 * row of a poemIndex or every row of a translation or sameUUID. getByPoemIndex returns its row
 * directly, while getAll hands its results to a callback.
 */
package com.alrerex.realm.tasks;

import com.alrerex.App;
import com.alrerex.realm.models.SelectPoem;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public enum SelectPoemTasks {
    INSTANCE;

    public interface OnSavedCallback {
        void onSuccess();
    }

    public interface OnDeletedCallback {
        void onSuccess();
    }

    public interface OnGotAllCallback {
        void onSuccess(RealmResults<SelectPoem> result);
    }


    /**
     * True when at least one row has this poemIndex.
     */
    public boolean isItemExists(String poemIndex) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        RealmQuery<SelectPoem> query = realm.where(SelectPoem.class).equalTo("poemIndex", poemIndex);
        if (query.count() == 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Removes every row with this translation in one transaction, then runs the callback.
     */
    public void deleteByTranslation(String translation, OnDeletedCallback callback) {
        final Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RealmResults<SelectPoem> items = realm.where(SelectPoem.class).equalTo("translation", translation).findAll();
                items.clear();
            }
        });
        if (callback != null) callback.onSuccess();
    }


    /**
     * Sets colorIndex on every row with this poemIndex, whereas deleteByPoemIndex touches only the
     * first such row.
     */
    public void updateColorIndexOnPoemIndex(String poemIndex, int newColorIndex) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.beginTransaction();
        RealmResults<SelectPoem> items = realm.where(SelectPoem.class).equalTo("poemIndex", poemIndex).findAll();
        // The query runs in its own transaction; the setters need the second one, since Realm
        // rejects changes to a managed row outside a write transaction.
        realm.commitTransaction();
        realm.beginTransaction();
        // colorIndex is not part of the filter, so the live results keep their rows while the loop
        // indexes them.
        for (int i = 0; i < items.size(); i++) {
            SelectPoem item = items.get(i);
            item.setColorIndex(newColorIndex);
        }
        realm.commitTransaction();
    }


    /**
     * Same as the poemIndex update but matching sameUUID; when no row matches, nothing changes.
     */
    public void updateColorIndexOnsameUUID(String sameUUID, int newColorIndex) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.beginTransaction();
        RealmResults<SelectPoem> items = realm.where(SelectPoem.class).equalTo("sameUUID", sameUUID).findAll();
        realm.commitTransaction();
        realm.beginTransaction();
        for (int i = 0; i < items.size(); i++) {
            SelectPoem item = items.get(i);
            item.setColorIndex(newColorIndex);
        }
        realm.commitTransaction();
    }


    /**
     * Copies item's fields, colorIndex included, into a new row with the next free id and the
     * given sameUUID; item's own id and sameUUID are ignored. synchronized keeps two callers of
     * this instance from taking the same max and reusing an id.
     */
    public synchronized void add(SelectPoem item, String sameUUID, OnSavedCallback callback) {
        final Realm realm = Realm.getInstance(App.getRealmConfig());
        int key;
        realm.beginTransaction();
        try {
            // With ids 0 to 6 stored, the new key is 7; if the max lookup throws, the key falls
            // back to 0.
            key = realm.where(SelectPoem.class).max("id").intValue() + 1;
        } catch (Exception ex) {
            ex.printStackTrace();
            key = 0;
        }
        realm.commitTransaction();
        realm.beginTransaction();
        SelectPoem realmItem = new SelectPoem();
        realmItem.setId(key);
        realmItem.setName(item.getName());
        realmItem.setChapterIndex(item.getChapterIndex());
        realmItem.setTranslation(item.getTranslation());
        realmItem.setPoemIndex(item.getPoemIndex());
        realmItem.setXmlIndex(item.getXmlIndex());
        realmItem.setColorIndex(item.getColorIndex());
        realmItem.setSameUUID(sameUUID);
        // copyToRealm stores a managed copy and needs the write transaction opened above.
        realm.copyToRealm(realmItem);
        realm.commitTransaction();
        if (callback != null) callback.onSuccess();
    }


    /**
     * Writes name, xmlIndex, chapterIndex, poemIndex, colorIndex, translation and sameUUID per
     * line, tab-separated, highest id first; an empty table gives an empty string.
     */
    public String generateDatasToServer() {
        String rv = "";
        Realm realm = Realm.getInstance(App.getRealmConfig());
        final RealmResults<SelectPoem> items = realm.where(SelectPoem.class).findAll();
        items.sort("id", false);

        for (SelectPoem item : items) {
            rv = rv + item.getName() + "\t"
                    + item.getXmlIndex() + "\t"
                    + item.getChapterIndex() + "\t"
                    + item.getPoemIndex() + "\t"
                    + item.getColorIndex() + "\t"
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
        String[] lines = datas.split("\n");
        for (int i = lines.length - 1; i >= 0; i--) {
            // Java's split drops trailing empty strings, so a line with an empty last field has
            // under seven fields and is skipped, as is the single empty line that empty input
            // splits into.
            String[] fields = lines[i].split("\t");
            if (fields.length < 7) {
                continue;
            }
            SelectPoem item = new SelectPoem();
            item.setName(fields[0]);
            // xmlIndex, chapterIndex and colorIndex must hold integers; other text makes parseInt
            // throw and stops the import, with the lines after it in the text already added.
            item.setXmlIndex(Integer.parseInt(fields[1]));
            item.setChapterIndex(Integer.parseInt(fields[2]));
            item.setPoemIndex(fields[3]);
            item.setColorIndex(Integer.parseInt(fields[4]));
            item.setTranslation(fields[5]);
            // A null callback means none is run; add assigns the id, so the text carries none.
            add(item, fields[6], null);
        }
    }


    /**
     * Removes every row with this sameUUID in one transaction; the callback runs even when none
     * matched.
     */
    public void deleteBysameUUID(String sameUUID, OnDeletedCallback callback) {
        final Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RealmResults<SelectPoem> items = realm.where(SelectPoem.class).equalTo("sameUUID", sameUUID).findAll();
                items.clear();
            }
        });
        if (callback != null) callback.onSuccess();
    }


    /**
     * Only the first row with this poemIndex is removed; others with that poemIndex stay.
     */
    public void deleteByPoemIndex(String poemIndex, OnDeletedCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.beginTransaction();
        SelectPoem item = realm.where(SelectPoem.class).equalTo("poemIndex", poemIndex).findFirst();
        if (item != null) item.removeFromRealm();
        realm.commitTransaction();
        if (callback != null) callback.onSuccess();
    }

    /**
     * The callback gets live results sorted by id, newest first.
     */
    public void getAll(OnGotAllCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        final RealmResults<SelectPoem> items = realm.where(SelectPoem.class).findAll();
        items.sort("id", false);
        if (callback != null) callback.onSuccess(items);
    }

    /**
     * Returns the first row with this poemIndex, or null when none matches, so callers must check.
     */
    public SelectPoem getByPoemIndex(String poemIndex) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        return realm.where(SelectPoem.class).equalTo("poemIndex", poemIndex).findFirst();
    }

    /**
     * Removes every SelectPoem row in one transaction; no callback is taken.
     */
    public void deleteAll() {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.clear(SelectPoem.class);
            }
        });
    }
}
