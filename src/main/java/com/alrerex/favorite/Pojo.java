/*
 * Carries one favourite story between the favourites table and its callers. DatabaseHandler builds
 * one for each row it reads and reads the twelve getters when it stores one. There are no setters,
 * so the fields keep whatever the constructor was given.
 */
package com.alrerex.favorite;

/**
 * One favourite story: its id and the twelve texts that the story page shows.
 */
public class Pojo {

    /**
     * The key that DatabaseHandler uses to replace, find and delete rows.
     */
    private String sId;
    private String sChron;
    private String sTitle;
    private String sSubTitle;
    private String sDes;
    private String sPassages;
    private String sDes2;
    private String sPassages2;
    private String sDes3;
    private String sPassages3;
    private String sDes4;
    private String sPassages4;

    /** Enough to remove a favourite, which goes by its story id alone. */
    public Pojo(String sId) {
        // Every other field stays null.
        this.sId = sId;
    }

    /**
     * The arguments come in the table's column order, which DatabaseHandler's query relies on when
     * it passes cursor columns 0 to 11.
     */
    public Pojo(String sId, String sChron, String sTitle, String sSubTitle, String sDes, String sPassages, String sDes2, String sPassages2, String sDes3, String sPassages3, String sDes4, String sPassages4) {
        this.sId = sId;
        this.sChron = sChron;
        this.sTitle = sTitle;
        this.sSubTitle = sSubTitle;
        this.sDes = sDes;
        this.sPassages = sPassages;
        this.sDes2 = sDes2;
        this.sPassages2 = sPassages2;
        this.sDes3 = sDes3;
        this.sPassages3 = sPassages3;
        this.sDes4 = sDes4;
        this.sPassages4 = sPassages4;
    }

    public String getSId() {
        return sId;
    }

    public String getSChron() {
        return sChron;
    }

    public String getSTitle() {
        return sTitle;
    }

    public String getSSubTitle() {
        return sSubTitle;
    }

    public String getSDes() {
        return sDes;
    }

    public String getSPassages() {
        return sPassages;
    }

    public String getSDes2() {
        return sDes2;
    }

    public String getSPassages2() {
        return sPassages2;
    }

    public String getSDes3() {
        return sDes3;
    }

    public String getSPassages3() {
        return sPassages3;
    }

    public String getSDes4() {
        return sDes4;
    }

    public String getSPassages4() {
        return sPassages4;
    }
}
