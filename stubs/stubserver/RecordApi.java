// Stand-in school server: the paths of screen-record playback (the report server's record list, the files, viewing time).
// Data: "records" {classroomId: [{type (0/1 mp4, 2 cwp), mediaUrl, name, createTime}]};
// "recordFiles" {url path: base64 text (the file's bytes) or {entry: text or JSON} (a zip of those entries, e.g. cwp.json)};
// "playStats" [the viewing-time reports received].
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class RecordApi {
    void register(SchoolServer server) {
        // api/v1/users/{userId}/classrooms/{classroomId}/
        server.route("GET", "/api/v1/users/*", r -> {
            String[] p = r.path.split("/");
            JsonObject all = server.data().getAsJsonObject("records");
            JsonElement list = p.length == 7 && "classrooms".equals(p[5]) && all != null ? all.get(p[6]) : null;
            return list == null ? new JsonArray() : list;
        });
        server.route("POST", "/interact/api/v1/statistics/video/play_stat", r -> {
            if (!server.data().has("playStats")) {
                server.data().add("playStats", new JsonArray());
            }
            server.data().getAsJsonArray("playStats").add(r.body);
            return null;
        });
        // a path without a file has no route: 404
        JsonObject files = server.data().getAsJsonObject("recordFiles");
        for (String path : files == null ? new String[0] : files.keySet().toArray(new String[0])) {
            server.route("GET", path, r -> file(files.get(path)));
        }
    }

    private static byte[] file(JsonElement f) throws Exception {
        if (f.isJsonPrimitive()) {
            return Base64.getDecoder().decode(f.getAsString());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Map.Entry<String, JsonElement> e : f.getAsJsonObject().entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                JsonElement v = e.getValue();
                zip.write((v.isJsonPrimitive() ? v.getAsString() : v.toString()).getBytes(StandardCharsets.UTF_8));
            }
        }
        return out.toByteArray();
    }
}
