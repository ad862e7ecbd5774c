/*
 * Holds an image resource id and a text label behind read-only getters; the no-argument
 * constructor leaves them 0 and null.
 */
package com.velvafen.mobile.library.holder.pojo;

public class ImageText {

    private int imageRes;
    private String text;

    public ImageText() {
    }

    public ImageText(int imageRes, String text) {
        this.imageRes = imageRes;
        this.text = text;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getText() {
        return text;
    }
}
