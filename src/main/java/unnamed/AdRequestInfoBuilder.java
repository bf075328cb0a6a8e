package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zze;

import java.util.Iterator;

/**
 * Collects the details of one ad request. Setters are synchronized, and build() hands out an
 * AdRequestInfo only once.
 */
public final class AdRequestInfoBuilder implements RequestInfoBuilder {

    public final Context context;

    public final int requestType;

    public long startTime = 0;

    /**
     * A negative value means no end time is recorded yet; build() then records one.
     */
    public long endTime = -1;

    public boolean requestFlag = false;

    public int requestStatus = 2;

    public int orientation = 2;

    public int networkType = 0;

    public String responseId = "";

    public String adapterName = "";

    public String requestId = "";

    public String adUnitId = "";

    public String errorMessage = "";

    public String errorName = "";

    public String extraInfo = "";

    public boolean built = false;

    public boolean started = false;

    public AdRequestInfoBuilder(Context context, int i) {
        this.context = context;
        this.requestType = i;
    }

    public static String getAdapterName(AdRequestInfoBuilder tv) {
        return tv.adapterName;
    }

    public static String getExtraInfo(AdRequestInfoBuilder tv) {
        return tv.extraInfo;
    }

    public static String getResponseId(AdRequestInfoBuilder tv) {
        return tv.responseId;
    }

    public static String getRequestId(AdRequestInfoBuilder tv) {
        return tv.requestId;
    }

    public static String getAdUnitId(AdRequestInfoBuilder tv) {
        return tv.adUnitId;
    }

    public static String getErrorName(AdRequestInfoBuilder tv) {
        return tv.errorName;
    }

    public static String getErrorMessage(AdRequestInfoBuilder tv) {
        return tv.errorMessage;
    }

    public static boolean getRequestFlag(AdRequestInfoBuilder tv) {
        return tv.requestFlag;
    }

    public static int getRequestType(AdRequestInfoBuilder tv) {
        return tv.requestType;
    }

    public static int getRequestStatus(AdRequestInfoBuilder tv) {
        return tv.requestStatus;
    }

    public static int getOrientation(AdRequestInfoBuilder tv) {
        return tv.orientation;
    }

    public static int getNetworkType(AdRequestInfoBuilder tv) {
        return tv.networkType;
    }

    public static long getStartTime(AdRequestInfoBuilder tv) {
        return tv.startTime;
    }

    public static long getEndTime(AdRequestInfoBuilder tv) {
        return tv.endTime;
    }

    public final synchronized AdRequestInfoBuilder setRequestId(String str) {
        this.requestId = str;
        return this;
    }

    public final synchronized AdRequestInfoBuilder setAdUnitId(String str) {
        this.adUnitId = str;
        return this;
    }

    public final synchronized AdRequestInfoBuilder setRequestFlag(boolean z) {
        this.requestFlag = z;
        return this;
    }

    public final synchronized AdRequestInfoBuilder setError(Throwable th) {
        // Error details are kept only while this flag is on; otherwise errorName and errorMessage
        // stay empty.
        if (((Boolean) FlagRegistry.getInstance().getValue(FlagKeys.ERROR_DETAILS_ENABLED)).booleanValue()) {
            this.errorName = ThrowableUtils.getErrorName(th);
            String stackTrace = ThrowableUtils.getStackTrace(th);
            // Only the first line of the stack trace is kept.
            this.errorMessage = (String) TextSplitter.onMatcher(CharPredicate.is('\n')).split(stackTrace).iterator().next();
        }
        return this;
    }

    public final synchronized AdRequestInfoBuilder recordStart() {
        Configuration configuration;
        int i = 2;
        // Network type and orientation are taken at start time, not at build time.
        this.networkType = AdServices.getDeviceInfo().getNetworkType(this.context);
        Resources resources = this.context.getResources();
        // 4 for landscape, 3 otherwise; stays 2 when no configuration is available.
        if (!(resources == null || (configuration = resources.getConfiguration()) == null)) {
            if (configuration.orientation == 2) {
                i = 4;
            } else {
                i = 3;
            }
        }
        this.orientation = i;
        this.startTime = AdServices.getClock().currentTimeMillis();
        // build() checks this flag, so a builder that was started is not timed again.
        this.started = true;
        return this;
    }

    public final synchronized AdRequestInfoBuilder recordEnd() {
        // Each call overwrites the previous end time.
        this.endTime = AdServices.getClock().currentTimeMillis();
        return this;
    }

    /**
     * The with* methods return the interface type and delegate to the synchronized setters.
     */
    @Override // unnamed.RequestInfoBuilder
    public final RequestInfoBuilder withRequestFlag(boolean z) {
        setRequestFlag(z);
        return this;
    }

    @Override // unnamed.RequestInfoBuilder
    public final RequestInfoBuilder withErrorParcel(zze adError) {
        setErrorParcel(adError);
        return this;
    }

    @Override // unnamed.RequestInfoBuilder
    public final RequestInfoBuilder withError(Throwable th) {
        setError(th);
        return this;
    }

    @Override // unnamed.RequestInfoBuilder
    public final RequestInfoBuilder withRequestStatus(int i) {
        setRequestStatus(i);
        return this;
    }

    @Override // unnamed.RequestInfoBuilder
    public final RequestInfoBuilder withRequestId(String str) {
        setRequestId(str);
        return this;
    }

    @Override // unnamed.RequestInfoBuilder
    public final RequestInfoBuilder withAdResponse(AdResponse adResponse) {
        setAdResponse(adResponse);
        return this;
    }

    @Override // unnamed.RequestInfoBuilder
    public final RequestInfoBuilder withAdUnitId(String str) {
        setAdUnitId(str);
        return this;
    }

    @Override // unnamed.RequestInfoBuilder
    public final RequestInfoBuilder markStart() {
        recordStart();
        return this;
    }

    @Override // unnamed.RequestInfoBuilder
    public final RequestInfoBuilder markEnd() {
        recordEnd();
        return this;
    }

    @Override // unnamed.RequestInfoBuilder
    public final synchronized boolean isStarted() {
        return this.started;
    }

    @Override // unnamed.RequestInfoBuilder
    public final boolean hasRequestId() {
        // TextUtils.isEmpty treats both null and "" as having no request id.
        return !TextUtils.isEmpty(this.requestId);
    }

    @Override // unnamed.RequestInfoBuilder
    public final synchronized AdRequestInfo build() {
        // This flag is set before the times are filled in, so any later call returns null. Under
        // the lock, only one caller gets the result.
        if (this.built) {
            return null;
        }
        this.built = true;
        // When markStart was never called, start and end are both taken here, so the measured
        // duration is close to zero.
        if (!this.started) {
            recordStart();
        }
        if (this.endTime < 0) {
            recordEnd();
        }
        return new AdRequestInfo(this, null);
    }

    @Override // unnamed.RequestInfoBuilder
    public final RequestInfoBuilder withExtraInfo(String str) {
        setExtraInfo(str);
        return this;
    }

    public final synchronized AdRequestInfoBuilder setRequestStatus(int i) {
        this.requestStatus = i;
        return this;
    }

    public final synchronized AdRequestInfoBuilder setErrorParcel(zze adError) {
        // Details are read only when the error carries a binder, and that binder is cast to
        // ResponseInfoBinder. Empty values never overwrite earlier ones.
        IBinder iBinder = adError.k;
        if (iBinder == null) {
            return this;
        }
        ResponseInfoBinder responseInfo = (ResponseInfoBinder) iBinder;
        String id = responseInfo.getResponseId();
        if (!TextUtils.isEmpty(id)) {
            this.responseId = id;
        }
        String name = responseInfo.getAdapterName();
        if (!TextUtils.isEmpty(name)) {
            this.adapterName = name;
        }
        return this;
    }

    public final synchronized AdRequestInfoBuilder setAdResponse(AdResponse adResponse) {
        AdConfig adConfig;
        // Only a non-empty response id replaces the stored one. The adapter name comes from the
        // first config that has a non-empty name; an empty config list leaves it unchanged.
        if (!TextUtils.isEmpty(adResponse.serverResponse.responseId)) {
            this.responseId = adResponse.serverResponse.responseId;
        }
        Iterator it = adResponse.adConfigs.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            adConfig = (AdConfig) it.next();
            if (!TextUtils.isEmpty(adConfig.adapterName)) {
                this.adapterName = adConfig.adapterName;
                break;
            }
        }
        return this;
    }

    public final synchronized AdRequestInfoBuilder setExtraInfo(String str) {
        // This uses the same flag as setError, so extra info is dropped whenever error details are
        // off.
        if (((Boolean) FlagRegistry.getInstance().getValue(FlagKeys.ERROR_DETAILS_ENABLED)).booleanValue()) {
            this.extraInfo = str;
        }
        return this;
    }
}
