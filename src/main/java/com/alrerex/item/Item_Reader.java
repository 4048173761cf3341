/*
 * Holds the seven text fields of one verse, set one by one through the setters and read back
 * through the getters.
 */
package com.alrerex.item;

/**
 * One verse of a reader XML file.
 */
public class Item_Reader {

    /**
     * Each field starts as "", so a getter returns "" rather than null for any field whose setter
     * was never called.
     */
    private String id = "";
    private String b_id = "";
    private String book = "";
    private String chap = "";
    private String v_id = "";
    private String con = "";
    private String bib = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getB_id() {
        return b_id;
    }

    public void setB_id(String b_id) {
        this.b_id = b_id;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getChap() {
        return chap;
    }

    public void setChap(String chap) {
        this.chap = chap;
    }

    public String getV_id() {
        return v_id;
    }

    public void setV_id(String v_id) {
        this.v_id = v_id;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getBib() {
        return bib;
    }

    public void setBib(String bib) {
        this.bib = bib;
    }
}
