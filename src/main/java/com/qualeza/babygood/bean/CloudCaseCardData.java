/*
 * Pairs an int image id with a text label for one card item; they read 0 and null until set.
 */
package com.qualeza.babygood.bean;

public class CloudCaseCardData {
    private int imageId;
    private String itemText;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

}
