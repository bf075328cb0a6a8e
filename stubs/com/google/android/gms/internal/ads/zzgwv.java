package com.google.android.gms.internal.ads;

// Stand-in for the ad library's internal immutable byte string.
public final class zzgwv {
    public static final zzgwv EMPTY = new zzgwv(new byte[0]);

    private final byte[] bytes;

    private zzgwv(byte[] bytes) {
        this.bytes = bytes;
    }

    public static zzgwv copyFrom(byte[] bytes) {
        return new zzgwv(bytes.clone());
    }
}
