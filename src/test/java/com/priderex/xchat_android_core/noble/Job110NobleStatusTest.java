/*
 * Robolectric tests of noble levels. The logged-in profile and the per-user service call both
 * carry the level for a noble user. For a user without one, the service call fails with the
 * server's message. Success and error both go into one reference, so the wait ends on either
 * outcome.
 */
package com.priderex.xchat_android_core.noble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minebex.xinyue.AppTestCase;
import com.priderex.xchat_android_core.user.UserModel;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

/** Job 110: a user's noble level comes with the profile; a user without one is answered so. */
public class Job110NobleStatusTest extends AppTestCase {

    @Test
    public void nobleLevelOfAUser() {
        loginAs(10001);
        assertEquals(3, UserModel.get().getCacheLoginUserInfo().getNobleInfo().getLevel());

        AtomicReference<Object> answer = new AtomicReference<>();
        // Both callbacks store into the same reference, so the type of what arrives tells success
        // from failure.
        NobleDataManager.get().getNobleByUidFromService(10001L).subscribe(answer::set, answer::set);
        waitUntil("noble of 10001", () -> answer.get() != null);
        assertEquals(3, ((NobleInfo) answer.get()).getLevel());

        // The reference is cleared before reuse, otherwise the wait below would end at once on the
        // previous answer.
        answer.set(null);
        NobleDataManager.get().getNobleByUidFromService(10003L).subscribe(answer::set, answer::set);
        waitUntil("noble of 10003", () -> answer.get() != null);
        // A user without a noble comes back as an error, not as an empty info.
        assertTrue(answer.get() instanceof Throwable);
    }

    @Test
    public void aUserWithoutANobleIsAnsweredWithTheServerMessage() {
        loginAs(10001);
        AtomicReference<Object> answer = new AtomicReference<>();
        NobleDataManager.get().getNobleByUidFromService(10003L).subscribe(answer::set, answer::set);
        waitUntil("noble of 10003", () -> answer.get() != null);
        assertEquals("未开通贵族", ((Throwable) answer.get()).getMessage());
    }
}
