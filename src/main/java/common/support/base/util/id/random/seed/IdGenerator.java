package common.support.base.util.id.random.seed;

import java.security.SecureRandom;

/**
 * Random seeds for the update SDK's download segment ids.
 */
public final class IdGenerator {
    private static final SecureRandom RANDOM = new SecureRandom();

    private IdGenerator() {
    }

    /**
     * A random int from 0 to Integer.MAX_VALUE - 1, so ids counted up from it stay positive for a
     * long while.
     */
    public static int nextId() {
        return RANDOM.nextInt(Integer.MAX_VALUE);
    }
}
