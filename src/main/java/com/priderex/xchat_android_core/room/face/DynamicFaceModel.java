/*
 * Keeps one shared model of the room's animated faces. A JSON face list is parsed and each face is
 * given its unpack directory. The image zip is then fetched and unpacked off the main thread,
 * unless a .done marker shows the directory is already complete. faceListInfo and downloading are
 * written under the instance lock, both by callers and by the io thread's completion callbacks.
 * Sent faces and received messages both go through showFaces, which posts ReceiveFaceEvent and,
 * for faces with results, re-adds the message to the public screen once the animation ends.
 */
package com.priderex.xchat_android_core.room.face;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.priderex.xchat_android_core.DemoCache;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.im.custom.bean.CustomAttachment;
import com.priderex.xchat_android_core.im.custom.bean.FaceAttachment;
import com.priderex.xchat_android_core.initial.bean.InitInfo;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.manager.IMNetEaseManager;
import com.priderex.xchat_android_core.room.bean.RoomInfo;
import com.priderex.xchat_android_core.room.event.FaceIsReadyEvent;
import com.priderex.xchat_android_core.room.event.ReceiveFaceEvent;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.utils.config.BasicConfig;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.tencent.mars.xlog.Log;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p> 房间动态表情: 表情配置来自初始化数据 (faceJson), 表情图片是一个 zip 包, 下载解压到缓存目录后可用
 * (发出 FaceIsReadyEvent)。发表情时为有结果的表情随机出结果, 发到聊天室 (9/91) 并在自己的麦位上播放;
 * 收到别人的表情时在麦位上播放, 有结果的在动画播完后把结果显示到公屏。 </p>
 */
public class DynamicFaceModel extends BaseModel {
    private static final String TAG = "DynamicFaceModel";
    /**
     * The two type codes of a face message. showFaces re-adds only messages whose first code is
     * FACE_FIRST.
     */
    private static final int FACE_FIRST = 9;
    private static final int FACE_SECOND = 91;

    /**
     * Volatile so the double-checked get() never hands another thread a partly constructed
     * instance.
     */
    private static volatile DynamicFaceModel instance;

    /**
     * Main-thread handler for received faces, readiness after a download, the showingFace reset
     * and the delayed public-screen re-adds.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private FaceListInfo faceListInfo;
    /**
     * True once the current list's zip is unpacked. It is volatile because onFaceReady may set it
     * from a main-thread post outside the lock.
     */
    private volatile boolean faceReady;
    /**
     * Stops a second download from starting while one runs. A list that arrives meanwhile is
     * picked up by the completion callbacks.
     */
    private boolean downloading;
    private boolean showingFace;

    public static DynamicFaceModel get() {
        if (instance == null) {
            synchronized (DynamicFaceModel.class) {
                if (instance == null) {
                    instance = new DynamicFaceModel();
                }
            }
        }
        return instance;
    }

    private DynamicFaceModel() {
        // 上次启动保存的初始化数据里已有表情配置时先用它
        InitInfo initInfo = DemoCache.readInitInfo();
        if (initInfo != null && initInfo.getFaceJson() != null) {
            // Runs before any network result. A list from the previous launch can therefore become
            // ready from disk, without a download, when its .done marker exists.
            onReceiveOnlineFaceJson(initInfo.getFaceJson().getJson());
        }
    }

    /**
     * 初始化数据里的表情配置 (FaceListInfo 的 json)。版本或地址变了就重新下载表情包。
     */
    public synchronized void onReceiveOnlineFaceJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        FaceListInfo info;
        try {
            info = new Gson().fromJson(json, FaceListInfo.class);
        } catch (RuntimeException e) {
            Log.e(TAG, "表情配置解析失败: " + e.getMessage());
            return;
        }
        if (info == null || info.getFaces() == null) {
            return;
        }
        // Compared before faceListInfo is replaced, because afterwards it would always equal
        // itself.
        boolean sameZip = isCurrentZip(info);
        faceListInfo = info;
        // faceDir is transient, so Gson never fills it. Every freshly parsed face needs it set
        // before getFacePath works.
        String dir = getFaceDir(info);
        for (FaceInfo faceInfo : info.getFaces()) {
            faceInfo.setFaceDir(dir);
        }
        // Same zip and already unpacked: only the face entries were refreshed, with no disk check
        // and no download.
        if (sameZip && faceReady) {
            return;
        }
        faceReady = false;
        // The directory depends only on the version. For example, version 3 checks <face
        // cache>/v3/.done, and a marker found there counts as unpacked without fetching anything.
        if (new File(dir, ".done").exists()) {
            onFaceReady();
        } else {
            // If a download is already running this returns at once, and that download's callback
            // fetches this newer list if needed.
            downloadFaceZip(info, dir);
        }
    }

    /**
     * True while the list last read has the same zip as info: the same version and address.
     */
    private boolean isCurrentZip(FaceListInfo info) {
        return faceListInfo != null && faceListInfo.getVersion() == info.getVersion()
                && TextUtils.equals(faceListInfo.getZipUrl(), info.getZipUrl());
    }

    private String getFaceDir(FaceListInfo info) {
        return BasicConfig.INSTANCE.getCacheDir("face") + File.separator + "v" + info.getVersion();
    }

    private void downloadFaceZip(final FaceListInfo info, final String dir) {
        // An empty address cannot be fetched, so such a list stays not ready.
        if (downloading || TextUtils.isEmpty(info.getZipUrl())) {
            return;
        }
        downloading = true;
        Completable.fromAction(() -> {
            File target = new File(dir);
            // The exists check keeps an already present directory from being reported as a mkdirs
            // failure.
            if (!target.exists() && !target.mkdirs()) {
                throw new IOException("can't create " + dir);
            }
            Request request = new Request.Builder().url(info.getZipUrl()).build();
            // try-with-resources closes the response, and with it the body stream, after
            // unzipping, even when unzipping throws.
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("下载表情包失败: " + response.code());
                }
                unzip(response.body().byteStream(), target);
            }
            // The marker is written only after every entry is unpacked, so a directory left by a
            // failed or cut-off download is not taken as ready next time.
            new File(target, ".done").createNewFile();
        }).subscribeOn(Schedulers.io())
                .subscribe(() -> {
                    // Runs on the io thread. The lock orders it against onReceiveOnlineFaceJson
                    // running on other threads.
                    synchronized (this) {
                        downloading = false;
                        // The list may have been read again meanwhile (cached, then from the network):
                        // the zip is the same while the version and address are.
                        if (isCurrentZip(info)) {
                            handler.post(this::onFaceReady);
                        } else if (faceListInfo != null && !faceReady) {
                            downloadFaceZip(faceListInfo, getFaceDir(faceListInfo));
                        }
                    }
                }, throwable -> {
                    synchronized (this) {
                        downloading = false;
                        Log.e(TAG, "表情包下载失败: " + throwable.getMessage());
                        // A failed download of the current list is not retried here. faceReady
                        // stays false, so the next onReceiveOnlineFaceJson call fetches it again.
                        if (faceListInfo != null && !faceReady && !isCurrentZip(info)) {
                            downloadFaceZip(faceListInfo, getFaceDir(faceListInfo));
                        }
                    }
                });
    }

    private static void unzip(InputStream in, File targetDir) throws IOException {
        // The trailing separator keeps a sibling such as <face>/v10 from passing the prefix check
        // for <face>/v1.
        String root = targetDir.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(in)) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                // 不解出包外的路径
                if (!file.getCanonicalPath().startsWith(root)) {
                    // An entry such as ../x.png is skipped without an error, and the rest of the
                    // zip still unpacks.
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                File parent = file.getParentFile();
                // Entries may arrive without their directory entries, so parent directories are
                // created on demand.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    int read;
                    // read returns -1 at the end of the current entry, not of the whole zip.
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }

    /**
     * Runs on the calling thread when reached from onReceiveOnlineFaceJson, or on the main thread
     * when posted after a download.
     */
    private void onFaceReady() {
        faceReady = true;
        EventBus.getDefault().post(new FaceIsReadyEvent());
    }

    /**
     * 可用的表情; 表情包还没准备好时为空。
     */
    public List<FaceInfo> getFaceInfos() {
        if (!faceReady || faceListInfo == null || faceListInfo.getFaces() == null) {
            return new ArrayList<>();
        }
        // A fresh copy on each call, so callers may change it without touching the model's list.
        return new ArrayList<>(faceListInfo.getFaces());
    }

    public FaceInfo findFaceInfoById(int faceId) {
        // Does not check faceReady, so configured faces can be found before their images exist.
        // Unknown ids return null.
        if (faceListInfo == null || faceListInfo.getFaces() == null) {
            return null;
        }
        for (FaceInfo faceInfo : faceListInfo.getFaces()) {
            if (faceInfo.getId() == faceId) {
                return faceInfo;
            }
        }
        return null;
    }

    /**
     * 自己发的表情还在播放。
     */
    public boolean isShowingFace() {
        return showingFace;
    }

    /**
     * 发一个表情: 随机出结果, 发到当前房间, 并在自己的麦位上播放。
     */
    public void sendFace(FaceInfo faceInfo) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (faceInfo == null || roomInfo == null) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        FaceReceiveInfo receiveInfo = new FaceReceiveInfo();
        receiveInfo.setUid(uid);
        // A login user that is not cached is sent with an empty nick rather than failing.
        receiveInfo.setNick(userInfo != null ? userInfo.getNick() : "");
        receiveInfo.setFaceId(faceInfo.getId());
        // The sender picks the results and the message carries them, so every receiver shows the
        // same outcome.
        receiveInfo.setResultIndexes(randomResults(faceInfo));
        List<FaceReceiveInfo> infos = new ArrayList<>();
        infos.add(receiveInfo);

        FaceAttachment attachment = new FaceAttachment(FACE_FIRST, FACE_SECOND);
        attachment.setUid(uid);
        attachment.setFaceReceiveInfos(infos);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(
                String.valueOf(roomInfo.getRoomId()), attachment);

        showingFace = true;
        // The flag is cleared after playTime on the main thread, for example after 3000 ms for a
        // 1000 ms animation repeated 3 times.
        handler.postDelayed(() -> showingFace = false, playTime(faceInfo));
        // The send result is only logged. Local playback below happens whether or not the send
        // succeeds.
        IMNetEaseManager.get().sendChatRoomMessage(message, false)
                .subscribe((msg, throwable) -> {
                    if (throwable != null) {
                        Log.e(TAG, "发送表情失败: " + throwable.getMessage());
                    }
                });
        // The outgoing message goes through the same path as received ones, including the delayed
        // public-screen re-add for faces with results.
        showFaces(Collections.singletonList(message));
    }

    private List<Integer> randomResults(FaceInfo faceInfo) {
        List<Integer> results = new ArrayList<>();
        int start = faceInfo.getResultIndexStart();
        int end = faceInfo.getResultIndexEnd();
        if (faceInfo.getResultCount() <= 0 || end < start) {
            return results;
        }
        List<Integer> pool = new ArrayList<>();
        // The pool includes both ends: start 1 and end 6 give 1..6.
        for (int i = start; i <= end; i++) {
            pool.add(i);
        }
        for (int i = 0; i < faceInfo.getResultCount(); i++) {
            if (faceInfo.isCanResultRepeat()) {
                // Each pick draws from the full pool, so two results may both be 4.
                results.add(pool.get(random.nextInt(pool.size())));
            } else {
                if (pool.isEmpty()) {
                    break;
                }
                // remove(int) removes by position and returns the Integer stored there. Pool 1..6
                // with resultCount 8 yields only 6 results.
                results.add(pool.remove(random.nextInt(pool.size())));
            }
        }
        return results;
    }

    /**
     * 表情动画播完所需的时间 (毫秒)。
     */
    private static long playTime(FaceInfo faceInfo) {
        // The cast widens before multiplying, so large products don't overflow int. repeatCount 0
        // or below counts as one play: 800 ms with repeatCount 0 gives 800.
        return (long) faceInfo.getAnimationDuration() * Math.max(1, faceInfo.getRepeatCount());
    }

    /**
     * 收到聊天室里的表情消息。
     */
    public void onReceiveChatRoomMessages(List<ChatRoomMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Callers may be on any thread. showFaces runs on the main thread, so the event and the
        // delayed posts start there.
        handler.post(() -> showFaces(messages));
    }

    private void showFaces(List<ChatRoomMessage> messages) {
        List<FaceReceiveInfo> all = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            // Other attachment types in the same batch are skipped.
            if (!(message.getAttachment() instanceof FaceAttachment)) {
                continue;
            }
            FaceAttachment attachment = (FaceAttachment) message.getAttachment();
            List<FaceReceiveInfo> infos = attachment.getFaceReceiveInfos();
            if (infos == null || infos.isEmpty()) {
                continue;
            }
            all.addAll(infos);
            // 有结果的表情: 动画播完后把结果显示到公屏
            long delay = -1;
            // delay stays -1 unless a face known locally carries results. It then becomes the
            // longest play time among them, so faces of 1000 and 3000 ms re-add the message after
            // 3000 ms.
            for (FaceReceiveInfo info : infos) {
                FaceInfo faceInfo = findFaceInfoById(info.getFaceId());
                if (faceInfo != null && info.getResultIndexes() != null && !info.getResultIndexes().isEmpty()) {
                    delay = Math.max(delay, playTime(faceInfo));
                }
            }
            if (delay >= 0 && ((CustomAttachment) attachment).getFirst() == FACE_FIRST) {
                // Captures the message itself, so the public screen gets the original message with
                // its results.
                handler.postDelayed(() -> IMNetEaseManager.get().addMessages(message), delay);
            }
        }
        if (!all.isEmpty()) {
            // One event for the whole batch, with the entries of every face message merged in
            // arrival order.
            EventBus.getDefault().post(new ReceiveFaceEvent(all));
        }
    }
}
