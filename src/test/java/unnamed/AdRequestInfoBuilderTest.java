/*
 * Robolectric tests of AdRequestInfoBuilder. One test fills every field and checks what build()
 * reports. Another checks that build() times a builder that was never started and hands out its
 * report only once. A third switches a FlagRegistry flag to see whether error details and extra
 * info are kept or blanked.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zze;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdRequestInfoBuilderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "land")
    public void buildReportsCollectedDetails() {
        AdRequestInfoBuilder builder = new AdRequestInfoBuilder(context, 5);
        builder.withRequestId("req").withAdUnitId("unit").withRequestStatus(1).withRequestFlag(true)
                .withAdResponse(new AdResponse("resp", Arrays.asList(new AdConfig(""), new AdConfig("Net"))))
                // An empty id in the error does not replace the response's; its adapter name does.
                .withErrorParcel(new zze(new ResponseInfoBinder("", "Fallback")))
                .markStart().markEnd();
        AdRequestInfo info = builder.build();
        // The expected list follows the fields named below: the ids, the adapter name taken from
        // the error, the constructor's 5 as request type, status 1, flag true, and then the
        // orientation.
        assertEquals(Arrays.asList("req", "unit", "resp", "Fallback", 5, 1, true, 4),
                Arrays.asList(info.requestId, info.adUnitId, info.responseId, info.adapterName,
                        info.requestType, info.requestStatus, info.requestFlag, info.orientation));
        assertTrue(info.startTime > 0 && info.endTime >= info.startTime);
    }

    @Test
    public void buildHandsOutOneReportAndTimesAnUnstartedBuilder() {
        AdRequestInfoBuilder builder = new AdRequestInfoBuilder(context, 1);
        AdRequestInfo info = builder.build();
        assertTrue(builder.isStarted() && info.startTime > 0 && info.endTime >= info.startTime);
        // The second build() returns null.
        assertNull(builder.build());
    }

    @Test
    public void errorDetailsAndExtraInfoFollowTheFlag() {
        for (boolean on : new boolean[] {true, false}) {
            // The flag sits in a shared registry, so the loop sets it explicitly for both values,
            // and it is left false when the loop ends.
            FlagRegistry.getInstance().setValue(FlagKeys.ERROR_DETAILS_ENABLED, on);
            AdRequestInfo info = new AdRequestInfoBuilder(context, 1)
                    .withError(new IllegalStateException("boom")).withExtraInfo("extra").build();
            // With the flag on, errorName is the simple class name and errorMessage is the
            // exception's toString; with it off, all three fields are empty strings.
            assertEquals(on ? Arrays.asList("IllegalStateException", "java.lang.IllegalStateException: boom", "extra")
                    : Arrays.asList("", "", ""), Arrays.asList(info.errorName, info.errorMessage, info.extraInfo));
        }
    }
}
