/*
 * Gathers the details of one ad request into an AdRequestInfo: identifiers, adapter name, error
 * text, status, orientation, network type, and start and end times. Every setter is synchronized
 * and returns the builder, and each interface method named with "with" or "mark" forwards to one
 * of them. recordStart and recordEnd stamp times from the shared clock, and build fills in
 * whichever of the two was never called. The static getters read the fields directly, without the
 * builder's lock. Error name, message and extra info are stored only while the error-details flag
 * is on.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.IBinder;
import android.text.TextUtils;

import com.google.android.gms.ads.internal.client.zze;

public final class AdRequestInfoBuilder implements RequestInfoBuilder {

    public final Context context;

    public final int requestType;

    /**
     * Milliseconds from the AdServices clock, set by recordStart; 0 until then.
     */
    public long startTime = 0;

    /**
     * -1 marks that no end time has been recorded yet; build tests for a negative value before
     * stamping one.
     */
    public long endTime = -1;

    public boolean requestFlag = false;

    public int requestStatus = 2;

    /**
     * Stays 2 until recordStart replaces it with 3 or 4, and stays 2 even then when the context
     * has no configuration.
     */
    public int orientation = 2;

    public int networkType = 0;

    public String responseId = "";

    public String adapterName = "";

    public String requestId = "";

    public String adUnitId = "";

    public String errorMessage = "";

    public String errorName = "";

    public String extraInfo = "";

    /**
     * Set by the first build call so that every later call returns null.
     */
    public boolean built = false;

    /**
     * Tells build whether recordStart already ran, so build does not run it a second time.
     */
    public boolean started = false;

    public AdRequestInfoBuilder(Context context, int requestType) {
        this.context = context;
        this.requestType = requestType;
    }

    /**
     * Static accessors like this one read the field without synchronizing on the builder.
     */
    public static String getAdapterName(AdRequestInfoBuilder builder) {
        return builder.adapterName;
    }

    public static String getExtraInfo(AdRequestInfoBuilder builder) {
        return builder.extraInfo;
    }

    public static String getResponseId(AdRequestInfoBuilder builder) {
        return builder.responseId;
    }

    public static String getRequestId(AdRequestInfoBuilder builder) {
        return builder.requestId;
    }

    public static String getAdUnitId(AdRequestInfoBuilder builder) {
        return builder.adUnitId;
    }

    public static String getErrorName(AdRequestInfoBuilder builder) {
        return builder.errorName;
    }

    public static String getErrorMessage(AdRequestInfoBuilder builder) {
        return builder.errorMessage;
    }

    public static boolean getRequestFlag(AdRequestInfoBuilder builder) {
        return builder.requestFlag;
    }

    public static int getRequestType(AdRequestInfoBuilder builder) {
        return builder.requestType;
    }

    public static int getRequestStatus(AdRequestInfoBuilder builder) {
        return builder.requestStatus;
    }

    public static int getOrientation(AdRequestInfoBuilder builder) {
        return builder.orientation;
    }

    public static int getNetworkType(AdRequestInfoBuilder builder) {
        return builder.networkType;
    }

    public static long getStartTime(AdRequestInfoBuilder builder) {
        return builder.startTime;
    }

    public static long getEndTime(AdRequestInfoBuilder builder) {
        return builder.endTime;
    }

    public final synchronized AdRequestInfoBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public final synchronized AdRequestInfoBuilder setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public final synchronized AdRequestInfoBuilder setRequestFlag(boolean requestFlag) {
        this.requestFlag = requestFlag;
        return this;
    }

    /**
     * With the error-details flag off, the throwable is ignored and both error fields keep their
     * previous values.
     */
    public final synchronized AdRequestInfoBuilder setError(Throwable error) {
        if (((Boolean) FlagRegistry.getInstance().getValue(FlagKeys.ERROR_DETAILS_ENABLED)).booleanValue()) {
            this.errorName = ThrowableUtils.getErrorName(error);
            String stackTrace = ThrowableUtils.getStackTrace(error);
            // Only the first line of the stack trace is kept.
            this.errorMessage = TextSplitter.onMatcher(CharPredicate.is('\n')).split(stackTrace).iterator().next();
        }
        return this;
    }

    public final synchronized AdRequestInfoBuilder recordStart() {
        Configuration configuration;
        int orientation = 2;
        // Network type and orientation are sampled at start time, so calling recordStart again
        // samples them again and overwrites startTime.
        this.networkType = AdServices.getDeviceInfo().getNetworkType(this.context);
        Resources resources = this.context.getResources();
        // 4 for landscape, 3 otherwise; stays 2 when no configuration is available.
        if (!(resources == null || (configuration = resources.getConfiguration()) == null)) {
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = 4;
            } else {
                orientation = 3;
            }
        }
        this.orientation = orientation;
        this.startTime = AdServices.getClock().currentTimeMillis();
        // Once this is set, build skips its own recordStart call.
        this.started = true;
        return this;
    }

    public final synchronized AdRequestInfoBuilder recordEnd() {
        // Each call overwrites the end time, so the last call wins.
        this.endTime = AdServices.getClock().currentTimeMillis();
        return this;
    }

    /**
     * Not synchronized itself; the lock is taken inside the setter it forwards to, as in the other
     * forwarding methods below.
     */
    @Override
    public final RequestInfoBuilder withRequestFlag(boolean requestFlag) {
        setRequestFlag(requestFlag);
        return this;
    }

    @Override
    public final RequestInfoBuilder withErrorParcel(zze adError) {
        setErrorParcel(adError);
        return this;
    }

    @Override
    public final RequestInfoBuilder withError(Throwable error) {
        setError(error);
        return this;
    }

    @Override
    public final RequestInfoBuilder withRequestStatus(int requestStatus) {
        setRequestStatus(requestStatus);
        return this;
    }

    @Override
    public final RequestInfoBuilder withRequestId(String requestId) {
        setRequestId(requestId);
        return this;
    }

    @Override
    public final RequestInfoBuilder withAdResponse(AdResponse adResponse) {
        setAdResponse(adResponse);
        return this;
    }

    @Override
    public final RequestInfoBuilder withAdUnitId(String adUnitId) {
        setAdUnitId(adUnitId);
        return this;
    }

    @Override
    public final RequestInfoBuilder markStart() {
        recordStart();
        return this;
    }

    @Override
    public final RequestInfoBuilder markEnd() {
        recordEnd();
        return this;
    }

    @Override
    public final synchronized boolean isStarted() {
        return this.started;
    }

    @Override
    public final boolean hasRequestId() {
        // A null id and an empty id both count as missing. The field is read without the lock.
        return !TextUtils.isEmpty(this.requestId);
    }

    @Override
    public final synchronized AdRequestInfo build() {
        // A builder yields one AdRequestInfo; every call after the first returns null.
        if (this.built) {
            return null;
        }
        this.built = true;
        // If neither mark was called, both times come from the clock now, so start and end differ
        // only by the time between the two reads.
        if (!this.started) {
            recordStart();
        }
        // An end time that was already recorded is kept; only the -1 default triggers recordEnd.
        if (this.endTime < 0) {
            recordEnd();
        }
        return new AdRequestInfo(this, null);
    }

    @Override
    public final RequestInfoBuilder withExtraInfo(String extraInfo) {
        setExtraInfo(extraInfo);
        return this;
    }

    public final synchronized AdRequestInfoBuilder setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
        return this;
    }

    public final synchronized AdRequestInfoBuilder setErrorParcel(zze adError) {
        // Without a binder on the error parcel there is nothing to copy, and the fields stay as
        // they were.
        IBinder binder = adError.k;
        if (binder == null) {
            return this;
        }
        // The binder must be a ResponseInfoBinder, otherwise the cast throws ClassCastException.
        ResponseInfoBinder responseInfo = (ResponseInfoBinder) binder;
        String id = responseInfo.getResponseId();
        // An empty value never overwrites what an earlier call stored; the same holds for the
        // adapter name below.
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
        // An empty response id leaves any id stored earlier, for example by setErrorParcel, in
        // place.
        if (!TextUtils.isEmpty(adResponse.serverResponse.responseId)) {
            this.responseId = adResponse.serverResponse.responseId;
        }
        // The first config with a non-empty adapter name wins; with no such config, or an empty
        // list, the adapter name is unchanged.
        for (AdConfig adConfig : adResponse.adConfigs) {
            if (!TextUtils.isEmpty(adConfig.adapterName)) {
                this.adapterName = adConfig.adapterName;
                break;
            }
        }
        return this;
    }

    public final synchronized AdRequestInfoBuilder setExtraInfo(String extraInfo) {
        // Same flag as setError: with it off, extraInfo keeps its previous value, empty by
        // default.
        if (((Boolean) FlagRegistry.getInstance().getValue(FlagKeys.ERROR_DETAILS_ENABLED)).booleanValue()) {
            this.extraInfo = extraInfo;
        }
        return this;
    }
}
