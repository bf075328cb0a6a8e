package unnamed;

import java.util.List;

// Stand-in for the ad library's internal parsed ad response: the server's response id and the ad configs.
public final class AdResponse {
    public final ServerResponse serverResponse;
    public final List<AdConfig> adConfigs;

    public AdResponse(String responseId, List<AdConfig> adConfigs) {
        this.serverResponse = new ServerResponse(responseId);
        this.adConfigs = adConfigs;
    }

    public static final class ServerResponse {
        public final String responseId;

        ServerResponse(String responseId) {
            this.responseId = responseId;
        }
    }
}
