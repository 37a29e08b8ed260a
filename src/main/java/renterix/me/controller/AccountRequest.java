package renterix.me.controller;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

import java.io.IOException;

import cloud.api.server.config.ServerConfig;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A POST of JSON to the user host (ServerConfig.userUrl), as LoginController sends them: the reply's
 * "result" (or "data") is the answer, an "error" key or no answer a failure.
 */
class AccountRequest {
    private static final MediaType JSON = MediaType.parse("application/json");
    private static final OkHttpClient client = new OkHttpClient();

    interface Reply {
        /** result is null when the host refused; ioError when no host answered. */
        void done(JsonNode result, boolean ioError);
    }

    static void post(String action, JSONObject body, final Reply reply) {
        Request request = new Request.Builder().url(ServerConfig.userUrl + action)
                .post(RequestBody.create(JSON, body.toString())).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reply.done(null, true);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonNode result = null;
                try {
                    JsonNode tree = new ObjectMapper().readTree(response.body().string());
                    if (!tree.has("error")) {
                        result = tree.has("result") ? tree.get("result") : tree.get("data");
                    }
                } catch (IOException ignored) {
                }
                reply.done(result, false);
            }
        });
    }

    static JSONObject body(String... pairs) {
        JSONObject data = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                data.put(pairs[i], pairs[i + 1]);
            }
        } catch (Exception ignored) {
        }
        return data;
    }
}
