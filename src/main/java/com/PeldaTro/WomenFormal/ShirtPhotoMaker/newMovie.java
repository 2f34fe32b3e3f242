/*
 * One grid item: its id (the position in its screen's list), its title and its picture, a
 * drawable resource id.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

public class newMovie {
    private final int id;
    private final String title;
    private final int imageLink;
    private final int thumbnail;

    public newMovie(int id, String title, int imageLink, int thumbnail) {
        this.id = id;
        this.title = title;
        this.imageLink = imageLink;
        this.thumbnail = thumbnail;
    }

    public int getId() {
        return id;
    }

    public int getImageLink() {
        return imageLink;
    }
}
