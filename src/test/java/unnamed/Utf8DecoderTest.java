/*
 * Tests Utf8Decoder's range decoder and its resumable check. decodeUtf8 decodes from an offset for
 * a given length and throws zzgyp on malformed input. partialIsValidUtf8 returns 0 for complete
 * input and -1 for malformed input; any other value carries an unfinished sequence into the next
 * call.
 */
package unnamed;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.google.android.gms.internal.ads.zzgyp;

import org.junit.Test;

public class Utf8DecoderTest {
    private final Utf8Decoder utf8 = new Utf8Decoder();

    private static byte[] hex(String s) {
        // Two hex digits make one byte, and the cast wraps values above 7F to negative bytes.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void decodesOneToFourByteSequencesInARange() {
        byte[] b = "#aé€😀z#".getBytes(UTF_8);
        // The "#" markers stay outside the range: offset 1 and length b.length - 2 skip one at
        // each end.
        assertEquals("aé€😀z", utf8.decodeUtf8(b, 1, b.length - 2));
    }

    @Test
    public void decodeRejectsMalformedCutOffAndOutOfBounds() {
        // Overlong 2/3/4-byte, surrogate, above U+10FFFF, lead FC, bad continuation, stray
        // continuation, cut off.
        for (String bad : new String[] {"C080", "E08080", "F0808080", "EDA080", "F4908080", "FC848080",
                "E228A1", "80", "E282"}) {
            assertThrows(bad, zzgyp.class, () -> utf8.decodeUtf8(hex(bad), 0, bad.length() / 2));
        }
        // Offset 2 with length 3 runs past the end of the 4-byte array, and offset -1 starts
        // before it.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> utf8.decodeUtf8(new byte[4], 2, 3));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> utf8.decodeUtf8(new byte[4], -1, 1));
    }

    // Each input is cut at every pair of points and fed piece by piece, the state of one call going
    // into the next; the answer must be the one a single call gives.
    @Test
    public void partialStateCarriesAcrossEverySplit() {
        String valid = "61C3A9E282ACF09F98807A";
        String[] malformed = {"C080", "E08080", "EDA080", "F0808080", "F4908080", "F5", "F580", "E228A1",
                "E20082", "F09F0080", "8061", "C361"};
        String[] cutOff = {"C3", "E282", "F0", "F09F98", valid + "F09F"};
        assertEquals(0, splitAnswers(valid));
        for (String s : malformed) {
            assertEquals(s, -1, splitAnswers(s));
        }
        for (String s : cutOff) {
            int state = splitAnswers(s);
            assertNotEquals(s, 0, state);
            assertNotEquals(s, -1, state);
        }
    }

    private int splitAnswers(String s) {
        byte[] b = hex(s);
        // The whole input, checked from start state 0, gives the answer every split must
        // reproduce.
        int whole = utf8.partialIsValidUtf8(0, b, 0, b.length);
        for (int i = 0; i <= b.length; i++) {
            for (int j = i; j <= b.length; j++) {
                int state = utf8.partialIsValidUtf8(0, b, 0, i);
                // Once a piece returns -1 the later pieces are skipped, so a malformed prefix must
                // already produce the whole-input answer.
                if (state != -1) {
                    state = utf8.partialIsValidUtf8(state, b, i, j);
                }
                if (state != -1) {
                    state = utf8.partialIsValidUtf8(state, b, j, b.length);
                }
                assertEquals(s + " cut at " + i + "," + j, whole, state);
            }
        }
        return whole;
    }
}
