// Stand-in for TakePhoto (com.jph.takephoto, not served): how a picked image is cropped (here: with
// the library's own cropper, which keeps the whole image as the crop).
package com.jph.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {
    private boolean withOwnCrop;

    private CropOptions() {
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
