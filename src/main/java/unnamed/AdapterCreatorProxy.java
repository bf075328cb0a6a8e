/*
 * Client side of a Binder interface that creates mediation adapters by class name. Each call
 * writes the class name into a parcel from obtainData and transacts with its own code:
 * createAdapter 1, hasAdapter 2, createRemoteAdapter 3, hasRemoteAdapter 4. It then reads the
 * single result from the reply and recycles the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class AdapterCreatorProxy extends BaseBinderProxy implements AdapterCreator {
    public AdapterCreatorProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
    }

    @Override
    public final RemoteAdapter createRemoteAdapter(String className) {
        Parcel data = obtainData();
        data.writeString(className);
        Parcel reply = transactAndRead(3, data);
        RemoteAdapter adapter = RemoteAdapterStub.asInterface(reply.readStrongBinder());
        // The binder is read before the reply is recycled, because a recycled parcel must not be
        // read again.
        reply.recycle();
        return adapter;
    }

    @Override
    public final boolean hasAdapter(String className) {
        Parcel data = obtainData();
        data.writeString(className);
        Parcel reply = transactAndRead(2, data);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean hasRemoteAdapter(String className) {
        Parcel data = obtainData();
        data.writeString(className);
        Parcel reply = transactAndRead(4, data);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final MediationAdapter createAdapter(String className) {
        MediationAdapter adapter;
        Parcel data = obtainData();
        data.writeString(className);
        Parcel reply = transactAndRead(1, data);
        IBinder binder = reply.readStrongBinder();
        // A null binder in the reply yields a null adapter.
        if (binder == null) {
            adapter = null;
        } else {
            // In the same process the binder hands back the local object itself; otherwise it is
            // wrapped in a MediationAdapterProxy.
            IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapter");
            if (local instanceof MediationAdapter) {
                adapter = (MediationAdapter) local;
            } else {
                adapter = new MediationAdapterProxy(binder);
            }
        }
        reply.recycle();
        return adapter;
    }
}
