/*
 * Declares a Realm module whose schema is limited to Bookmark, Note and SelectPoem.
 */
package com.alrerex;

import com.alrerex.realm.models.Bookmark;
import com.alrerex.realm.models.Note;
import com.alrerex.realm.models.SelectPoem;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {Bookmark.class, Note.class, SelectPoem.class})
public class SimpleRealmModule {
}
