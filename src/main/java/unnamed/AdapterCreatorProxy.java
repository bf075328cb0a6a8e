package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class AdapterCreatorProxy extends BaseBinderProxy implements AdapterCreator {
    public AdapterCreatorProxy(IBinder iBinder) {
        // This descriptor must match the remote stub's, or the transactions are refused.
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
    }

    @Override // unnamed.AdapterCreator
    public final RemoteAdapter createRemoteAdapter(String str) {
        // The transaction codes 1 to 4 must stay in step with the remote side's numbering. Each
        // call sends only the string argument.
        Parcel data = obtainData();
        data.writeString(str);
        Parcel reply = transactAndRead(3, data);
        RemoteAdapter adapter = RemoteAdapterStub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after the binder is read, and the resulting interface stays
        // usable.
        reply.recycle();
        return adapter;
    }

    @Override // unnamed.AdapterCreator
    public final boolean hasAdapter(String str) {
        Parcel data = obtainData();
        data.writeString(str);
        Parcel reply = transactAndRead(2, data);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override // unnamed.AdapterCreator
    public final boolean hasRemoteAdapter(String str) {
        Parcel data = obtainData();
        data.writeString(str);
        Parcel reply = transactAndRead(4, data);
        boolean result = ParcelUtils.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override // unnamed.AdapterCreator
    public final MediationAdapter createAdapter(String str) {
        MediationAdapter adapter;
        Parcel data = obtainData();
        data.writeString(str);
        Parcel reply = transactAndRead(1, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        // A null binder in the reply yields a null adapter.
        if (readStrongBinder == null) {
            adapter = null;
        } else {
            // In the same process this returns the local object directly. Otherwise the binder is
            // wrapped in a proxy.
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IMediationAdapter");
            if (queryLocalInterface instanceof MediationAdapter) {
                adapter = (MediationAdapter) queryLocalInterface;
            } else {
                adapter = new MediationAdapterProxy(readStrongBinder);
            }
        }
        reply.recycle();
        return adapter;
    }
}
