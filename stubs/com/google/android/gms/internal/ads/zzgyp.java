package com.google.android.gms.internal.ads;

import java.io.IOException;

// Stand-in for the ad library's internal exception for unreadable protocol input (here: invalid UTF-8).
public class zzgyp extends IOException {
    public zzgyp(String message) {
        super(message);
    }

    public static zzgyp zzd() {
        return new zzgyp("Input is not valid UTF-8");
    }
}
