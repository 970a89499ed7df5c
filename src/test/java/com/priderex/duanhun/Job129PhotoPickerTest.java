/*
 * Tests that drive ErbanTakePhotoActivity the way a screen uses it. A host activity calls
 * startToSelectPhoto with the shared callback. The test starts the picker from the intent the host
 * fired, then takes the gallery ACTION_PICK intent the picker starts itself. Robolectric's
 * receiveResult plays the gallery's answer back to the picker. The callback only records what it
 * hears in heard and result, and each test waits on those before asserting. JUnit builds a fresh
 * instance per test, so both start empty every time.
 */
package com.priderex.duanhun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jph.takephoto.model.TResult;
import com.minebex.xinyue.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Job 129: the photo picker: a screen asks for a gallery picture (or a camera shot), the picked
 * picture comes back to its callback and the picker closes; a cancelled pick says so.
 */
public class Job129PhotoPickerTest extends AppTestCase {
    /**
     * Callback calls in arrival order, so a test can check both which calls came and how many, as
     * the last test does with a count of two.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * The TResult of the latest takeSuccess; stays null until a success arrives.
     */
    private TResult result;

    /**
     * The one callback every test passes to startToSelectPhoto; it only records, and all checks
     * happen in the test bodies.
     */
    private final ErbanTakePhotoActivity.TakePhotoCallback callback = new ErbanTakePhotoActivity.TakePhotoCallback() {
        @Override
        public void takeCancel() {
            heard.add("cancel");
        }

        @Override
        public void takeFail(TResult tResult, String str) {
            // Kept with its message and distinct from "success" and "cancel", so a failure never
            // satisfies the waits on those words.
            heard.add("fail " + str);
        }

        @Override
        public void takeSuccess(TResult tResult) {
            heard.add("success");
            result = tResult;
        }
    };

    /**
     * Opens the host and asks it for a pick, checks that the intent it fired targets the picker,
     * and starts the picker with that exact intent so its extras reach it.
     */
    private ErbanTakePhotoActivity openPicker() {
        UserGuideActivity host = start(UserGuideActivity.class);
        ErbanTakePhotoActivity.startToSelectPhoto(host, callback);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ErbanTakePhotoActivity.class.getName(), intent.getComponent().getClassName());
        return start(ErbanTakePhotoActivity.class, intent);
    }

    @Test
    public void aPickedPictureComesBack() throws Exception {
        ErbanTakePhotoActivity picker = openPicker();
        // The picker opens the gallery by itself on start; that intent is the request
        // receiveResult must answer.
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        // A real 40×30 PNG is written into the cache so the Uri handed back points at a decodable
        // file.
        File picture = new File(picker.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the gallery's answer to the picker's onActivityResult for the request matching
        // that intent, as if the file had been chosen.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The handback may run after receiveResult returns, so the test waits instead of asserting
        // at once.
        waitUntil("picture handed back", () -> heard.contains("success"));
        // A compress path naming an existing file shows the picked picture was processed into a
        // file of its own.
        assertNotNull(result.getImage().getCompressPath());
        assertTrue(new File(result.getImage().getCompressPath()).exists());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aCancelledPickIsReported() {
        ErbanTakePhotoActivity picker = openPicker();
        Intent gallery = shadowOf(picker).getNextStartedActivity();
        // A cancel carries no data, as when the user backs out of the gallery.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_CANCELED, null);

        waitUntil("cancel heard", () -> heard.contains("cancel"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aPickReachesTheCallerAfterThePickerIsRecreated() throws Exception {
        UserGuideActivity host = start(UserGuideActivity.class);
        ErbanTakePhotoActivity.startToSelectPhoto(host, callback);
        // Built through a controller rather than start so the same activity can be recreated
        // later.
        ActivityController<ErbanTakePhotoActivity> controller =
                Robolectric.buildActivity(ErbanTakePhotoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        try {
            // Taken from the first instance before recreation; the answer is later given to the
            // rebuilt picker under this old request.
            Intent gallery = shadowOf(controller.get()).getNextStartedActivity();
            // The phone turns while the gallery is open: the picker is built again.
            controller.recreate();
            // After recreate, get() returns the new instance, which must still reach the callback.
            ErbanTakePhotoActivity picker = controller.get();
            File picture = new File(picker.getCacheDir(), "gallery.png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

            waitUntil("picture handed back", () -> heard.contains("success"));
        } finally {
            // Tears the activity down even when the wait fails.
            controller.close();
        }
    }

    @Test
    public void aSecondPickStartedBeforeTheFirstPickerIsGoneIsHeard() {
        UserGuideActivity host = start(UserGuideActivity.class);
        ErbanTakePhotoActivity.startToSelectPhoto(host, callback);
        // Kept as a controller so the test chooses when the first picker is destroyed.
        ActivityController<ErbanTakePhotoActivity> first =
                Robolectric.buildActivity(ErbanTakePhotoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(first.get()).receiveResult(shadowOf(first.get()).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        waitUntil("first cancel heard", () -> heard.contains("cancel"));

        // The user opens the picker again before the first one is gone.
        ErbanTakePhotoActivity.startToSelectPhoto(host, callback);
        // Order matters: the second request is issued while the first picker still lives, then the
        // first is destroyed, then the second starts.
        Intent again = shadowOf(host).getNextStartedActivity();
        first.pause().stop().destroy();
        ErbanTakePhotoActivity picker = start(ErbanTakePhotoActivity.class, again);
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_CANCELED, null);

        // Two entries means the second cancel also arrived despite the first picker's teardown in
        // between.
        waitUntil("second cancel heard", () -> heard.size() == 2);
    }
}
