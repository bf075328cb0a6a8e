package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

// Stand-in for the ad library's internal remote adapter stub: the local Binder side and asInterface.
public abstract class RemoteAdapterStub extends Binder implements RemoteAdapter {
    static final String DESCRIPTOR = "unnamed.RemoteAdapter";

    protected RemoteAdapterStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    // Null gives null; a binder of this process gives its local object, any other a proxy.
    public static RemoteAdapter asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof RemoteAdapter ? (RemoteAdapter) local : new Proxy(binder);
    }

    static final class Proxy extends BaseBinderProxy implements RemoteAdapter {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }
    }
}
