/*
 * Wraps a service binder and sends one raw transaction that asks for an id string, writing the
 * interface token and the arguments into the parcel by hand.
 */
package app.oaid.supplier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.text.TextUtils;

public class OaidServiceProxy implements IInterface {
    private IBinder remote;
    private String descriptor;

    private OaidServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    /**
     * Returns null for a null binder. A same-process object of this class is used directly;
     * otherwise the remote binder is wrapped.
     */
    static OaidServiceProxy asInterface(IBinder binder, String descriptor) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(descriptor);
        return local instanceof OaidServiceProxy ? (OaidServiceProxy) local : new OaidServiceProxy(binder, descriptor);
    }

    public String invokeGetId(String pkg, String signature, String idType, int transactionCode) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            // Empty arguments are left out entirely, so the parcel shifts: with no signature, the
            // id type takes the signature's place.
            if (!TextUtils.isEmpty(pkg)) {
                data.writeString(pkg);
            }
            if (!TextUtils.isEmpty(signature)) {
                data.writeString(signature);
            }
            if (!TextUtils.isEmpty(idType)) {
                data.writeString(idType);
            }
            remote.transact(transactionCode, data, reply, 0);
            // Rethrows an exception reported by the service; it and any transport error are caught
            // below and turned into an empty string.
            reply.readException();
            return reply.readString();
        } catch (Throwable e) {
            return "";
        } finally {
            // Both parcels go back to the pool on every path, including failures.
            try {
                data.recycle();
                reply.recycle();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
