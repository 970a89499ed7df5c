// Stand-in for TakePhoto (com.jph.takephoto, not served): the images a pick or capture handed back.
package com.jph.takephoto.model;

import java.util.ArrayList;

public class TResult {
    private ArrayList<TImage> images;
    private TImage image;

    public static TResult of(TImage image) {
        ArrayList<TImage> images = new ArrayList<>(1);
        images.add(image);
        return new TResult(images);
    }

    public static TResult of(ArrayList<TImage> images) {
        return new TResult(images);
    }

    private TResult(ArrayList<TImage> images) {
        this.images = images;
        if (images != null && !images.isEmpty()) {
            this.image = images.get(0);
        }
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    /** The first image. */
    public TImage getImage() {
        return image;
    }

}
