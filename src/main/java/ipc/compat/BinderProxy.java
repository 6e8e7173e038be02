/*
 * Client-side Binder wrapper: each request carries the descriptor as its interface token and is
 * then sent either as a blocking call whose remote exception is rethrown, or as a one-way call.
 */
package ipc.compat;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxy implements IInterface {

    private final IBinder remote;
    private final String descriptor;

    protected BinderProxy(IBinder binder, String descriptor) {
        this.remote = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    protected final Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final void transactAndReadException(int code, Parcel parcel) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, parcel, reply, 0);
            reply.readException();
        } finally {
            // Both parcels are recycled here, so the caller must not use the request parcel after
            // this call.
            parcel.recycle();
            reply.recycle();
        }
    }

    // One-way call; sent with the given transaction code
    protected final void transactOneway(int code, Parcel parcel) {
        try {
            try {
                // Flag 1 is FLAG_ONEWAY, so no reply parcel is passed and the call returns without
                // waiting.
                remote.transact(code, parcel, null, 1);
            } finally {
                parcel.recycle();
            }
        } catch (RemoteException e) {
            throw rethrowUnchecked(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
