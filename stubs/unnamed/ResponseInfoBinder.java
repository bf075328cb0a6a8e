package unnamed;

import android.os.Binder;

// Stand-in for the ad library's internal response info binder: the response id and adapter name of a failed load.
public final class ResponseInfoBinder extends Binder {
    private final String responseId;
    private final String adapterName;

    public ResponseInfoBinder(String responseId, String adapterName) {
        this.responseId = responseId;
        this.adapterName = adapterName;
    }

    public String getResponseId() {
        return responseId;
    }

    public String getAdapterName() {
        return adapterName;
    }
}
