// Stand-in for NineGridView (com.lzy.ninegrid, used here as com.ninegrid; not served): one image of a
// grid, with its thumbnail and large URLs and where its view sat on screen.
package com.ninegrid;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    public String thumbnailUrl;
    public String bigImageUrl;
    public int imageViewHeight;
    public int imageViewWidth;
    public int imageViewX;
    public int imageViewY;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    @Override
    public String toString() {
        return "ImageInfo{thumbnailUrl='" + thumbnailUrl + "', bigImageUrl='" + bigImageUrl + "'}";
    }
}
