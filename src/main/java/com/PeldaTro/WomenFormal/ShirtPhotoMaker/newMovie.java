/*
 * One grid item: its id (the position in its screen's list), its title and its picture, a
 * drawable resource id.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

public class newMovie {
    private final int id;
    private final int imageLink;

    /** The title and the thumbnail are not shown by the grids of this slice. */
    public newMovie(int id, String title, int imageLink, int thumbnail) {
        this.id = id;
        this.imageLink = imageLink;
    }

    public int getId() {
        return id;
    }

    public int getImageLink() {
        return imageLink;
    }
}
