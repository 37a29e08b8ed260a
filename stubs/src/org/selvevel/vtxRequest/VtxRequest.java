package org.selvevel.vtxRequest;

// Stand-in for the Java wrapper of the vendor's native P2P request library (the master-mode relay to a box
// and its image web server), which cannot be had. A plain stand-in: master mode is off, so no relay exists;
// a master request fails and the caller's own handling of a failed request runs. Only the members the app
// calls.

public class VtxRequest {

    public static class VtxResponse {
        public boolean m_bSuccess;
        public String m_strResponse;
    }

    /** The P2P feature stays off whatever is asked: there is no relay here. */
    public static void initP2PFeature(boolean enable) {
    }

    /** Serves no images: there is no relay to serve them through. */
    public static void startImageWebServer() {
    }

    public static void onNetworkStatusChanged() {
    }

    public static void setMasterOptions(String token, String host, int port) {
    }

    /** Always a failed response, as no relay is reachable. */
    public static VtxResponse vtxMasterRequest(String request, int timeoutMs) {
        VtxResponse response = new VtxResponse();
        response.m_bSuccess = false;
        return response;
    }
}
