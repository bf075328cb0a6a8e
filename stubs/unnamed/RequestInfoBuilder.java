package unnamed;

import com.google.android.gms.ads.internal.client.zze;

// Stand-in for the ad library's internal request report builder interface.
public interface RequestInfoBuilder {
    RequestInfoBuilder withRequestFlag(boolean flag);
    RequestInfoBuilder withErrorParcel(zze error);
    RequestInfoBuilder withError(Throwable error);
    RequestInfoBuilder withRequestStatus(int status);
    RequestInfoBuilder withRequestId(String requestId);
    RequestInfoBuilder withAdResponse(AdResponse response);
    RequestInfoBuilder withAdUnitId(String adUnitId);
    RequestInfoBuilder withExtraInfo(String extraInfo);
    RequestInfoBuilder markStart();
    RequestInfoBuilder markEnd();
    boolean isStarted();
    boolean hasRequestId();
    AdRequestInfo build();
}
