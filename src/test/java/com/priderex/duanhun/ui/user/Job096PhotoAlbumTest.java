/*
 * Covers adding a picture to the user's album through UserModifyPhotosActivity. The upload test
 * counts the cached private photos first and hands a freshly written PNG to takeSuccess. It then
 * waits for the success toast, asks UserModel to refresh the user info, and waits for the cached
 * album to be exactly one larger. The second test passes an image with no compressed path and
 * expects the compression-failure toast without waiting. Native graphics mode is set on the class
 * so the written PNG is really encoded and decoded.
 */
package com.priderex.duanhun.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.minebex.xinyue.AppTestCase;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Job 96: a picture is uploaded through FileModel and added to my album (decoded with native graphics, as in the start). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Job096PhotoAlbumTest extends AppTestCase {

    /**
     * Writes a 40×40 PNG named album.png into the given context's cache directory, replacing any
     * earlier one, and returns that file.
     */
    private static File picture(android.content.Context context) throws Exception {
        File file = new File(context.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void addsAPhotoToTheAlbum() throws Exception {
        loginAs(10001);
        // A null list counts as zero. With two photos already present the wait below expects
        // three; with none it expects one.
        int before = UserModel.get().getCacheLoginUserInfo().getPrivatePhoto() == null ? 0
                : UserModel.get().getCacheLoginUserInfo().getPrivatePhoto().size();
        UserModifyPhotosActivity page = start(UserModifyPhotosActivity.class, new Intent().putExtra("userId", 10001L));

        File file = picture(page);
        TImage image = TImage.of(file.getPath(), TImage.FromType.OTHER);
        image.setCompressPath(file.getPath());
        page.takeSuccess(TResult.of(image));
        waitUntil("uploaded", () -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));

        // Both callbacks are empty: the refreshed info is read back from the cache in the wait,
        // and an error just leaves the wait unmet.
        UserModel.get().requestUserInfo(10001).subscribe(info -> { }, e -> { });
        waitUntil("album grew", () -> UserModel.get().getCacheLoginUserInfo().getPrivatePhoto() != null
                && UserModel.get().getCacheLoginUserInfo().getPrivatePhoto().size() == before + 1);
    }

    @Test
    public void noCompressedFileIsNotUploaded() {
        loginAs(10001);
        UserModifyPhotosActivity page = start(UserModifyPhotosActivity.class, new Intent().putExtra("userId", 10001L));
        // No compressed path is set here. The assertion follows without any wait, so the failure
        // toast must be shown during takeSuccess itself.
        page.takeSuccess(TResult.of(TImage.of("/nowhere.png", TImage.FromType.OTHER)));
        assertEquals("压缩图片失败.", ShadowToast.getTextOfLatestToast());
    }
}
