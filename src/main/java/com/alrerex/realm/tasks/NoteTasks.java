/*
 * Keeps Note rows, each holding free note text beside poem position fields, in the app's Realm
 * behind the single INSTANCE. add gives each row the max id plus one, and getAll and the export
 * order rows from the highest id down. The export writes seven tab-separated columns with the note
 * in the fifth, and addDatasFromServer rebuilds rows through add, rejoining lines because note
 * text may contain newlines. updateNoteOnsameUUID rewrites the note of every row sharing a
 * sameUUID. The deletes remove the first row of a poemIndex or all rows of a translation or
 * sameUUID.
 */
package com.alrerex.realm.tasks;

import com.alrerex.App;
import com.alrerex.realm.models.Note;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

public enum NoteTasks {
    INSTANCE;

    public interface OnSavedCallback {
        void onSuccess();
    }

    public interface OnDeletedCallback {
        void onSuccess();
    }

    public interface OnGotAllCallback {
        void onSuccess(RealmResults<Note> result);
    }

    public interface OnGotByIdCallback {
        void onSuccess(Note result);
    }


    /**
     * True when at least one note has this poemIndex.
     */
    public boolean isItemExists(String poemIndex) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        RealmQuery<Note> query = realm.where(Note.class).equalTo("poemIndex", poemIndex);
        if (query.count() == 0) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Removes every note with this translation in one transaction, then runs the callback.
     */
    public void deleteByTranslation(String translation, OnDeletedCallback callback) {
        final Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RealmResults<Note> items = realm.where(Note.class).equalTo("translation", translation).findAll();
                items.clear();
            }
        });
        if (callback != null) callback.onSuccess();
    }


    /**
     * Copies item's fields, note text included, into a new row with the next free id and the given
     * sameUUID; item's own id and sameUUID are ignored. synchronized keeps two callers of this
     * instance from taking the same max and reusing an id.
     */
    public synchronized void add(Note item, String sameUUID, OnSavedCallback callback) {
        final Realm realm = Realm.getInstance(App.getRealmConfig());
        int key;
        realm.beginTransaction();
        try {
            // With ids 0 to 2 stored, the new key is 3; if the max lookup throws, the key falls
            // back to 0.
            key = realm.where(Note.class).max("id").intValue() + 1;
        } catch (Exception ex) {
            ex.printStackTrace();
            key = 0;
        }
        realm.commitTransaction();
        realm.beginTransaction();
        Note realmItem = new Note();
        realmItem.setId(key);
        realmItem.setName(item.getName());
        realmItem.setChapterIndex(item.getChapterIndex());
        realmItem.setTranslation(item.getTranslation());
        realmItem.setPoemIndex(item.getPoemIndex());
        realmItem.setXmlIndex(item.getXmlIndex());
        realmItem.setNote(item.getNote());
        realmItem.setSameUUID(sameUUID);
        // copyToRealm stores a managed copy and needs the write transaction opened just above.
        realm.copyToRealm(realmItem);
        realm.commitTransaction();
        if (callback != null) callback.onSuccess();
    }


    /**
     * Same line layout as bookmarks, with the note text inserted between poemIndex and
     * translation. A tab inside a note shifts the columns of its line; a newline carries the row
     * over to the next line, and addDatasFromServer joins such lines again.
     */
    public String generateDatasToServer() {
        // Grows by one line per note, highest id first; an empty table gives an empty string.
        String rv = "";
        Realm realm = Realm.getInstance(App.getRealmConfig());
        final RealmResults<Note> items = realm.where(Note.class).findAll();
        items.sort("id", false);

        for (Note item : items) {
            rv = rv + item.getName() + "\t"
                    + item.getXmlIndex() + "\t"
                    + item.getChapterIndex() + "\t"
                    + item.getPoemIndex() + "\t"
                    + item.getNote() + "\t"
                    + item.getTranslation() + "\t"
                    + item.getSameUUID() + "\n";
        }


        return rv;
    }

    /**
     * Adds the rows of the lines that generateDatasToServer wrote. The lines come newest first,
     * so they are added from the last one, and the newest row gets the highest id again. A note
     * written on several lines spans several lines here; they are joined until the row has all
     * seven fields.
     */
    public void addDatasFromServer(String datas) {
        String[] lines = datas.split("\n");
        String row = null;
        for (int i = lines.length - 1; i >= 0; i--) {
            // For a note "x\ny" the export holds the lines "n\t1\t2\tp\tx" and "y\tt\tu"; the loop
            // meets the second line first and keeps its three fields, then prepends the first with
            // a newline, reaching seven fields and the note "x\ny".
            row = row == null ? lines[i] : lines[i] + "\n" + row;
            String[] fields = row.split("\t");
            // An incomplete row waits for the line above it; a row still incomplete when the loop
            // ends is dropped.
            if (fields.length < 7) {
                continue;
            }
            // Clearing row makes the next line start a new row.
            row = null;
            Note item = new Note();
            item.setName(fields[0]);
            // The index columns must hold integers, or parseInt throws and stops the import at
            // this row.
            item.setXmlIndex(Integer.parseInt(fields[1]));
            item.setChapterIndex(Integer.parseInt(fields[2]));
            item.setPoemIndex(fields[3]);
            item.setNote(fields[4]);
            item.setTranslation(fields[5]);
            // A null callback means none is run; add picks the id itself.
            add(item, fields[6], null);
        }
    }

    /**
     * Sets the note text on every row with this sameUUID; when none matches, nothing changes.
     */
    public void updateNoteOnsameUUID(String sameUUID, String newNote) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.beginTransaction();
        RealmResults<Note> items = realm.where(Note.class).equalTo("sameUUID", sameUUID).findAll();
        // The first transaction only runs the query; the setters need the second one, since Realm
        // rejects changes to a managed row outside a write transaction.
        realm.commitTransaction();
        realm.beginTransaction();
        // Setting the note leaves sameUUID alone, so the live results keep the same rows while the
        // loop indexes them.
        for (int i = 0; i < items.size(); i++) {
            Note item = items.get(i);
            item.setNote(newNote);
        }
        realm.commitTransaction();
    }


    /**
     * Removes every note with this sameUUID in one transaction; the callback runs even when none
     * matched.
     */
    public void deleteBysameUUID(String sameUUID, OnDeletedCallback callback) {
        final Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                final RealmResults<Note> items = realm.where(Note.class).equalTo("sameUUID", sameUUID).findAll();
                items.clear();
            }
        });
        if (callback != null) callback.onSuccess();
    }

    /**
     * Only the first note with this poemIndex is removed; other rows with that poemIndex stay.
     */
    public void deleteByPoemIndex(String poemIndex, OnDeletedCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.beginTransaction();
        Note item = realm.where(Note.class).equalTo("poemIndex", poemIndex).findFirst();
        if (item != null) item.removeFromRealm();
        realm.commitTransaction();
        if (callback != null) callback.onSuccess();
    }

    /**
     * The callback gets live results sorted by id, newest first.
     */
    public void getAll(OnGotAllCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        final RealmResults<Note> items = realm.where(Note.class).findAll();
        items.sort("id", false);
        if (callback != null) callback.onSuccess(items);
    }

    /**
     * Returns how many notes share this sameUUID; 0 when none match.
     */
    public long countBySameUUID(String sameUUID) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        return realm.where(Note.class).equalTo("sameUUID", sameUUID).count();
    }

    public void getByPoemIndex(String poemIndex, OnGotByIdCallback callback) {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        final Note rv = realm.where(Note.class).equalTo("poemIndex", poemIndex).findFirst();
        if (callback != null) callback.onSuccess(rv);  // Can be null
    }

    /**
     * Removes every note in one transaction; no callback is taken.
     */
    public void deleteAll() {
        Realm realm = Realm.getInstance(App.getRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.clear(Note.class);
            }
        });
    }
}
