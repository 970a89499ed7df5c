// Stand-in for NineGridView (com.lzy.ninegrid, used here as com.ninegrid; not served): a tap on an
// image opens ImagePreviewActivity on it, with every image of the grid and where each view sits.
package com.ninegrid.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ninegrid.ImageInfo;
import com.ninegrid.NineGridView;
import com.ninegrid.NineGridViewAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NineGridViewClickAdapter extends NineGridViewAdapter {

    public NineGridViewClickAdapter(Context context, List<ImageInfo> imageInfo) {
        super(context, imageInfo);
    }

    @Override
    protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        for (int i = 0; i < imageInfo.size(); i++) {
            ImageInfo info = imageInfo.get(i);
            View imageView = i < nineGridView.getChildCount() ? nineGridView.getChildAt(i) : nineGridView.getChildAt(nineGridView.getChildCount() - 1);
            if (imageView == null) {
                continue;
            }
            int[] points = new int[2];
            imageView.getLocationInWindow(points);
            info.imageViewWidth = imageView.getWidth();
            info.imageViewHeight = imageView.getHeight();
            // Y stays in raw window coordinates here, while the library subtracts the status bar
            // height.
            info.imageViewX = points[0];
            info.imageViewY = points[1];
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, (Serializable) new ArrayList<>(imageInfo));
        bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, index);
        intent.putExtras(bundle);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The library then calls overridePendingTransition(0, 0), which this stub does not.
        context.startActivity(intent);
    }
}
