/*
 * One folder tile of Newgallery: the folder's name and the paths of its images, newest first.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import java.util.ArrayList;

public class ModelGallery {
    private final String folderName;
    private final ArrayList<String> imagePaths;

    public ModelGallery(String folderName, ArrayList<String> imagePaths) {
        this.folderName = folderName;
        this.imagePaths = imagePaths;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<String> getImagePaths() {
        return imagePaths;
    }
}
