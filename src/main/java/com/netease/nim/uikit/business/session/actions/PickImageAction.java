/*
 * Lets the user pick pictures through the system content picker and passes each one, as a readable
 * file, to the subclass's onPicked. onClick starts the picker with a request code made from
 * PICK_IMAGE_REQUEST. The panel hands the result back to onActivityResult with only the low byte,
 * and that method collects the returned uris and turns each into a file through copyToCache.
 * maxCount decides whether the picker offers multiple selection and caps how many files are handed
 * on; setMaxCount changes it for later picks.
 */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Action that lets the user pick pictures from the device (the system picker) and hands each
 * one, copied into the app's cache, to onPicked.
 */
public abstract class PickImageAction extends BaseAction {

    /**
     * The action's own code in the low byte. makeRequestCode adds the action's number above it,
     * and onActivityResult compares against this bare value because it receives only the low byte.
     */
    private static final int PICK_IMAGE_REQUEST = 0x04;
    private static final int DEFAULT_MAX_COUNT = 9;

    private final boolean multiSelect;
    private int maxCount = DEFAULT_MAX_COUNT;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    /**
     * At most this many pictures are taken from one pick.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * A picked picture, as a file in the app's cache.
     */
    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        // A cap of zero or less means no picture could be taken, so the picker is not opened at
        // all.
        if (maxCount <= 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is asked for only when the constructor allows it and more than one
        // picture may be taken; with maxCount 1 the picker stays single.
        if (multiSelect && maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_IMAGE_REQUEST));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // A multiple pick returns its uris in the clip data and a single pick in getData. Clip
        // data wins when both are present, and clip items without a uri are skipped.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // Only files that were actually produced count, so an unreadable uri does not use up the
        // cap: with maxCount 2 and uris A (unreadable), B and C, files for B and C are passed on.
        int taken = 0;
        for (Uri uri : uris) {
            if (taken >= maxCount) {
                break;
            }
            File file = copyToCache(uri);
            if (file != null) {
                taken++;
                onPicked(file);
            }
        }
    }

    /**
     * The picture as a file: a file uri as it is, any other uri copied into the cache; null when
     * it cannot be read.
     */
    private File copyToCache(Uri uri) {
        Activity activity = getActivity();
        // A file uri already names a path, so it is used in place without copying.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        String type = activity.getContentResolver().getType(uri);
        // The extension comes from the resolver's MIME type, for example image/png gives png; when
        // no type or extension is known, the copy is named .jpg.
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File dir = new File(activity.getCacheDir(), "picked_image");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Millisecond time plus the uri's hash keeps the names of several pictures from one pick
        // apart.
        File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode())
                + (extension != null ? "." + extension : ".jpg"));
        // Both streams close on every exit from the block. A read or permission failure deletes
        // the partial copy and yields null, which onActivityResult skips.
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return file;
    }
}
