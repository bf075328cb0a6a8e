package com.google.android.gms.ads.internal.client;

import android.os.IBinder;

// Stand-in for the ad library's internal ad error parcel: k carries the response info binder, or null.
public final class zze {
    public final IBinder k;

    public zze(IBinder k) {
        this.k = k;
    }
}
