/*
 * Keeps the noble level configs and rights, preferring the online copies pushed through
 * setOnlineConfigs and setOnlineRights, and falling back to the offline copies that DemoCache
 * loads at construction, which also asks InitialModel to initialise again. setOnlineConfigs
 * records the version, parses the config JSON and then starts the zip download. The download
 * writes noble.zip, unzips it into a folder named after the version captured when it started,
 * points the online resource root at that folder and posts an ON_NOBLE_CAN_USE room event on the
 * main thread. Per-user NobleInfo is fetched from the service and cached by uid. The download
 * flags and that cache are guarded by the instance's monitor.
 */
package com.priderex.xchat_android_core.noble;

import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;

import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.initial.NobleResourceComponent;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.manager.RoomEvent;
import com.priderex.xchat_android_core.pay.NullDataException;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.utils.IoUtils;
import com.priderex.xchat_android_library.utils.ListUtils;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class NobleDataManager {

    private static final String TAG = "NobleDataManager";

    /**
     * Created lazily by get(); every caller shares this one instance and its maps.
     */
    private static NobleDataManager mInstance;

    /**
     * Null until the first setOnlineRights call; keyed by String.valueOf(right id), so rights for
     * ids 1 and 2 sit under "1" and "2".
     */
    private Map<String, NobleRight> mOnlineNobleRights;
    private Map<String, NobleRight> mOfflineNobleRights;

    /**
     * Replaced as a whole map each time setOnlineConfigs gets a non-empty config JSON; looked up
     * by String.valueOf(level).
     */
    private Map<String, NobleConfig> mOnlineConfigs;
    private Map<String, NobleConfig> mOfflineConfigs;

    /**
     * Created on the first successful service fetch and guarded by this instance's monitor,
     * together with isRequesting, pendingZipUrl and zipVersion.
     */
    private LongSparseArray<NobleInfo> mNobleInfoMap;

    private boolean isRequesting = false;
    private String pendingZipUrl;
    /**
     * The onlineVersion value at the moment a download starts; it names the folder that
     * unzipNobleZipFile extracts into.
     */
    private String zipVersion;

    /**
     * Read from DemoCache, where setOnlineConfigs saves each non-zero version, so the previous
     * run's version drives the offline resource root.
     */
    private String offlineVersion;
    private File nobleRootDir;

    /**
     * A single file reused by every download; any existing copy is deleted before the new body is
     * written.
     */
    private File nobleZipPath;
    private File userLevelPath;
    private String onlineVersion;


    private String onlinePicRootDir;
    private String offlinePicRootDir;

    /**
     * Creates the root folder and loads the offline version, configs and rights; the offline
     * resource root stays null if that version's folder is not on disk.
     */
    private NobleDataManager() {
        nobleRootDir = new File(BasicConfig.INSTANCE.getAppContext().getFilesDir() + "/noble");
        nobleZipPath = new File(nobleRootDir.getAbsolutePath() + "/noble.zip");
        userLevelPath = new File(BasicConfig.INSTANCE.getAppContext().getExternalCacheDir(), "http");
        if (!nobleRootDir.exists()) nobleRootDir.mkdirs();
        offlineVersion = DemoCache.readNobleVersion();
        setPicRootDirectory(offlineVersion, false);
        mOfflineNobleRights = DemoCache.readNobleRights();
        mOfflineConfigs = DemoCache.readNobleConfigs();
    }

    private void downloadNobleZip(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Only one download at a time; a URL arriving while one runs is kept (latest only) and
        // fetched when it ends.
        synchronized (this) {
            if (isRequesting) {
                pendingZipUrl = url;
                return;
            }
            isRequesting = true;
            zipVersion = onlineVersion;
        }

        // Uses the Retrofit API directly rather than downloadFile(), because writing and unzipping
        // must stay on the io thread.
        HttpManager.create(Api.class).downloadFile(url)
            .subscribeOn(Schedulers.io())
            .doFinally(new Action() {
                // Placed above flatMap, so it runs only after flatMap's apply has finished writing
                // and unzipping (or has thrown); a queued URL therefore never starts while an
                // unzip is running.
                @Override
                public void run() throws Exception {
                    // Cleared by this Action on the chain, so a later setOnlineConfigs can
                    // download again; a URL kept meanwhile is fetched now.
                    String next;
                    synchronized (NobleDataManager.this) {
                        isRequesting = false;
                        next = pendingZipUrl;
                        pendingZipUrl = null;
                    }
                    // The recursive call captures the current onlineVersion again as zipVersion
                    // before it fetches the queued URL.
                    if (next != null) downloadNobleZip(next);
                }
            })
            .flatMap(new Function<ResponseBody, SingleSource<Boolean>>() {
                @Override
                public SingleSource<Boolean> apply(ResponseBody response) throws Exception {
                    InputStream inputStream = response.byteStream();
                    if (inputStream == null) {
                        return Single.error(new Exception("\u4e0b\u8f7d\u8d35\u65cf\u8d44\u6e90\u5931\u8d25"));
                    }
                    // An old zip is removed so the write starts from an empty file; if there is
                    // none, the parent folder is created instead.
                    if (nobleZipPath.exists()) {
                        nobleZipPath.delete();
                    } else if (!nobleZipPath.getParentFile().exists()) {
                        nobleZipPath.getParentFile().mkdirs();
                    }
                    OutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(nobleZipPath);
                        // Copies the body in 1 KB chunks; both streams are closed even if a write
                        // fails, and that error reaches the error consumer.
                        byte[] buffer = new byte[1024];
                        int count;
                        while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                            outputStream.write(buffer, 0, count);
                        }
                        outputStream.flush();
                    } finally {
                        IoUtils.closeQuietly(outputStream);
                        inputStream.close();
                    }
                    // False means the zip was missing, zipVersion was empty or extraction threw;
                    // in that case no event is sent and the online root is left unchanged.
                    return Single.just(unzipNobleZipFile());
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean unzipped) throws Exception {
                    if (!unzipped) return;
                    // Listeners learn on the main thread that the new resources are on disk and
                    // that getResourcePath now points at them.
                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.ON_NOBLE_CAN_USE));
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network, write and unzip failures all end here; doFinally still clears
                    // isRequesting, so a later call can try again.
                    Log.e(TAG, "downloadNobleZip", throwable);
                }
            });
    }

    public static NobleDataManager get() {
        if (mInstance == null) {
            synchronized (NobleDataManager.class) {
                if (mInstance == null) {
                    mInstance = new NobleDataManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * The online map wins. While it is null, each call asks InitialModel to initialise again and
     * returns the offline map, which may itself be null.
     */
    private Map<String, NobleConfig> getUsableNobleConfig() {
        Map<String, NobleConfig> result = mOnlineConfigs;
        if (result == null) {
            InitialModel.get().init(true);
            result = mOfflineConfigs;
            if (result == null) return null;
        }
        return result;
    }

    private Map<String, NobleRight> getUsableNobleRight() {
        Map<String, NobleRight> result = mOnlineNobleRights;
        if (result == null) {
            InitialModel.get().init(true);
            result = mOfflineNobleRights;
            if (result == null) return null;
        }
        return result;
    }

    /**
     * Order is online root, then offline root, then null. The init request is made only when both
     * roots are empty.
     */
    private String getUsableResourceRootPath() {
        if (TextUtils.isEmpty(onlinePicRootDir)) {
            if (TextUtils.isEmpty(offlinePicRootDir)) {
                InitialModel.get().init(true);
                return null;
            } else {
                return offlinePicRootDir;
            }
        } else {
            return onlinePicRootDir;
        }
    }

    private boolean isMapEmpty(LongSparseArray<NobleInfo> result) {
        return result == null || result.size() == 0;
    }

    //设置资源根目录, 注意online表示加载服务器上的资源，否则是离线资源
    private void setPicRootDirectory(String version, boolean online) {
        if (TextUtils.isEmpty(version)) {
            return;
        }
        if (nobleRootDir == null) {
            return;
        }
        //资源是版本目录下唯一的文件夹
        File tmp = new File(nobleRootDir.getAbsolutePath() + "/" + version);
        if (!tmp.exists()) {
            return;
        }
        File[] files = tmp.listFiles();
        File resFile = null;
        if (files.length == 1) {
            //is dir
            if(files[0].isDirectory() && files[0].list().length > 0){
                resFile = files[0];
                Log.e(TAG, "files[0]: " + files[0].getAbsolutePath());
            }
        } else if (files.length > 1) {
            resFile = tmp;
            Log.e(TAG, "tmp: " + tmp.getAbsolutePath());
        }
        if (resFile == null) {
            //默认路径
            resFile = new File(nobleRootDir.getAbsolutePath() + "/" + version + "/resources");
            Log.e(TAG, "default: " + resFile.getAbsolutePath());
        }
        if (online) {
            onlinePicRootDir = resFile.getAbsolutePath();
        } else {
            offlinePicRootDir = resFile.getAbsolutePath();
        }
    }

    private boolean unzipNobleZipFile() {
        // The onlineVersion captured when the download started names the target folder, so
        // setOnlineConfigs must set it before the download starts.
        if (!nobleZipPath.exists() || TextUtils.isEmpty(zipVersion)) return false;

        long start = System.currentTimeMillis();
        ZipInputStream zis = null;
        BufferedOutputStream dest = null;
        try {
            zis = new ZipInputStream(new FileInputStream(nobleZipPath));
            BufferedInputStream bis = new BufferedInputStream(zis);
            ZipEntry zipEntry;
            int count;
            // Each version gets its own folder, so resources for different versions do not
            // overwrite each other.
            String target = nobleRootDir.getAbsolutePath() + "/" + zipVersion;
            while ((zipEntry = zis.getNextEntry()) != null) {
                Log.e(TAG, "entry.getName(): " + zipEntry.getName() + " isDir: " + zipEntry.isDirectory());
                // A directory entry only replaces a same-named plain file. Missing folders are
                // created when a file inside them is written, on the mkdirs of its parent.
                if (zipEntry.isDirectory()) {
                    File fmd = resolveZipEntry(new File(target), zipEntry.getName());
                    if (fmd.exists()) {
                        if (fmd.isFile()) {
                            if (fmd.delete()) {
                                fmd.mkdirs();
                            }
                        }
                    }
                } else {
                    // An entry whose path leaves the target folder makes resolveZipEntry throw;
                    // the catch then aborts the whole extraction and returns false.
                    File file = resolveZipEntry(new File(target), zipEntry.getName());
                    if (!file.exists()) {
                        new File(file.getParent()).mkdirs();
                    } else if (file.exists()) {
                        // An existing non-empty file is skipped, so unzipping the same version
                        // again keeps the files already extracted.
                        if (file.isFile() && file.length() > 0) {
                            continue;
                        }
                    }
                    FileOutputStream fos = new FileOutputStream(file);
                    dest = new BufferedOutputStream(fos);
                    // bis wraps zis, so this loop reads byte by byte until zis reports the end of
                    // the current entry; getNextEntry then moves on.
                    while ((count = bis.read()) != -1) {
                        dest.write(count);
                    }
                    dest.close();
                    fos.close();
                }
            }
            bis.close();
            zis.close();
        } catch (Exception e) {
            Log.e(TAG, "", e);
            return false;
        } finally {
            IoUtils.closeQuietly(dest);
            IoUtils.closeQuietly(zis);
        }
        Log.e(TAG, "total time: " + (System.currentTimeMillis() - start));
        // The online root is set only after every entry has been handled without an exception.
        setPicRootDirectory(zipVersion, true);
        return true;
    }

    /**
     * Compares canonical paths. For base /d/noble/12, the entry "a/b.png" resolves inside and is
     * returned, "../x" resolves to /d/noble/x and throws, and an entry resolving to the base
     * itself is allowed.
     */
    private static File resolveZipEntry(File baseDir, String entryName) throws IOException {
        File file = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry is outside of the target dir: " + entryName);
        }
        return file;
    }

    /**
     * Returns the raw body with delivery on the main thread; nothing is written to disk or cached
     * here.
     */
    public Single<ResponseBody> downloadFile(String url) {
        return HttpManager
            .create(Api.class)
            .downloadFile(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取贵族配置
     */
    public Map<String, NobleConfig> getAllNobleConfig() {
        return getUsableNobleConfig();
    }

    /**
     * 获取所有权益
     */
    public Map<String, NobleRight> getAllNobleRight() {
        return getUsableNobleRight();
    }

    public NobleInfo getNobleByUid(String uid) {
        if (TextUtils.isEmpty(uid)) return null;
        // Long.valueOf throws NumberFormatException for a non-numeric uid; only null or empty
        // returns null.
        return getNobleByUid(Long.valueOf(uid).longValue());
    }

    public Single<NobleInfo> getNobleByUidFromService(String uid) {
        // There is no empty check here, so a null, empty or non-numeric uid throws
        // NumberFormatException before any request is made.
        return getNobleByUidFromService(Long.valueOf(uid).longValue());
    }

    public NobleConfig getNobleConfig(int level) {
        Map<String, NobleConfig> map = getUsableNobleConfig();
        if (map == null) return null;
        return map.get(String.valueOf(level));
    }

    /**
     * 获取贵族数量
     */
    public int getNobleCounts() {
        // The count is the size of whichever rights map is usable, or 0 when neither is loaded.
        Map<String, NobleRight> map = getUsableNobleRight();
        if (map == null) return 0;
        return map.size();
    }

    /**
     * 获取某一贵族权益
     */
    public NobleRight getNobleRight(int level) {
        Map<String, NobleRight> map = getUsableNobleRight();
        if (map == null) return null;
        return map.get(String.valueOf(level));
    }

    /**
     * 获取资源根目录路径
     */
    public String getResourcePath() {
        String path = getUsableResourceRootPath();
        if (TextUtils.isEmpty(path)) return null;
        return path;
    }

    /**
     * 获取用户等级资源的缓存目录
     */
    public File getUserLevelPath() {
        return userLevelPath;
    }

    /**
     * 设置在线贵族配置
     */
    public void setOnlineConfigs(NobleResourceComponent component) {
        // A version of 0 is treated as absent and leaves onlineVersion and the saved version
        // unchanged.
        if (component != null && component.getVersion() != 0) {
            onlineVersion = String.valueOf(component.getVersion());
            DemoCache.saveNobleVersion(onlineVersion);
        }
        if (component != null && !TextUtils.isEmpty(component.getResourceConfig())) {
            mOnlineConfigs = new Gson().fromJson(component.getResourceConfig(), new TypeToken<Map<String, NobleConfig>>() {
            }.getType());
            DemoCache.saveNobleConfigs(component.getResourceConfig());
        }
        // If this component has no zip URL, no download starts and the new onlineVersion only
        // names a later download's folder.
        if (component != null && !TextUtils.isEmpty(component.getZipUrl())) {
            // Runs last so onlineVersion is already set when downloadNobleZip captures it.
            downloadNobleZip(component.getZipUrl());
        }
    }

    /**
     * 设置在线权益
     */
    public void setOnlineRights(List<NobleRight> list) {
        // An empty list is ignored. Other lists are merged by id, so rights missing from a later
        // list stay, and the whole merged map is saved as JSON.
        if (ListUtils.isEmpty(list)) return;
        if (mOnlineNobleRights == null) {
            mOnlineNobleRights = new HashMap<>(list.size());
        }
        for (NobleRight nobleRight : list) {
            mOnlineNobleRights.put(String.valueOf(nobleRight.getId()), nobleRight);
        }
        DemoCache.saveNobleRights(new Gson().toJson(mOnlineNobleRights));
    }

    /**
     * Each successful fetch overwrites the cached entry for uid on the io thread; callers receive
     * the result on the main thread.
     */
    public Single<NobleInfo> getNobleByUidFromService(final long uid) {
        return HttpManager.create(Api.class).getNobleByUid(uid)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .map(new Function<ServiceResult<NobleInfo>, NobleInfo>() {
                @Override
                public NobleInfo apply(ServiceResult<NobleInfo> result) throws Exception {
                    // A failed response fails with the server message, one without data with
                    // NullDataException; nothing is cached for the uid.
                    if (result == null || !result.isSuccess()) throw new Exception(RxHelper.getValidMessage(result));
                    if (result.getData() == null) throw new NullDataException();
                    NobleInfo info = result.getData();
                    synchronized (NobleDataManager.this) {
                        if (mNobleInfoMap == null) mNobleInfoMap = new LongSparseArray<>();
                        mNobleInfoMap.put(uid, info);
                    }
                    return info;
                }
            })
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads only the cache filled by getNobleByUidFromService; it returns null for any uid never
     * fetched successfully.
     */
    public NobleInfo getNobleByUid(long uid) {
        synchronized (this) {
            if (isMapEmpty(mNobleInfoMap)) return null;
            return mNobleInfoMap.get(uid);
        }
    }

    private interface Api {

        @GET("noble/users/get")
        Single<ServiceResult<NobleInfo>> getNobleByUid(@Query("uid") long uid);


        @GET
        Single<ResponseBody> downloadFile(@retrofit2.http.Url String fileUrl);
    }
}
