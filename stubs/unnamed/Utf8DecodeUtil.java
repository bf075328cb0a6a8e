package unnamed;

import com.google.android.gms.internal.ads.zzgyp;

// Stand-in for the ad library's internal UTF-8 decode helpers: sort lead bytes, decode checked sequences.
final class Utf8DecodeUtil {
    static boolean isOneByte(byte b) {
        return b >= 0;
    }

    // Stray continuation bytes land here too; handleTwoBytes rejects them.
    static boolean isTwoBytes(byte b) {
        return b < -32;
    }

    static boolean isThreeBytes(byte b) {
        return b < -16;
    }

    // Continuation bytes are 80-BF, -128 to -65 as signed bytes.
    static void handleTwoBytes(byte b1, byte b2, char[] out, int pos) throws zzgyp {
        // C0 and C1 would be overlong.
        if (b1 < -62 || b2 > -65) {
            throw zzgyp.zzd();
        }
        out[pos] = (char) (((b1 & 0x1F) << 6) | (b2 & 0x3F));
    }

    static void handleThreeBytes(byte b1, byte b2, byte b3, char[] out, int pos) throws zzgyp {
        // E0 needs A0 or more (not overlong), ED less (no surrogates).
        if (b2 > -65 || (b1 == -32 && b2 < -96) || (b1 == -19 && b2 >= -96) || b3 > -65) {
            throw zzgyp.zzd();
        }
        out[pos] = (char) (((b1 & 0x0F) << 12) | ((b2 & 0x3F) << 6) | (b3 & 0x3F));
    }

    static void handleFourBytes(byte b1, byte b2, byte b3, byte b4, char[] out, int pos) throws zzgyp {
        int c = ((b1 & 0x07) << 18) | ((b2 & 0x3F) << 12) | ((b3 & 0x3F) << 6) | (b4 & 0x3F);
        if (b1 > -12 || b2 > -65 || b3 > -65 || b4 > -65 || c < 0x10000 || c > 0x10FFFF) {
            throw zzgyp.zzd();
        }
        out[pos] = Character.highSurrogate(c);
        out[pos + 1] = Character.lowSurrogate(c);
    }
}
