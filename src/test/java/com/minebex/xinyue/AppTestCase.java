package com.minebex.xinyue;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.server.NimServer;
import com.netease.nimlib.server.NimSession;
import com.priderex.duanhun.application.App;
import com.priderex.duanhun.ui.withdraw.BinderBankCardActivity;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.initial.InitialModel;
import com.priderex.xchat_android_core.manager.AvRoomDataManager;
import com.priderex.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;
import com.priderex.xchat_android_library.network.client.HttpManager;
import com.priderex.xchat_android_library.utils.DebounceUtils;
import com.priderex.xchat_android_library.utils.ToastUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.ImBridge;

/**
 * Base of the app's Robolectric tests. The backend stand-in runs on 127.0.0.1, on the port the build
 * reserved (else a free one), started once (per Robolectric sandbox, which in a plain run is once per JVM), with the IM stand-in joined
 * to it (ImBridge); the app's URL setting (App.API_URL_PROPERTY) points at it before the
 * Application is created. After each test the activities started here are destroyed, the app is
 * logged out, and the IM and backend stand-ins start again from their seed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final String PASSWORD = "a123456";
    private static final long WAIT_MILLIS = 20_000;

    private static BackendServer backend;

    static {
        backend();
    }

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** The backend stand-in of this test run; the app's base URL is its base URL. */
    protected static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                // The build reserves the port and sets the URL for the whole test JVM, so that an Application
                // made by any test (its models keep the base URL they were built with) points here.
                String url = System.getProperty(App.API_URL_PROPERTY);
                int port = url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
                try {
                    backend = new BackendServer().start(port);
                } catch (java.net.BindException taken) {
                    // a second Robolectric sandbox (another graphics mode, say): the reserved port is the first's
                    backend = new BackendServer().start(0);
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            ImBridge.install(backend);
        }
        System.setProperty(App.API_URL_PROPERTY, backend.getBaseUrl());
        return backend;
    }

    /** Robolectric creates the Application per test, after this: the URL setting is this run's backend. */
    @BeforeClass
    public static void pointTheAppAtTheBackend() throws Exception {
        backend();
        // A test of another kind may have run an Application before the URL was set: its client goes.
        forget(HttpManager.class, "instance");
    }

    /** Empties a static field of the app's (0 for a number), so that the next test starts it again. */
    private static void forget(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, field.getType() == long.class ? (Object) 0L : null);
    }

    /**
     * Runs what is due on the main looper. Where frames are drawn only as the clock runs (the room
     * tests pause the Choreographer), a frame's time goes on: a pending frame's barrier holds back the rest.
     */
    protected static void idle() {
        if (ShadowChoreographer.isPaused()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        } else {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Idles the main looper (background HTTP and IM work posts its results there) until done holds;
     * fails after 20 s (the machine may be busy).
     */
    protected static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for: " + what);
            }
        }
    }

    /** Whether a TextView under view shows text (as part of its text). */
    protected static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Logs a seeded user in through the app's own AuthModel and waits until app and IM are logged in. */
    protected void loginAs(long uid) {
        String id = String.valueOf(seedUser(uid).get("erbanNo").getAsLong());
        AtomicReference<Throwable> error = new AtomicReference<>();
        AuthModel.get().login(id, PASSWORD, id).subscribe(ok -> { }, error::set);
        waitUntil("login of " + uid, () -> {
            if (error.get() != null) {
                throw new AssertionError("login of " + uid + " failed: " + error.get().getMessage(), error.get());
            }
            return AuthModel.get().getCurrentUid() == uid
                    && AuthModel.get().isImLogin()
                    && uid == nimAccount()
                    && loginUserInfo(uid) != null;
        });
    }

    /** 10001 logs in and knows the hall; 10002 is in the hall. */
    protected NimSession loginWithAnotherUserInTheHall() {
        InitialModel.get().init(true).subscribe(r -> { }, e -> { });
        loginAs(10001);
        waitUntil("the hall id", () -> PublicChatHallDataManager.get().getPublicChatHallId() == 9000000L);
        NimSession other = NimServer.get().openSession();
        other.getService(AuthService.class).login(new LoginInfo("10002", "token"));
        other.getChatRoomService().enterChatRoomEx(new EnterChatRoomData("9000000"), 1);
        return other;
    }

    /** Binds a bank card for the logged-in user through BinderBankCardActivity with the SMS code sent to phone. */
    protected void bindBankCard(String holder, String phone) {
        BinderBankCardActivity page = start(BinderBankCardActivity.class);
        ((EditText) page.findViewById(R.id.et_phone).findViewById(R.id.edit)).setText("6222020200112233445");
        ((EditText) page.findViewById(R.id.et_name).findViewById(R.id.edit)).setText(holder);
        ((EditText) page.findViewById(R.id.et_card_phone).findViewById(R.id.edit)).setText(phone);
        ((EditText) page.findViewById(R.id.et_id_card).findViewById(R.id.edit)).setText("110101199001011234");
        page.findViewById(R.id.btn_get_code).performClick();
        waitUntil("sms code", () -> backend().lastSmsCode(phone) != null);
        ((TextView) page.findViewById(R.id.et_smscode)).setText(backend().lastSmsCode(phone));
        page.findViewById(R.id.btn_binder).performClick();
        waitUntil("bound", page::isFinishing);
    }

    private static long nimAccount() {
        String account = NimServer.get().defaultSession().getAccount();
        return account == null ? 0 : Long.parseLong(account);
    }

    private static UserInfo loginUserInfo(long uid) {
        UserInfo info = UserModel.get().getCacheLoginUserInfo();
        return info != null && info.getUid() == uid ? info : null;
    }

    /** The seeded user uid as in backend/seed.json. */
    private static JsonObject seedUser(long uid) {
        try (InputStream in = AppTestCase.class.getClassLoader().getResourceAsStream("backend/seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : seed.getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("uid").getAsLong() == uid) {
                    return e.getAsJsonObject();
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("no seeded user " + uid);
    }

    /** Builds, creates, starts and resumes the activity. */
    protected <A extends Activity> A start(Class<A> cls) {
        return start(cls, new Intent());
    }

    protected <A extends Activity> A start(Class<A> cls, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(cls, intent);
        controllers.add(controller);
        return controller.setup().get();
    }

    @After
    public void tearDownApp() throws Exception {
        // A room the test entered (or set) outlives its screen, as when minimised: the next test starts outside it.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            AvRoomDataManager.get().release();
        }
        AuthModel.get().logout();
        // What is due runs while the screens still stand (a screen's delayed step would find its view gone).
        idle();
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).close();
            }
        }
        controllers.clear();
        NimServer.get().reset();
        backend().reset();
        // The next test's Application builds the HTTP client again on its own context.
        forget(HttpManager.class, "instance");
        // ToastUtils reuses one Toast and skips a repeated message shown "too recently"; the clock
        // starts again with each test, so its memory goes too.
        forget(ToastUtils.class, "toast");
        forget(ToastUtils.class, "lastMessage");
        // Likewise the app-wide debounce of CommonWebViewActivity.start.
        forget(DebounceUtils.class, "lastCallTime");
        // InitialModel registers its network receiver on the Application that made it and unregisters
        // it on the current one once init succeeds; the next test's Application makes its own.
        forget(com.priderex.xchat_android_core.initial.InitialModel.class, "model");
        // Likewise the Room database (the login history): the next test's Application opens its own.
        forget(com.priderex.xchat_android_core.db.AppDatabase.class, "INSTANCE");
    }
}
