// Stand-in (test scope) for the cloud's records of a box's download tasks and media files as the phone front-end
// reads and changes them (network.api.client.remote.ApiHelper): GET /phone/downloads, POST /phone/downloads/command
// {"action":"pause|resume|delete","task_no":[..]}, GET /phone/files, POST /phone/files/delete {"local_file_id":[..]},
// each with ?mac=<the box>. Computed from that box's downloads (unfinished ones) and the movies of its libraries in
// Hosts.data, which the commands change.
package testhosts;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class LocalRoutes {
    private LocalRoutes() {
    }

    static void install() {
        CloudServer cloud = Hosts.cloud;
        cloud.route("/phone/downloads", (q, b) -> {
            ArrayNode list = Hosts.array();
            for (JsonNode d : Hosts.downloads(box(q))) {
                if (d.get("leftUntilDone").getLongValue() > 0) list.add(task(d));
            }
            return page(list);
        });
        cloud.route("/phone/downloads/command", (q, b) -> {
            String action = b.path("action").asText();
            Set<String> ids = ids(b.path("task_no"));
            for (Iterator<JsonNode> it = Hosts.downloads(box(q)).iterator(); it.hasNext(); ) {
                ObjectNode d = (ObjectNode) it.next();
                if (!ids.remove(d.get("id").asText())) continue;
                if ("delete".equals(action)) it.remove();
                else if ("pause".equals(action)) Hosts.set(d, "status", 0, "rateDownload", 0);
                else if ("resume".equals(action)) d.put("status", 4);
                else throw new IllegalArgumentException("unknown action " + action);
            }
            if (!ids.isEmpty()) throw new IllegalArgumentException("no task " + ids);
            return Hosts.obj("cscode", 0);
        });
        cloud.route("/phone/files", (q, b) -> {
            JsonNode box = box(q);
            ArrayNode list = Hosts.array();
            for (JsonNode m : Hosts.data.get("movies")) {
                if (!holds(box, m)) continue;
                list.add(Hosts.obj("id", m.get("id").getIntValue(), "title", m.get("title").asText(),
                        "local_file_id", m.get("fileid").getLongValue(), "file_size", m.get("file_size").getLongValue(),
                        "file_path", m.get("filepath").asText()));
            }
            return page(list);
        });
        cloud.route("/phone/files/delete", (q, b) -> {
            JsonNode box = box(q);
            Set<String> ids = ids(b.path("local_file_id"));
            for (Iterator<JsonNode> it = Hosts.data.get("movies").iterator(); it.hasNext(); ) {
                JsonNode m = it.next();
                if (holds(box, m) && ids.remove(m.get("fileid").asText())) it.remove();
            }
            if (!ids.isEmpty()) throw new IllegalArgumentException("no file " + ids);
            return Hosts.obj("cscode", 0);
        });
    }

    /** The user's box that ?mac= names. */
    private static JsonNode box(Map<String, String> q) {
        for (String key : new String[]{"box", "box2"}) {
            JsonNode box = Hosts.data.get(key);
            if (box.get("MacAddress").asText().equalsIgnoreCase(q.get("mac"))) return box;
        }
        throw new IllegalArgumentException("unknown box " + q.get("mac"));
    }

    /** Whether the movie (or show) is in one of the box's libraries. */
    static boolean holds(JsonNode box, JsonNode movie) {
        return Hosts.find(box.get("libraries"), "LibraryId", movie.get("libid").asText()) != null;
    }

    private static Set<String> ids(JsonNode list) {
        Set<String> ids = new HashSet<>();
        for (JsonNode id : list) ids.add(id.asText());
        return ids;
    }

    private static ObjectNode page(ArrayNode list) {
        ObjectNode data = Hosts.obj("start", 0, "len", list.size(), "total", list.size());
        data.put("list", list);
        return Hosts.obj("cscode", 0, "data", data);
    }

    /** A transmission-style download as the phone's task: 1 downloading, 2 waiting, 3 paused, else failed. */
    private static ObjectNode task(JsonNode d) {
        int status = d.get("status").getIntValue();
        return Hosts.obj("task_no", d.get("id").asText(), "title", d.get("name").asText(),
                "task_status", status == 4 ? 1 : status == 3 ? 2 : status == 0 ? 3 : 0,
                "size_total", d.get("sizeWhenDone").asText(), "size_left", d.get("leftUntilDone").asText(),
                "rate_download", d.get("rateDownload").asText());
    }
}
