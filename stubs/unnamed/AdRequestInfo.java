package unnamed;

// Stand-in for the ad library's internal request report: a fixed copy of a builder's values.
public final class AdRequestInfo {
    public final String responseId, adapterName, requestId, adUnitId, errorName, errorMessage, extraInfo;
    public final boolean requestFlag;
    public final int requestType, requestStatus, orientation, networkType;
    public final long startTime, endTime;

    public AdRequestInfo(AdRequestInfoBuilder b, Object unused) {
        responseId = AdRequestInfoBuilder.getResponseId(b);
        adapterName = AdRequestInfoBuilder.getAdapterName(b);
        requestId = AdRequestInfoBuilder.getRequestId(b);
        adUnitId = AdRequestInfoBuilder.getAdUnitId(b);
        errorName = AdRequestInfoBuilder.getErrorName(b);
        errorMessage = AdRequestInfoBuilder.getErrorMessage(b);
        extraInfo = AdRequestInfoBuilder.getExtraInfo(b);
        requestFlag = AdRequestInfoBuilder.getRequestFlag(b);
        requestType = AdRequestInfoBuilder.getRequestType(b);
        requestStatus = AdRequestInfoBuilder.getRequestStatus(b);
        orientation = AdRequestInfoBuilder.getOrientation(b);
        networkType = AdRequestInfoBuilder.getNetworkType(b);
        startTime = AdRequestInfoBuilder.getStartTime(b);
        endTime = AdRequestInfoBuilder.getEndTime(b);
    }
}
