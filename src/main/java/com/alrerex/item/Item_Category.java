package com.alrerex.item;

/**
 * One row of a subcategory file: its id, name, story count and, for teachings, the thumbnail drawable name.
 */
public class Item_Category {

    private String catId = "";
    private String catName = "";
    private String storyNum = "";
    private String teachingsImage = "";

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getStoryNum() {
        return storyNum;
    }

    public void setStoryNum(String storyNum) {
        this.storyNum = storyNum;
    }

    public String getTeachingsImage() {
        return teachingsImage;
    }

    public void setTeachingsImage(String teachingsImage) {
        this.teachingsImage = teachingsImage;
    }
}
