/*
 * Pins IdChecks' two code sets: 90000 and 10000000 are primary, and 90001 and 10000002 are
 * alternate. 90001 is not primary and 10000000 is not alternate.
 */
package app.util.ids;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdChecksTest {

    @Test
    public void officialAccountCodes() {
        assertTrue(IdChecks.isPrimaryCode(90000L));
        assertTrue(IdChecks.isPrimaryCode(10000000L));
        assertFalse(IdChecks.isPrimaryCode(90001L));
        assertTrue(IdChecks.isAlternateCode(90001L));
        assertTrue(IdChecks.isAlternateCode(10000002L));
        assertFalse(IdChecks.isAlternateCode(10000000L));
    }
}
