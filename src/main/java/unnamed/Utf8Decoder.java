/*
 * Validates and decodes UTF-8 byte ranges. partialIsValidUtf8 checks the bytes from i2 up to i3
 * and can resume a sequence split across calls. It returns 0 when the range ends on a complete
 * character and -1 on invalid input; an unfinished sequence is reported through a non-zero return
 * that the next call takes as its first argument. decodeUtf8 turns a range into a String, writing
 * one char for each one-, two- or three-byte sequence and two for each four-byte sequence. It
 * throws when a sequence is cut off at the end of the range.
 */
package unnamed;

import com.google.android.gms.internal.ads.q1;
import com.google.android.gms.internal.ads.zzgyp;

public final class Utf8Decoder extends Utf8Processor {
    public Utf8Decoder() {
    }

    @Override
    public final int partialIsValidUtf8(int i, byte[] bArr, int i2, int i3) {
        // A non-zero state holds the leading bytes of a sequence left incomplete by an earlier call.
        if (i != 0) {
            if (i2 >= i3) {
                return i;
            }
            // The low byte of the state is the lead byte of the unfinished sequence.
            byte b = (byte) i;
            int i4;
            // Bytes compare as signed values: below -32 (0xE0) is a two-byte lead, below -16
            // (0xF0) a three-byte lead, and the rest a four-byte lead.
            if (b < -32) {
                // Leads below -62 (0xC2) are stray continuation bytes or the overlong 0xC0 and
                // 0xC1, so the state is rejected.
                if (b < -62) {
                    return -1;
                }
                i4 = i2 + 1;
                // -65 (0xBF) is the largest continuation byte, so anything above it cannot
                // continue a sequence.
                if (bArr[i2] > -65) {
                    return -1;
                }
            } else if (b < -16) {
                // Bits 8 to 15 hold the second byte inverted. When only the lead was stored, sign
                // extension fills them with ones and this yields 0, so the second byte is read
                // from the array instead.
                byte b2 = (byte) (~(i >> 8));
                if (b2 == 0) {
                    int i5 = i2 + 1;
                    b2 = bArr[i2];
                    // If the range ends again before the sequence is complete, the result of q1.a
                    // is returned.
                    if (i5 >= i3) {
                        return q1.a(b, b2);
                    }
                    i2 = i5;
                }
                // Rejects a non-continuation second byte, the overlong forms after 0xE0 (second
                // byte below 0xA0) and the surrogate range after 0xED (second byte 0xA0 or
                // higher).
                if (b2 > -65 || (b == -32 && b2 < -96) || (b == -19 && b2 >= -96)) {
                    return -1;
                }
                i4 = i2 + 1;
                if (bArr[i2] > -65) {
                    return -1;
                }
            } else {
                int i5 = (byte) (~(i >> 8));
                int i6;
                if (i5 == 0) {
                    int i7 = i2 + 1;
                    i5 = bArr[i2];
                    if (i7 >= i3) {
                        return q1.a(b, i5);
                    }
                    i2 = i7;
                    i6 = 0;
                } else {
                    // Bits 16 and up hold the third byte when it was stored; zero means it must
                    // come from the array.
                    i6 = i >> 16;
                }
                if (i6 == 0) {
                    int i7 = i2 + 1;
                    byte b2 = bArr[i2];
                    if (i7 >= i3) {
                        return q1.b(b, i5, b2);
                    }
                    i2 = i7;
                    i6 = b2;
                }
                if (i5 > -65) {
                    return -1;
                }
                // Adding 112 and merging the result with the lead shifted left by 28 leaves the
                // top two bits zero only for allowed pairs of lead and second byte. For example,
                // lead 0xF0 contributes 0 and second 0x90 gives 0, so the pair is accepted; second
                // 0x8F gives -1, rejected as overlong. Lead 0xF4 contributes 0x40000000, and
                // second 0x90 pushes the shifted sum to 1, rejected as above U+10FFFF.
                i5 += 112;
                if ((((b << 28) + i5) >> 30) != 0 || i6 > -65) {
                    return -1;
                }
                i4 = i2 + 1;
                if (bArr[i2] > -65) {
                    return -1;
                }
            }
            // The finished sequence is consumed, and the scan goes on with fresh bytes below.
            i2 = i4;
        }
        // ASCII bytes are non-negative and need no checks, so they are skipped in bulk.
        while (i2 < i3 && bArr[i2] >= 0) {
            i2++;
        }
        if (i2 < i3) {
            while (i2 < i3) {
                int i4 = i2 + 1;
                byte b = bArr[i2];
                if (b < 0) {
                    if (b >= -32) {
                        if (b < -16) {
                            // Needs two more bytes in range; otherwise the tail is handed to q1.c,
                            // whose result is returned.
                            if (i4 < i3 - 1) {
                                int i5 = i4 + 1;
                                byte b2 = bArr[i4];
                                if (b2 <= -65 && (b != -32 || b2 >= -96) && (b != -19 || b2 < -96)) {
                                    i2 = i5 + 1;
                                    if (bArr[i5] > -65) {
                                        return -1;
                                    }
                                    continue;
                                }
                                return -1;
                            }
                        } else if (i4 < i3 - 2) {
                            int i5 = i4 + 1;
                            int i6 = bArr[i4];
                            if (i6 <= -65) {
                                i6 += 112;
                                if ((((b << 28) + i6) >> 30) == 0) {
                                    int i7 = i5 + 1;
                                    if (bArr[i5] <= -65) {
                                        i2 = i7 + 1;
                                        if (bArr[i7] > -65) {
                                            return -1;
                                        }
                                        continue;
                                    }
                                    return -1;
                                }
                            }
                            return -1;
                        }
                        return q1.c(bArr, i4, i3);
                    }
                    // A two-byte lead that is the last byte in range is returned as the state. It
                    // lies below -32, so it is never confused with 0 or -1.
                    if (i4 >= i3) {
                        return b;
                    }
                    // Leads below -62 are rejected here just as in the resume path.
                    if (b >= -62) {
                        i2 = i4 + 1;
                        if (bArr[i4] <= -65) {
                            continue;
                        }
                    }
                    return -1;
                }
                i2 = i4;
            }
            // 0 means every sequence in the range was complete and valid.
            return 0;
        }
        return 0;
    }

    @Override
    public final String decodeUtf8(byte[] bArr, int i, int i2) {
        try {
            // The OR is negative if the offset, the size or the bytes left after them is negative.
            // For example, length 10, offset 4 and size 8 give 10 - 4 - 8 = -2, so the exception
            // below is thrown.
            if ((((bArr.length - i) - i2) | i | i2) >= 0) {
                int i3 = i + i2;
                // Each char needs at least one input byte, and a four-byte sequence yields only
                // two chars, so size chars always suffice.
                char[] cArr = new char[i2];
                int i4 = 0;
                // Leading ASCII is copied by a tight loop before the general loop starts.
                while (i < i3) {
                    byte b = bArr[i];
                    if (!Utf8DecodeUtil.isOneByte(b)) {
                        break;
                    }
                    i++;
                    cArr[i4] = (char) b;
                    i4++;
                }
                int i5 = i4;
                int i6 = i;
                while (i6 < i3) {
                    int i7 = i6 + 1;
                    byte b2 = bArr[i6];
                    if (Utf8DecodeUtil.isOneByte(b2)) {
                        int i8 = i5 + 1;
                        cArr[i5] = (char) b2;
                        i5 = i8;
                        i6 = i7;
                        // After one ASCII byte, the run of ASCII that follows is copied without
                        // going back through the dispatch.
                        while (i6 < i3) {
                            byte b3 = bArr[i6];
                            if (!Utf8DecodeUtil.isOneByte(b3)) {
                                break;
                            }
                            i6++;
                            cArr[i5] = (char) b3;
                            i5++;
                        }
                    } else if (Utf8DecodeUtil.isTwoBytes(b2)) {
                        // A lead whose continuation lies past the end of the range throws the
                        // zzgyp.zzd exception; the three- and four-byte branches do the same.
                        if (i7 < i3) {
                            Utf8DecodeUtil.handleTwoBytes(b2, bArr[i7], cArr, i5);
                            i6 = i7 + 1;
                            i5++;
                        } else {
                            throw zzgyp.zzd();
                        }
                    } else if (Utf8DecodeUtil.isThreeBytes(b2)) {
                        if (i7 < i3 - 1) {
                            int i9 = i7 + 1;
                            Utf8DecodeUtil.handleThreeBytes(b2, bArr[i7], bArr[i9], cArr, i5);
                            i6 = i9 + 1;
                            i5++;
                        } else {
                            throw zzgyp.zzd();
                        }
                    } else if (i7 < i3 - 2) {
                        int i10 = i7 + 1;
                        int i11 = i10 + 1;
                        Utf8DecodeUtil.handleFourBytes(b2, bArr[i7], bArr[i10], bArr[i11], cArr, i5);
                        i6 = i11 + 1;
                        // A four-byte sequence takes two output chars.
                        i5 += 2;
                    } else {
                        throw zzgyp.zzd();
                    }
                }
                // Only the first i5 chars were filled, so the string is cut to that length.
                return new String(cArr, 0, i5);
            }
            throw new ArrayIndexOutOfBoundsException(String.format("buffer length=%d, index=%d, size=%d", Integer.valueOf(bArr.length), Integer.valueOf(i), Integer.valueOf(i2)));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
