/*
 * Checks that AdapterCreatorProxy turns each call into a binder transaction on the creator it
 * wraps. A fake Binder enforces the interface token, records each transaction code joined to its
 * name argument, and writes a reply: a binder for codes 1 and 3 and an int for the rest.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterCreatorProxyTest {
    @Test
    public void callsReachTheRemoteCreatorAndReadItsReplies() {
        RemoteAdapter remoteAdapter = new RemoteAdapterStub() {
        };
        Binder mediationAdapter = new Binder();
        List<String> calls = new ArrayList<>();
        Binder creator = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.internal.mediation.client.IAdapterCreator");
                String name = data.readString();
                calls.add(code + name);
                reply.writeNoException();
                if (code == 1) {
                    // An empty name replies with a null binder, which the proxy passes back as
                    // null.
                    reply.writeStrongBinder(name.isEmpty() ? null : mediationAdapter);
                } else if (code == 3) {
                    reply.writeStrongBinder(remoteAdapter.asBinder());
                } else {
                    // Codes other than 1 and 3 reply with an int, 1 only for "yes".
                    reply.writeInt(name.equals("yes") ? 1 : 0);
                }
                return true;
            }
        };
        AdapterCreatorProxy proxy = new AdapterCreatorProxy(creator);
        assertSame(mediationAdapter, proxy.createAdapter("a").asBinder());
        assertNull(proxy.createAdapter(""));
        assertTrue(proxy.hasAdapter("yes"));
        assertFalse(proxy.hasRemoteAdapter("no"));
        assertSame(remoteAdapter, proxy.createRemoteAdapter("r"));
        // The recorded order shows createAdapter uses code 1, hasAdapter code 2,
        // createRemoteAdapter code 3 and hasRemoteAdapter code 4.
        assertEquals(Arrays.asList("1a", "1", "2yes", "4no", "3r"), calls);
    }
}
