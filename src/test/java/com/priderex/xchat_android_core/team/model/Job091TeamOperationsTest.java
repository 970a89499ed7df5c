/*
 * A Robolectric test of TeamModel. It creates a group with one invited member, finds it by name in
 * the joined groups, checks its size, then deletes it and checks it is gone. await() turns each
 * asynchronous Single into a plain value, or into a failed assertion when the Single reports an
 * error.
 */
package com.priderex.xchat_android_core.team.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.minebex.xinyue.AppTestCase;
import com.priderex.xchat_android_core.team.bean.TeamInfo;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;

/** Job 91: TeamModel, as its callers use it: a patriarch creates a group with a member, then dissolves it. */
public class Job091TeamOperationsTest extends AppTestCase {

    @Test
    public void aGroupIsCreatedWithItsMemberAndDissolved() {
        loginAs(10001);
        assertEquals("创建成功。", await(TeamModel.get().createTeam("1", "10001", "", "周末开黑", false, new String[]{"10007"})));
        TeamInfo created = named(await(TeamModel.get().queryJoin()), "周末开黑");
        // Two members: the creator plus the one invited user.
        assertEquals(2, created.getMemberCount());

        assertEquals("删除成功。", await(TeamModel.get().deleteTeam(created.getId(), "10001")));
        assertNull(named(await(TeamModel.get().queryJoin()), "周末开黑"));
    }

    /**
     * Returns the first team with the exact name, or null when none has it.
     */
    private static TeamInfo named(List<TeamInfo> teams, String name) {
        for (TeamInfo t : teams) if (name.equals(t.getName())) return t;
        return null;
    }

    /**
     * Polls until the Single answers. An error is rethrown as an AssertionError that keeps the
     * server message and its cause.
     */
    private static <T> T await(Single<T> single) {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        single.subscribe(value::set, error::set);
        waitUntil("the answer", () -> value.get() != null || error.get() != null);
        if (error.get() != null) throw new AssertionError(error.get().getMessage(), error.get());
        return value.get();
    }
}
