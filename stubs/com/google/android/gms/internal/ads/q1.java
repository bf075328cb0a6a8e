package com.google.android.gms.internal.ads;

// Stand-in for the ad library's internal UTF-8 state packer: a cut-off sequence's bytes as one int.
public final class q1 {
    // Lead in the low byte, then ~b2, then b3 (what b1 ^ b2 << 8 ^ b3 << 16 leaves). A lead past F4 or
    // a byte that cannot continue is malformed now, as a zero byte would read back as "not yet seen".
    public static int a(int b1, int b2) {
        return (b1 > -12 || b2 > -65) ? -1 : b1 ^ (b2 << 8);
    }

    public static int b(int b1, int b2, int b3) {
        return (b1 > -12 || b2 > -65 || b3 > -65) ? -1 : b1 ^ (b2 << 8) ^ (b3 << 16);
    }

    // The lead is at index - 1, followed by the 0 to 2 bytes up to limit.
    public static int c(byte[] bytes, int index, int limit) {
        byte b1 = bytes[index - 1];
        if (limit - index == 0) {
            return b1 > -12 ? -1 : b1;
        }
        return limit - index == 1 ? a(b1, bytes[index]) : b(b1, bytes[index], bytes[index + 1]);
    }
}
