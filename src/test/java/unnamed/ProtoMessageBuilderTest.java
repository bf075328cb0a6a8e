/*
 * Checks that ProtoMessageBuilder writes every setter into one instance of its own, kept across
 * setters, while the default instance keeps zzgwv.EMPTY in both fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.android.gms.internal.ads.zzgwv;

import java.util.Arrays;

import org.junit.Test;

public class ProtoMessageBuilderTest {
    @Test
    public void writesGoToOnePrivateCopyAndLeaveTheDefaultAlone() {
        zzgwv payload = zzgwv.copyFrom(new byte[] {1});
        zzgwv header = zzgwv.copyFrom(new byte[] {2});
        ProtoMessage defaults = ProtoMessage.getDefaultInstance();
        ProtoMessageBuilder builder = new ProtoMessageBuilder().setPayload(payload);
        ProtoMessage message = builder.instance;
        builder.setHeader(header);
        // The second setter writes into the same instance instead of replacing it.
        assertSame(message, builder.instance);
        assertEquals(Arrays.asList(payload, header), Arrays.asList(message.getPayload(), message.getHeader()));
        assertEquals(Arrays.asList(zzgwv.EMPTY, zzgwv.EMPTY), Arrays.asList(defaults.getPayload(), defaults.getHeader()));
    }
}
