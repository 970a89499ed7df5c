/*
 * Logs in through UserLoginActivity with an account ID and password, and checks the login-history
 * rows in AppDatabase. type starts the screen, fills both fields, ticks the agreement and clicks
 * login. history() blocks on the history query run on the io scheduler. One test holds the app's
 * ThreadManager executor with a latch, so the user info comes before the history row exists, and
 * checks that the ID still ends up in the row.
 */
package com.priderex.duanhun.ui.login.userlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.minebex.xinyue.AppTestCase;
import com.minebex.xinyue.R;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.db.AppDatabase;
import com.priderex.xchat_android_core.db.history.HistoryAccount;
import com.priderex.xchat_android_core.user.UserModel;
import com.priderex.xchat_android_library.executor.ThreadManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Job 5: log in with account ID and password; the account goes into the login history.
 */
public class Job005PasswordLoginTest extends AppTestCase {

    /**
     * The agreement is ticked before the login click; the screen is returned at once, so callers
     * do all the waiting.
     */
    private UserLoginActivity type(String account, String password) {
        UserLoginActivity activity = start(UserLoginActivity.class);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(account);
        ((EditText) activity.findViewById(R.id.et_code)).setText(password);
        activity.findViewById(R.id.img_agreement).performClick();
        activity.findViewById(R.id.stv_login).performClick();
        return activity;
    }

    /**
     * blockingGet holds the test thread until the query on the io scheduler answers; the tests
     * look only at the first row.
     */
    private static List<HistoryAccount> history() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).historyDao().queryHistoryAccount()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingGet();
    }

    @Test
    public void idAndPasswordLogInAndAreRemembered() {
        UserLoginActivity activity = type("6100001", "a123456");

        // Typing account ID 6100001 has to end in uid 10001 with IM logged in.
        waitUntil("logged in", () -> AuthModel.get().getCurrentUid() == 10001 && AuthModel.get().isImLogin());
        waitUntil("login screen closes", activity::isFinishing);
        // The login screen saves the row; UserModel fills in its ID when the user info comes, and the
        // login screen does when that info came first.
        waitUntil("history kept", () -> {
            List<HistoryAccount> list = history();
            return !list.isEmpty() && list.get(0).uid == 10001;
        });

        // A second login screen reads the history, and its password field filling with a123456
        // shows that the saved row holds the password.
        UserLoginActivity again = start(UserLoginActivity.class);
        waitUntil("history filled in", () -> "a123456".equals(((EditText) again.findViewById(R.id.et_code)).getText().toString()));
    }

    @Test
    public void firstLoginKeepsTheIdWhenTheUserInfoCameFirst() throws Exception {
        CountDownLatch busy = new CountDownLatch(1); // the app's worker thread is still on earlier work
        // This task blocks the executor until the latch is counted down, so work queued behind it
        // waits; an interrupt just ends the task.
        ThreadManager.getInstance().getExecutor().execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        // The finally releases the latch even when a wait fails, so the executor is not left
        // blocked for later tests.
        try {
            type("6100001", "a123456");
            waitUntil("user info", () -> UserModel.get().getCacheLoginUserInfo() != null);
            Thread.sleep(500); // its history update finds no row yet
        } finally {
            busy.countDown();
        }
        waitUntil("history keeps the ID", () -> {
            List<HistoryAccount> list = history();
            // bearId must hold the typed ID 6100001 even though the user info arrived before the
            // row existed.
            return !list.isEmpty() && list.get(0).bearId == 6100001;
        });
    }

    @Test
    public void wrongPasswordIsRefused() {
        UserLoginActivity activity = type("6100001", "wrong99");

        waitUntil("error shown", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused login leaves the uid at 0.
        assertEquals(0, AuthModel.get().getCurrentUid());
    }
}
