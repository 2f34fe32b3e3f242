/*
 * The fonts the app ships, the .ttf files under assets/fonts, by name without the extension.
 */
package com.PeldaTro.WomenFormal.ShirtPhotoMaker;

import android.content.res.Resources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance reads the font names from the Resources it is given.
 */
public class FontProvider {
    private final Resources resources;

    public FontProvider(Resources resources) {
        this.resources = resources;
    }

    /**
     * Only names ending exactly in ".ttf" are kept, because endsWith is case-sensitive. The last
     * four characters are cut off, so "Lobster.ttf" becomes "Lobster", while "Lobster.TTF" or
     * "Lobster.otf" is skipped.
     */
    public List<String> getFontNames() {
        List<String> names = new ArrayList<>();
        try {
            for (String file : resources.getAssets().list("fonts")) {
                if (file.endsWith(".ttf")) {
                    names.add(file.substring(0, file.length() - 4));
                }
            }
        } catch (IOException e) {
            // If listing the folder fails, the error is only printed, and whatever names were
            // gathered are returned, possibly none.
            e.printStackTrace();
        }
        return names;
    }
}
