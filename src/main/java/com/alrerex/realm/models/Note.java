/*
 * Realm-stored user note: the note text plus the same position fields as a bookmark, a chapter
 * index, an XML index, a poem index string and a translation name. Realm requires the five strings
 * marked @Required to be non-null, so an empty string is the only way to store no text.
 */
package com.alrerex.realm.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class Note extends RealmObject {

    /**
     * Set by the caller; saving a second Note with an id already in use is rejected by Realm's
     * primary key rule.
     */
    @PrimaryKey
    private int id;

    private int chapterIndex;
    private int xmlIndex;

    @Required
    private String name;

    @Required
    private String poemIndex;

    @Required
    private String note;

    @Required
    private String sameUUID;

    @Required
    private String translation;

    public String getTranslation() { return translation; }
    public void setTranslation(String translation) { this.translation = translation; }

    public String getSameUUID() { return sameUUID; }
    public void setSameUUID(String sameUUID) { this.sameUUID = sameUUID; }

    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }

    public String getPoemIndex() { return poemIndex; }
    public void setPoemIndex(String poemIndex) { this.poemIndex = poemIndex; }

    public int getXmlIndex() { return xmlIndex; }
    public void setXmlIndex(int xmlIndex) { this.xmlIndex = xmlIndex; }

    public int getChapterIndex() { return chapterIndex; }
    public void setChapterIndex(int chapterIndex) { this.chapterIndex = chapterIndex; }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
