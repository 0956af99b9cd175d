/*
 * Immutable record of one chapter: its numeric id, which pages refer to through their chapter id,
 * plus two display strings.
 */
package com.rennetix.altawhid.model;

public class Chapter {

    private final int id;
    private final String title;
    private final String name;

    public Chapter(int id, String title, String name) {
        this.id = id;
        this.title = title;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }
}
