/*
 * Contract for id sources: check support, prepare the source, then read the id.
 */
package app.oaid.supplier;

import android.content.Context;

public interface IdSupplier {
    boolean bindSupplier(Context context);

    boolean isSupported (Context context);

    String getOaid (Context context);
}
