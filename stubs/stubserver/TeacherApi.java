// Stand-in school server: the paths of the teacher (register, permissions, remark, voice mode, log upload).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class TeacherApi {
    void register(SchoolServer server) {
        // start-up registration: data "teacher" answers its subjects; without it the server refuses
        server.route("POST", "/api/v1/teacher/register", r -> server.data().has("teacher")
                ? server.data().get("teacher") : new SchoolServer.Reply(403, "教师未在本校登记", null));
        // data "teacher": {nickName, agentMode, permissions:[codes], controls:{"<code>":bool}, record:{mp4,cwp}}
        server.route("GET", "/api/v1/teacher/permission", r -> {
            JsonObject t = teacher(server), data = new JsonObject();
            data.add("permissions", t.has("permissions") ? t.get("permissions") : new JsonArray());
            data.addProperty("agentMode", t.has("agentMode") ? t.get("agentMode").getAsInt() : 0);
            data.add("nickName", t.get("nickName"));
            data.add("switchInfo", t.get("switchInfo"));
            return data;
        });
        server.route("GET", "/api/v1/teacher/record/permission", r -> {
            JsonObject record = teacher(server).getAsJsonObject("record");
            return record == null ? new JsonObject() : record;
        });
        // a control the teacher does not have can't be switched
        server.route("GET", "/api/v1/teacher/control/permission", r -> {
            JsonArray list = new JsonArray();
            controls(server).entrySet().forEach(e -> {
                JsonObject item = new JsonObject();
                item.addProperty("code", Integer.parseInt(e.getKey()));
                item.add("enable", e.getValue());
                list.add(item);
            });
            return list;
        });
        server.route("POST", "/api/v1/teacher/control/permission", r -> {
            JsonObject controls = controls(server);
            if (!controls.has(r.param("code"))) {
                return new SchoolServer.Reply(403, "无此权限", null);
            }
            controls.addProperty(r.param("code"), Boolean.parseBoolean(r.param("enable")));
            return null;
        });
        server.route("POST", "/api/v1/teacher/agent/mode", r -> save(server, "agentMode", new JsonPrimitive(Integer.parseInt(r.param("agentMode")))));
        server.route("POST", "/api/v1/teacher/nickname", r -> save(server, "nickName", new JsonPrimitive(r.param("nickName"))));
        // keeps the entry names of the uploaded zip under data "logUploads"
        server.route("POST", "/api/v1/log/upload", r -> {
            JsonArray names = new JsonArray();
            String raw = new String(r.raw, "ISO-8859-1");
            int start = raw.indexOf("PK\003\004");
            if (start >= 0) {
                ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(r.raw, start, r.raw.length - start));
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    names.add(e.getName());
                }
            }
            if (!server.data().has("logUploads")) {
                server.data().add("logUploads", new JsonArray());
            }
            server.data().getAsJsonArray("logUploads").add(names);
            return null;
        });
    }

    // an unregistered teacher reads as empty and can't save
    private static JsonObject teacher(SchoolServer server) {
        JsonObject t = server.data().getAsJsonObject("teacher");
        return t == null ? new JsonObject() : t;
    }

    private static Object save(SchoolServer server, String key, JsonElement value) {
        if (!server.data().has("teacher")) {
            return new SchoolServer.Reply(403, "教师未在本校登记", null);
        }
        teacher(server).add(key, value);
        return null;
    }

    private static JsonObject controls(SchoolServer server) {
        JsonObject c = teacher(server).getAsJsonObject("controls");
        return c == null ? new JsonObject() : c;
    }
}
