// Stand-in for TakePhoto (com.jph.takephoto, not served): asks the gallery (ACTION_PICK /
// ACTION_GET_CONTENT) or the camera (ACTION_IMAGE_CAPTURE) for images; when a crop is asked, writes
// each (whole) into the crop output file, then compresses it to the config's limits before handing
// it back. A cancelled pick answers takeCancel, an unreadable one takeFail.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK_FROM_GALLERY = 1001;
    private static final int RC_PICK_FROM_CAPTURE = 1002;
    private static final int RC_PICK_MULTIPLE = 1003;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private int limit = 1;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
            limit = savedInstanceState.getInt("limit", 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
        outState.putInt("limit", limit);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromGallery() {
        pickFromGallery(null, null);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pickFromGallery(outPutUri, options);
    }

    private void pickFromGallery(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, RC_PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        capture(outPutUri, options);
    }

    private void capture(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareable(outPutUri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, RC_PICK_FROM_CAPTURE);
    }

    /** A file Uri handed to the camera goes through the app's <package>.fileprovider when it has one. */
    private Uri shareable(Uri uri) {
        if (uri == null || !"file".equals(uri.getScheme())) {
            return uri;
        }
        try {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(uri.getPath()));
        } catch (IllegalArgumentException e) {
            return uri;
        }
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        this.outPutUri = null;
        this.cropOptions = options;
        this.limit = Math.max(1, limit);
        // The library opens its own album picker, which stops the selection at limit. Here the
        // system's content picker is asked instead, which may hand back more images;
        // onActivityResult keeps only the first limit of them.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, RC_PICK_MULTIPLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_GALLERY && requestCode != RC_PICK_FROM_CAPTURE && requestCode != RC_PICK_MULTIPLE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<Uri> picked = new ArrayList<>();
        TImage.FromType fromType = TImage.FromType.OTHER;
        if (requestCode == RC_PICK_FROM_CAPTURE) {
            fromType = TImage.FromType.CAMERA;
            if (outPutUri != null) {
                picked.add(outPutUri);
            } else if (data != null && data.getData() != null) {
                picked.add(data.getData());
            }
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && picked.size() < limit; i++) {
                    picked.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        if (picked.isEmpty()) {
            listener.takeFail(TResult.of(TImage.of("", fromType)), "没有获取到照片");
            return;
        }
        // Cropping and compressing run here, synchronously on the thread that delivered the
        // activity result, before takeSuccess is called. The library compresses on a worker thread
        // and reports back afterwards.
        ArrayList<TImage> images = new ArrayList<>();
        try {
            for (int i = 0; i < picked.size(); i++) {
                images.add(handle(picked.get(i), fromType, i));
            }
        } catch (IOException | RuntimeException e) {
            listener.takeFail(TResult.of(TImage.of(picked.get(0).toString(), fromType)), e.getMessage());
            return;
        }
        listener.takeSuccess(TResult.of(images));
    }

    /** Crops (when asked) into the output file, then compresses (when asked). */
    private TImage handle(Uri source, TImage.FromType fromType, int index) throws IOException {
        File original;
        if (cropOptions != null) {
            File target = outPutUri != null && index == 0 && "file".equals(outPutUri.getScheme())
                    ? new File(outPutUri.getPath()) : newFile("crop");
            // the crop keeps the whole picture, written to the crop output
            write(decode(source), 90, target);
            original = target;
        } else if ("file".equals(source.getScheme())) {
            original = new File(source.getPath());
        } else {
            original = newFile("pick");
            try (InputStream in = activity.getContentResolver().openInputStream(source);
                 OutputStream out = new FileOutputStream(original)) {
                if (in == null) {
                    throw new IOException("cannot read " + source);
                }
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        TImage image = TImage.of(original.getAbsolutePath(), fromType);
        if (compressConfig != null) {
            File compressed = newFile("compress");
            compress(decode(Uri.fromFile(original)), compressConfig, compressed);
            image.setCompressPath(compressed.getAbsolutePath());
        }
        return image;
    }

    private Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            return bitmap;
        }
    }

    /** Scales the longer side down to maxPixel, then lowers the JPEG quality until maxSize bytes. */
    private static void compress(Bitmap bitmap, CompressConfig config, File target) throws IOException {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (config.getMaxPixel() > 0 && longer > config.getMaxPixel()) {
            float scale = config.getMaxPixel() / (float) longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (config.getMaxSize() > 0 && out.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        try (OutputStream file = new FileOutputStream(target)) {
            out.writeTo(file);
        }
    }

    private static void write(Bitmap bitmap, int quality, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
    }

    private File newFile(String prefix) {
        File dir = new File(activity.getCacheDir(), "takephoto_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + "_" + System.nanoTime() + ".jpg");
    }
}
