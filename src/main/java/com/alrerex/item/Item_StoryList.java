/*
 * Holds one story as thirteen text fields, filled one at a time through setters. The id,
 * chronology, title, subtitle and four description and passage pairs match Pojo's fields by name.
 * The image is the one field with no counterpart in Pojo.
 */
package com.alrerex.item;

/**
 * One story of a categoryitem_<id>.xml file. A field that the story does not give is "".
 */
public class Item_StoryList {

    private String storyId = "";
    private String storyChron = "";
    private String storyTitle = "";
    /**
     * Neither Pojo nor the favourites table has a matching field or column, so the image is not
     * stored when a story becomes a favourite.
     */
    private String storyImage = "";
    private String storySubTitle = "";
    /**
     * Descriptions and passages come in four pairs, the first one unnumbered. Each pair is a
     * separate set of fields, so a story that gives only two pairs leaves the third and fourth at
     * "".
     */
    private String storyDes = "";
    private String storyPassages = "";
    private String storyDes2 = "";
    private String storyPassages2 = "";
    private String storyDes3 = "";
    private String storyPassages3 = "";
    private String storyDes4 = "";
    private String storyPassages4 = "";

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getStoryChron() {
        return storyChron;
    }

    public void setStoryChron(String storyChron) {
        this.storyChron = storyChron;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public void setStoryTitle(String storyTitle) {
        this.storyTitle = storyTitle;
    }

    public String getStoryImage() {
        return storyImage;
    }

    public void setStoryImage(String storyImage) {
        this.storyImage = storyImage;
    }

    public String getStorySubTitle() {
        return storySubTitle;
    }

    public void setStorySubTitle(String storySubTitle) {
        this.storySubTitle = storySubTitle;
    }

    public String getStoryDes() {
        return storyDes;
    }

    public void setStoryDes(String storyDes) {
        this.storyDes = storyDes;
    }

    public String getStoryPassages() {
        return storyPassages;
    }

    public void setStoryPassages(String storyPassages) {
        this.storyPassages = storyPassages;
    }

    public String getStoryDes2() {
        return storyDes2;
    }

    public void setStoryDes2(String storyDes2) {
        this.storyDes2 = storyDes2;
    }

    public String getStoryPassages2() {
        return storyPassages2;
    }

    public void setStoryPassages2(String storyPassages2) {
        this.storyPassages2 = storyPassages2;
    }

    public String getStoryDes3() {
        return storyDes3;
    }

    public void setStoryDes3(String storyDes3) {
        this.storyDes3 = storyDes3;
    }

    public String getStoryPassages3() {
        return storyPassages3;
    }

    public void setStoryPassages3(String storyPassages3) {
        this.storyPassages3 = storyPassages3;
    }

    public String getStoryDes4() {
        return storyDes4;
    }

    public void setStoryDes4(String storyDes4) {
        this.storyDes4 = storyDes4;
    }

    public String getStoryPassages4() {
        return storyPassages4;
    }

    public void setStoryPassages4(String storyPassages4) {
        this.storyPassages4 = storyPassages4;
    }
}
