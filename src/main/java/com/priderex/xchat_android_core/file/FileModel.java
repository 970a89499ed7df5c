/*
 * Uploads local files to the server's upload endpoint and turns each reply into the file's access
 * url. Each upload method builds on one private upload step. That step checks the path, picks a
 * MIME type from the extension, and sends the file with fileType and bizType as text parts. It
 * then maps the wrapped reply either to the url or to an error. The work is subscribed on the io
 * scheduler and then passed through the base model's Transformer. One lazily created instance
 * serves all callers.
 */
package com.priderex.xchat_android_core.file;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_library.network.client.HttpManager;

import java.io.File;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * <p> 文件上传: 头像、相册、动态图片、反馈截图与日志、声音介绍、家族图标等。
 * 文件以 multipart (part "file") 传到服务端的上传接口, 结果里的 url 就是文件的访问地址。 </p>
 * <p> fileType / bizType 是文件类别与用途 (例如 1/2 头像, 1/3 相册, 1/4 动态图片, 4/9 反馈日志),
 * 随文件一起交给服务端。 </p>
 */
public class FileModel extends BaseModel {

    /**
     * volatile so that the double-checked locking in get publishes a fully constructed instance to
     * other threads.
     */
    private static volatile FileModel instance;
    private final Api api = HttpManager.create(Api.class);

    /**
     * The unsynchronized null check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static FileModel get() {
        if (instance == null) {
            synchronized (FileModel.class) {
                if (instance == null) {
                    instance = new FileModel();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so instances come only from get.
     */
    private FileModel() {
    }

    /**
     * 上传一个文件, 得到它的 url。
     */
    public Single<String> uploadFile(String filePath) {
        // Sends 0 as both fileType and bizType.
        return uploadFile(filePath, 0, 0);
    }

    /**
     * 上传一个文件, 得到它的 url。
     */
    public Single<String> uploadFile(String filePath, int fileType, int bizType) {
        return upload(filePath, fileType, bizType)
                .compose(new Transformer<>());
    }

    /**
     * 依次上传多个文件, 得到与之同序的 url 列表; 任一个失败则整体失败。
     */
    public Single<List<String>> uploadMultiFile(List<String> filePaths, int fileType, int bizType) {
        // concatMapSingle starts each upload only after the previous one succeeds, so the urls
        // keep the order of filePaths. The first error ends the chain and later files are not
        // sent. An empty list yields an empty url list.
        return Observable.fromIterable(filePaths)
                .concatMapSingle(path -> upload(path, fileType, bizType))
                .toList()
                .compose(new Transformer<>());
    }

    private Single<String> upload(String filePath, int fileType, int bizType) {
        // defer runs the file checks and body building at subscription time, so each subscriber
        // repeats them. Because of subscribeOn they run on the io scheduler, not on the caller's
        // thread.
        return Single.defer(() -> {
            // A null or empty path, a missing file and a directory all fail with the same error
            // before any network call.
            File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
            if (file == null || !file.isFile()) {
                return Single.<String>error(new Throwable("文件不存在"));
            }
            // The MIME type comes from mimeTypeOf. The file's bytes are read when the body is
            // written out, not at this point.
            RequestBody body = RequestBody.create(MediaType.parse(mimeTypeOf(file)), file);
            // The part is named file and uses the file's own name as the filename; it fills the
            // unnamed @Part in Api.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
            // fileType and bizType are sent as text/plain parts holding their decimal strings:
            // fileType 1 and bizType 2 become the parts "1" and "2".
            return api.uploadFile(part,
                    RequestBody.create(MediaType.parse("text/plain"), String.valueOf(fileType)),
                    RequestBody.create(MediaType.parse("text/plain"), String.valueOf(bizType)))
                    .flatMap(result -> {
                        // Three replies become errors: a null reply, a reply not marked as success
                        // (which carries the server's message), and a success with no data or an
                        // empty url.
                        if (result == null) {
                            return Single.<String>error(new Throwable("上传失败"));
                        }
                        if (!result.isSuccess()) {
                            return Single.<String>error(new Throwable(result.getErrorMessage()));
                        }
                        UploadFileRsp rsp = result.getData();
                        if (rsp == null || TextUtils.isEmpty(rsp.getUrl())) {
                            return Single.<String>error(new Throwable("上传失败"));
                        }
                        return Single.just(rsp.getUrl());
                    });
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Takes the text after the last dot, lowercased, as the extension. For example, photo.JPG
     * gives jpg and the platform table maps that to image/jpeg. A name with no dot, a name ending
     * in a dot, or an unknown extension falls back to application/octet-stream.
     */
    private static String mimeTypeOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * A multipart POST with three parts: the file, then the two numeric fields as text. The reply
     * is the shared ServiceResult wrapper around UploadFileRsp.
     */
    private interface Api {
        @Multipart
        @POST("/api/web/file/upload")
        Single<ServiceResult<UploadFileRsp>> uploadFile(@Part MultipartBody.Part file,
                                                        @Part("fileType") RequestBody fileType,
                                                        @Part("bizType") RequestBody bizType);
    }
}
