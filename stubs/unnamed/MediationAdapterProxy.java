package unnamed;

import android.os.IBinder;

// Stand-in for the ad library's internal proxy to a mediation adapter in another process.
public final class MediationAdapterProxy extends BaseBinderProxy implements MediationAdapter {
    public MediationAdapterProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.mediation.client.IMediationAdapter");
    }
}
