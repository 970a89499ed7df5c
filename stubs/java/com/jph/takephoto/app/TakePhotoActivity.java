// Stand-in for TakePhoto's TakePhotoActivity (com.jph.takephoto, not served). The app's screens that
// extend it use the app's BaseActivity helpers (dialogs, permissions, lifecycle), so, as in the app,
// it sits on com.priderex.duanhun.base.BaseActivity: it holds the TakePhoto, passes it the activity
// results and receives what it hands back.
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jph.takephoto.model.TResult;
import com.priderex.duanhun.base.BaseActivity;

public class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    private static final String TAG = TakePhotoActivity.class.getName();
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        Log.i(TAG, "takeSuccess：" + result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
