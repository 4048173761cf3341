/*
 * Serves as the Realm module mediator for three model classes: Note, Bookmark and SelectPoem.
 * Every operation works the same way. It compares the requested class with each model class and
 * forwards the call to the static method of that model's proxy class. Any other class ends in the
 * exception from getMissingProxyClassException. Except for copyOrUpdate and getModelClasses, each
 * method first passes the class to checkClass. No state is held apart from the fixed, read-only
 * list of model classes.
 */
package io.realm;

import android.util.JsonReader;

import com.alrerex.realm.models.Bookmark;
import com.alrerex.realm.models.Note;
import com.alrerex.realm.models.SelectPoem;

import io.realm.annotations.RealmModule;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@RealmModule
class SimpleRealmModuleMediator extends RealmProxyMediator {

    private static final List<Class<? extends RealmObject>> MODEL_CLASSES;
    static {
        // The list order is Note, Bookmark, SelectPoem, the same order the dispatch chains below
        // test in.
        List<Class<? extends RealmObject>> modelClasses = new ArrayList<Class<? extends RealmObject>>();
        modelClasses.add(Note.class);
        modelClasses.add(Bookmark.class);
        modelClasses.add(SelectPoem.class);
        // Wrapped as unmodifiable, so callers of getModelClasses get a list that throws on add or
        // remove and cannot change the module's set of classes.
        MODEL_CLASSES = Collections.unmodifiableList(modelClasses);
    }
    
    @Override
    public Table createTable(Class<? extends RealmObject> clazz, ImplicitTransaction transaction) {
        // The class is checked before any dispatch; a class that matches none of the three
        // branches below still reaches the exception in the else branch.
        checkClass(clazz);
        Table table;

        if (clazz.equals(Note.class)) {
            // The table is set up inside the given transaction by the proxy; this method only
            // picks which proxy does it.
            table = NoteRealmProxy.initTable(transaction);
        } else if (clazz.equals(Bookmark.class)) {
            table = BookmarkRealmProxy.initTable(transaction);
        } else if (clazz.equals(SelectPoem.class)) {
            table = SelectPoemRealmProxy.initTable(transaction);
        } else {
            throw getMissingProxyClassException(clazz);
        }
        
        return table;
    }
    
    @Override
    public void validateTable(Class<? extends RealmObject> clazz, ImplicitTransaction transaction) {
        checkClass(clazz);

        if (clazz.equals(Note.class)) {
            NoteRealmProxy.validateTable(transaction);
        } else if (clazz.equals(Bookmark.class)) {
            BookmarkRealmProxy.validateTable(transaction);
        } else if (clazz.equals(SelectPoem.class)) {
            SelectPoemRealmProxy.validateTable(transaction);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }
    
    @Override
    public List<String> getFieldNames(Class<? extends RealmObject> clazz) {
        checkClass(clazz);
        List<String> fieldNames;

        if (clazz.equals(Note.class)) {
            fieldNames = NoteRealmProxy.getFieldNames();
        } else if (clazz.equals(Bookmark.class)) {
            fieldNames = BookmarkRealmProxy.getFieldNames();
        } else if (clazz.equals(SelectPoem.class)) {
            fieldNames = SelectPoemRealmProxy.getFieldNames();
        } else {
            throw getMissingProxyClassException(clazz);
        }
        
        return fieldNames;
    }
    
    @Override
    public String getTableName(Class<? extends RealmObject> clazz) {
        checkClass(clazz);
        String tableName;

        if (clazz.equals(Note.class)) {
            tableName = NoteRealmProxy.getTableName();
        } else if (clazz.equals(Bookmark.class)) {
            tableName = BookmarkRealmProxy.getTableName();
        } else if (clazz.equals(SelectPoem.class)) {
            tableName = SelectPoemRealmProxy.getTableName();
        } else {
            throw getMissingProxyClassException(clazz);
        }
        
        return tableName;
    }
    
    /**
     * Returns a new, empty proxy object of the requested model type, for example a NoteRealmProxy
     * when Note.class is passed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmObject> E newInstance(Class<E> clazz) {
        checkClass(clazz);
        Object obj;

        if (clazz.equals(Note.class)) {
            // The cast succeeds because each proxy is usable as its model type; clazz.cast would
            // throw ClassCastException otherwise.
            obj = clazz.cast(new NoteRealmProxy());
        } else if (clazz.equals(Bookmark.class)) {
            obj = clazz.cast(new BookmarkRealmProxy());
        } else if (clazz.equals(SelectPoem.class)) {
            obj = clazz.cast(new SelectPoemRealmProxy());
        } else {
            throw getMissingProxyClassException(clazz);
        }

        return (E) obj;
    }
    
    @Override
    public List<Class<? extends RealmObject>> getModelClasses() {
        return MODEL_CLASSES;
    }

    @Override
    public Map<String, Long> getColumnIndices(Class<? extends RealmObject> clazz) {
        checkClass(clazz);
        Map<String, Long> columnInfoMap;

        if (clazz.equals(Note.class)) {
            columnInfoMap = NoteRealmProxy.getColumnIndices();
        } else if (clazz.equals(Bookmark.class)) {
            columnInfoMap = BookmarkRealmProxy.getColumnIndices();
        } else if (clazz.equals(SelectPoem.class)) {
            columnInfoMap = SelectPoemRealmProxy.getColumnIndices();
        } else {
            throw getMissingProxyClassException(clazz);
        }

        return columnInfoMap;
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmObject> E copyOrUpdate(Realm realm, E realmObject, boolean update,
                                                  Map<RealmObject, RealmObjectProxy> cache) {
        // A proxy object's own class is the proxy subclass, so its superclass is the model class.
        // For a managed Note of runtime class NoteRealmProxy, this yields Note.class, and the Note
        // branch is taken. A plain object uses its own class.
        Class<E> clazz = realmObject instanceof RealmObjectProxy
                ? (Class<E>) realmObject.getClass().getSuperclass()
                : (Class<E>) realmObject.getClass();
        E obj;

        // The realm, the update flag and the cache map are passed through unchanged, so the
        // proxy's copyOrUpdate decides whether an existing record is updated or a new one is made.
        if (clazz.equals(Note.class)) {
            obj = clazz.cast(NoteRealmProxy.copyOrUpdate(realm, (Note) realmObject, update, cache));
        } else if (clazz.equals(Bookmark.class)) {
            obj = clazz.cast(BookmarkRealmProxy.copyOrUpdate(realm, (Bookmark) realmObject, update, cache));
        } else if (clazz.equals(SelectPoem.class)) {
            obj = clazz.cast(SelectPoemRealmProxy.copyOrUpdate(realm, (SelectPoem) realmObject, update, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }

        return obj;
    }
    
    /**
     * The JSON object is handed whole to the proxy of the requested class, which reads the fields
     * and creates or updates the record in the given realm.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmObject> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);
        Object obj;

        if (clazz.equals(Note.class)) {
            obj = clazz.cast(NoteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Bookmark.class)) {
            obj = clazz.cast(BookmarkRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SelectPoem.class)) {
            obj = clazz.cast(SelectPoemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }

        return (E) obj;
    }
    
    /**
     * The reader is passed on directly, so the proxy consumes the stream for one object of the
     * requested class; a JSON read failure surfaces as the IOException declared here.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmObject> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);
        Object obj;

        if (clazz.equals(Note.class)) {
            obj = clazz.cast(NoteRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Bookmark.class)) {
            obj = clazz.cast(BookmarkRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SelectPoem.class)) {
            obj = clazz.cast(SelectPoemRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Same fallback as every other dispatch: a class outside the three models ends in this
            // exception instead of a null result.
            throw getMissingProxyClassException(clazz);
        }

        return (E) obj;
    }
}
