/*
 * Immutable record of one page: its id, the id of the chapter it belongs to, its text and one more
 * string.
 */
package com.rennetix.altawhid.model;

public class Page {

    private final int id;
    private final int chapterID;
    private final String text;
    private final String extra;
    private final int favorite;
    private final int position;

    /**
     * Arguments follow the field order, and no value is checked, so a null text or extra is kept
     * as given.
     */
    public Page(int id, int chapterID, String text, String extra, int favorite, int position) {
        this.id = id;
        this.chapterID = chapterID;
        this.text = text;
        this.extra = extra;
        this.favorite = favorite;
        this.position = position;
    }

    public int getId() {
        return id;
    }

    public int getChapterID() {
        return chapterID;
    }

    public String getText() {
        return text;
    }

    public String getExtra() {
        return extra;
    }
}
