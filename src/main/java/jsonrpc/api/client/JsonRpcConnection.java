/*
 * Sends JSON-RPC requests from one shared instance and turns the replies into Jackson ObjectNode
 * trees. invoke routes a request through VtxRequest when master mode is on, or else sends it as an
 * HTTP POST to baseUrl plus "/jsonrpc". Both paths end in parseResponse, which throws on
 * authentication errors and returns null for other errors or a null result. setMasterMode must
 * come before setHost so the master host gets recorded, and setHost must run before invoke or
 * HostNotSetException is thrown. The other GET and POST helpers take a full URL and use
 * HttpURLConnection or the shared OkHttp client; they differ in whether they unwrap "result" and
 * check "cscode".
 */
package jsonrpc.api.client;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.selvevel.vtxRequest.VtxRequest;

/**
 * Provides access to a JSON-RPC API over HTTP or through VtxRequest
 */
public class JsonRpcConnection {
    /**
     * Shared Jackson mapper that every method here uses to parse reply bodies into trees.
     */
    private static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Shared OkHttp client used only by the four OkHttp-based helpers, which get its 30000 ms
     * connect and read limits; the HttpURLConnection paths use readTimeout instead.
     */
    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .build();
    /**
     * Root URL for the HTTP path of invoke, set by setHost. It becomes null after an invalid host
     * or port, and either empty or null makes invoke throw HostNotSetException outside master
     * mode.
     */
    private String baseUrl = "";
    /**
     * Created lazily by getInstance; the constructor is private, so this is the only instance
     * handed out.
     */
    private static JsonRpcConnection instance = null;
    /**
     * Selects the VtxRequest path in invoke and lets setHost record the master host and push
     * options.
     */
    private boolean masterMode = false;
    /**
     * Host and port last passed to VtxRequest.setMasterOptions. setHost compares against them so
     * options are re-sent only when either changes, and invoke in master mode requires masterHost
     * to be non-empty.
     */
    private String masterHost;
    private int masterPort;
    /**
     * Read only inside setHost, so a token set after the host takes effect only when the host or
     * port next changes; a null or empty token is sent as an empty string.
     */
    private String masterToken;
    /**
     * Read timeout in milliseconds for postJson, getResponse and getResult; their connect timeout
     * is fixed at 30000.
     */
    private int readTimeout = 60 * 1000;
    private String authCookie = null;
    /**
     * When non-empty, sent as "platform-type": a field in the JSON body on the master path, a
     * request header on the HTTP path.
     */
    public String platformType;
    /**
     * When non-empty, sent as "cur-username" in the same two places as platformType.
     */
    private String username;
    private String password;

    private JsonRpcConnection() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static JsonRpcConnection getInstance() {
        if (instance == null) {
            instance = new JsonRpcConnection();
        }
        return instance;
    }

    /**
     * Call before setHost: setHost records masterHost and masterPort only while this flag is true,
     * and master-mode invoke throws until masterHost is set.
     */
    public void setMasterMode(boolean masterMode) {
        this.masterMode = masterMode;
    }

    /**
     * Sets the host and port
     *
     * @param host     the hostname
     * @param port     the port
     * @param username not used
     * @param password not used
     */
    public void setHost(String host, int port, String username, String password) {
        // A null host or non-positive port clears baseUrl but leaves masterHost and masterPort
        // unchanged. HTTP-mode invoke then throws, while master-mode invoke still uses the old
        // master host.
        if (host == null || port <= 0) {
            baseUrl = null;
        } else {
            baseUrl = "http://" + host + ":" + port;
            // Re-sends master options only on an actual change, so a second setHost with the same
            // host and port skips the VtxRequest call; the username and password parameters are
            // ignored here.
            if (masterMode && ((host != null && !host.equals(masterHost)) || port != masterPort)) {
                masterHost = host;
                masterPort = port;
                VtxRequest.setMasterOptions(TextUtils.isEmpty(masterToken) ? "" : masterToken, host, port);
            }
            RpcLog.info("JsonRpcConnection", "setHost host" + host + " port" + port);
        }
    }

    /**
     * username is added to every invoke and postJson request; password is only stored.
     */
    public void setCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * Does not push the token itself; it is read by setHost, as described at masterToken.
     */
    public void setMasterToken(String token) {
        this.masterToken = token;
    }

    /**
     * On the master path, the caller's request is changed in place by adding cur-username and
     * platform-type, then sent through VtxRequest; a missing or unsuccessful reply returns null
     * with no exception. On the HTTP path, the request text is posted to baseUrl + "/jsonrpc".
     * Every parsed reply goes through parseResponse, so callers must handle null as well as
     * AuthenticateException.
     */
    public ObjectNode invoke(ObjectNode request) throws IOException, AuthenticateException, HostNotSetException {
        ObjectNode response;
        if (masterMode) {
            // masterHost is set only by setHost while master mode is on, so turning master mode on
            // after setHost leaves it empty and this throws.
            if (TextUtils.isEmpty(masterHost)) throw new HostNotSetException();
            if (!TextUtils.isEmpty(username)) {
                request.put("cur-username", username);
            }
            if (!TextUtils.isEmpty(platformType))
                request.put("platform-type", platformType);
            VtxRequest.VtxResponse vtxResponse = VtxRequest.vtxMasterRequest(request.toString(), 30 * 1000);
            if (vtxResponse != null && vtxResponse.m_bSuccess) {
                response = parseResponse(vtxResponse.m_strResponse);
            } else {
                response = null;
            }
        } else {
            if (TextUtils.isEmpty(baseUrl)) throw new HostNotSetException();
            response = parseResponse(postJson(new URL(baseUrl + "/jsonrpc")
                    , request.toString(), authCookie,username));
        }
        return response;
    }

    /**
     * Static, so a raw reply string can be parsed by the same rules elsewhere. A body with "error"
     * whose message contains "authentication" throws AuthenticateException, and any other error
     * returns null. With no error, a missing or JSON-null "result" returns null; otherwise the
     * whole envelope is returned, not just the result. For {"result":{"id":7}}, the caller gets
     * that full object and reads "result" itself.
     */
    public static ObjectNode parseResponse(String message) throws IOException,
            AuthenticateException {
        // The top level must be a JSON object; an array or scalar reply fails this cast with
        // ClassCastException.
        ObjectNode response = (ObjectNode) mapper.readTree(message.toString());
        if (response.has("error")) {
            JsonNode errorNode = response.get("error");
            JsonNode error = ((ObjectNode) errorNode).get("message");
            String errorMessage = error.getTextValue();
            RpcLog.error("JsonRpcConnection", "[JSON-RPC] " + errorMessage);
            RpcLog.error("JsonRpcConnection", "[JSON-RPC] " + message);
            // A case-sensitive substring check, so a message containing only "Authentication" with
            // a capital A returns null instead of throwing.
            if (!TextUtils.isEmpty(errorMessage) && errorMessage.contains("authentication")){
                throw new AuthenticateException();
            }
            else
            {
                return null;
            }
        } else {
            // A missing result is only logged here; res below is then null, so the method returns
            // null.
            if (!response.has("result")){
                RpcLog.error("JsonRpcConnection", "[JSON-RPC] " + message);
            }
            JsonNode res = response.get("result");
            if (res == null || res.isNull()) {
                return null;
            }
            RpcLog.info("JsonRpcConnection", "[JSON-RPC] " + response);
            return response;
        }
    }

    /**
     * Returns the reply body as text; HTTP 401 and 405 become AuthenticateException before the
     * body is read.
     */
    private String postJson(URL url, String entity, String cookie,String username)
            throws IOException, AuthenticateException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/json");
        if (!TextUtils.isEmpty(platformType))
            conn.setRequestProperty("platform-type", platformType);
        if (!TextUtils.isEmpty(username))
            conn.setRequestProperty("cur-username", username);
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(readTimeout);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        OutputStreamWriter writer = null;
        // The body must be written and the writer closed before getResponseCode, which sends the
        // request and waits for the status.
        writer = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
        writer.write(entity);
        writer.close();
        RpcLog.info("JsonRpcConnection", "POST request: " + conn.getURL());
        RpcLog.info("JsonRpcConnection", "POST entity:" + entity);

        StringBuilder responseEntity = new StringBuilder();
        int code =conn.getResponseCode();
        // Any other code of 400 or above is not handled here; getInputStream below throws
        // IOException for it.
        if(code==HttpURLConnection.HTTP_UNAUTHORIZED || code==HttpURLConnection.HTTP_BAD_METHOD){
            throw new AuthenticateException();
        }
        RpcLog.info("JsonRpcConnection","code:"+code);
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                conn.getInputStream(), "UTF-8"), 8192);
        String responseLine;
        try {
            // readLine drops line breaks; the joined text still parses as JSON because raw line
            // breaks can appear there only between tokens.
            while ((responseLine = reader.readLine()) != null) {
                responseEntity.append(responseLine);
            }
        } finally {
            reader.close();
        }
        RpcLog.info("JsonRpcConnection", "POST response: " + responseEntity.toString());
        return responseEntity.toString();
    }

    /**
     * GET variant that returns the whole parsed envelope when "result" is present and not JSON
     * null. It returns null for an empty body or a missing or null result, and makes no
     * error-field or authentication check.
     */
    public ObjectNode getResponse(String url) throws IOException {
        RpcLog.info("JsonRpcConnection", "GET request: start");
        ObjectNode response;
        URL postUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) postUrl.openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Content-Type",
                "application/json; charset=UTF-8");
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(readTimeout);
        conn.setDoInput(true);
        RpcLog.info("JsonRpcConnection", "POST request: " + conn.getURL());

        StringBuilder responseEntity = new StringBuilder();
        // getResponseCode is called here only for the log, but it also sends the request before
        // the body is read.
        RpcLog.info("JsonRpcConnection", "code:" + conn.getResponseCode());
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                conn.getInputStream(), "UTF-8"), 8192);
        String responseLine;
        try {
            while ((responseLine = reader.readLine()) != null) {
                responseEntity.append(responseLine);
            }
        } finally {
            reader.close();
        }
        if (TextUtils.isEmpty(responseEntity.toString())) {
            return null;
        } else {
            RpcLog.info("JsonRpcConnection", "POST response: " + responseEntity.toString());
            response = (ObjectNode) mapper.readTree(responseEntity.toString());
            if (!response.has("result") || response.get("result").isNull()) {
                RpcLog.error("JsonRpcConnection", "[JSON-RPC] error " + responseEntity);
                response = null;
            } else {
                if (response.has("result")) {
                }
            }
        }
        return response;
    }

    /**
     * Same request and checks as getResponse, but returns the "result" node itself, which must be
     * a JSON object. For example, {"result":{"n":1}} yields {"n":1}, while {"result":[1]} fails
     * the cast with ClassCastException.
     */
    public ObjectNode getResult(String url) throws IOException {
        RpcLog.info("JsonRpcConnection", "GET request: start");
        ObjectNode response;
        URL getUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) getUrl.openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Content-Type",
                "application/json; charset=UTF-8");
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(readTimeout);
        conn.setDoInput(true);
        RpcLog.info("JsonRpcConnection", "POST request: " + conn.getURL());

        StringBuilder responseEntity = new StringBuilder();
        RpcLog.info("JsonRpcConnection", "code:" + conn.getResponseCode());
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                conn.getInputStream(), "UTF-8"), 8192);
        String responseLine;
        try {
            while ((responseLine = reader.readLine()) != null) {
                responseEntity.append(responseLine);
            }
        } finally {
            reader.close();
        }
        if (TextUtils.isEmpty(responseEntity.toString())) {
            return null;
        } else {
            RpcLog.info("JsonRpcConnection", "POST response: " + responseEntity.toString());
            response = (ObjectNode) mapper.readTree(responseEntity.toString());
            if (!response.has("result") || response.get("result").isNull()) {
                RpcLog.error("JsonRpcConnection", "[JSON-RPC] error " + responseEntity);
                response = null;
            } else {
                if (response.has("result")) {
                    response = (ObjectNode) response.get("result");
                }
            }
        }
        return response;
    }

    /**
     * GET through the shared OkHttp client. The body is read whatever the HTTP status, so an error
     * response with a JSON body is still parsed. After "result" is unwrapped, a "cscode" field
     * must be the text "0" or null is returned; a result without cscode passes through unchanged.
     */
    public ObjectNode getResultWithCode(String url) throws IOException {
        RpcLog.info("JsonRpcConnection", "GET request: start url " + url);
        Request request = new Request.Builder().url(url).build();
        Response response = httpClient.newCall(request).execute();
        // string() reads the whole body into memory and closes it, so the body cannot be read a
        // second time.
        String result = response.body().string();

        RpcLog.info("JsonRpcConnection", "GET response: code " + response.isSuccessful());
        if (TextUtils.isEmpty(result)) {
            return null;
        } else {
            RpcLog.info("JsonRpcConnection", "GET response: " + result.toString());
            ObjectNode responseNode = (ObjectNode) mapper.readTree(result);
            if (!responseNode.has("result") || responseNode.get("result").isNull()) {
                // Logs the OkHttp Response summary, not the body text.
                RpcLog.error("JsonRpcConnection", "[JSON-RPC] error " + response);
                responseNode = null;
            } else {
                if (responseNode.has("result")) {
                    responseNode = (ObjectNode) responseNode.get("result");
                    if (responseNode.has("cscode")) {
                        // getTextValue returns null for non-text nodes, so a numeric cscode 0
                        // fails the "0" check and yields null, just as "12" does.
                        String code = responseNode.get("cscode").getTextValue();
                        RpcLog.info("JsonRpcConnection", "[JSON-RPC] code" + code);
                        if (!"0".equals(code)){
                            responseNode=null;
                        }
                    }
                }
            }
            return responseNode;
        }
    }


    /**
     * POST counterpart of getResultWithCode, with the same result and cscode rules; paramsjson is
     * sent as the request body.
     */
    public ObjectNode postResultWithCode(String url, String paramsjson) throws IOException {
        RpcLog.info("JsonRpcConnection", "POST request: start  url " + url);
        RpcLog.info("JsonRpcConnection", "POST request: start  entity " + paramsjson);
        final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, TextUtils.isEmpty(paramsjson) ? " " : paramsjson))
                .build();

        Response response = httpClient.newCall(request).execute();
        RpcLog.info("JsonRpcConnection", "POST response: code " + response.isSuccessful());
        String result = response.body().string();

        if (TextUtils.isEmpty(result)) {
            return null;
        } else {
            RpcLog.info("JsonRpcConnection", "POST response: " + result.toString());
            ObjectNode responseNode = (ObjectNode) mapper.readTree(result);
            if (!responseNode.has("result") || responseNode.get("result").isNull()) {
                RpcLog.error("JsonRpcConnection", "[JSON-RPC] error " + response);
                responseNode = null;
            } else {
                if (responseNode.has("result")) {
                    responseNode = (ObjectNode) responseNode.get("result");
                    if (responseNode.has("cscode")) {
                        String code = responseNode.get("cscode").getTextValue();
                        RpcLog.info("JsonRpcConnection", "[JSON-RPC] code" + code);
                        if (!"0".equals(code)){
                            responseNode=null;
                        }
                    }
                }
            }
            return responseNode;
        }
    }

    /**
     * Returns the parsed body with no checks on "result", "error" or the HTTP status; only an
     * empty body gives null. The top level must still be a JSON object to pass the cast.
     */
    public ObjectNode getRawResponse(String url) throws IOException {
        RpcLog.info("JsonRpcConnection", "GET request: start url " + url);
        Request request = new Request.Builder().url(url).build();
        Response response = httpClient.newCall(request).execute();
        String result = response.body().string();

        RpcLog.info("JsonRpcConnection", "GET response: code " + response.isSuccessful());
        if (TextUtils.isEmpty(result)) {
            return null;
        } else {
            RpcLog.info("JsonRpcConnection", "GET response: " + result.toString());
            ObjectNode responseNode = (ObjectNode) mapper.readTree(result);
            return responseNode;
        }
    }

    /**
     * POST counterpart of getRawResponse; null or empty params are sent as a single space, as in
     * postResultWithCode.
     */
    public ObjectNode postRawResponse(String url, String params) throws IOException {
        RpcLog.info("JsonRpcConnection", "POST request: start  url " + url);
        RpcLog.info("JsonRpcConnection", "POST request: start  entity " + params);
        final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, TextUtils.isEmpty(params) ? " " : params))
                .build();

        Response response = httpClient.newCall(request).execute();
        RpcLog.info("JsonRpcConnection", "POST response: code " + response.isSuccessful());
        String result = response.body().string();

        if (TextUtils.isEmpty(result)) {
            return null;
        } else {
            RpcLog.info("JsonRpcConnection", "POST response: " + result.toString());
            ObjectNode responseNode = (ObjectNode) mapper.readTree(result);
            return responseNode;
        }
    }
}
