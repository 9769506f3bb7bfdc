// Stand-in school server: the paths of creating and editing a classroom (classes, students, create, update, edit details).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

class CreateApi {
    // data "classes": [{classId, className}], "students": [{studentId, studentName, classId}];
    // a classroom row (data "classrooms", see ClassroomApi) also keeps classIds, excludeStudentIds, and for editing
    // unChangeClassIds, unChangeStuIds
    void register(SchoolServer server) {
        server.route("GET", "/api/v1/teacher/classes", r -> list(server, "classes"));
        server.route("GET", "/api/v1/class/students", r -> {
            JsonArray ids = JsonParser.parseString(r.param("classIds")).getAsJsonArray(), students = new JsonArray();
            for (JsonElement e : list(server, "students")) {
                if (ids.contains(e.getAsJsonObject().get("classId"))) {
                    students.add(e);
                }
            }
            return students;
        });
        server.route("POST", "/api/v1/classroom/create", r -> {
            // a normal classroom of the teacher's own classes (filter code 21)
            JsonObject c = new JsonObject();
            c.addProperty("classroomId", UUID.randomUUID().toString());
            c.addProperty("classType", 2);
            c.addProperty("createTime", System.currentTimeMillis());
            c.add("filterCodes", JsonParser.parseString("[21]"));
            return save(c, r, list(server, "classrooms"));
        });
        server.route("POST", "/api/v1/classroom/update", r -> {
            JsonObject c = find(server, r.param("classroomId"));
            return c == null ? new SchoolServer.Reply(404, "课堂不存在", null) : save(c, r, null);
        });
        // formal = classType 1; in class (inProgress) is after sign-in, otherwise not started yet; beginTaskSize counts
        // its tasks in data "desktopTasks" (see DesktopApi) not on its prepare desktop (the first in "classroomDesktops")
        server.route("GET", "/api/v1/classroom/detail", r -> {
            JsonObject c = find(server, r.param("classroomId"));
            if (c == null) {
                return new SchoolServer.Reply(404, "课堂不存在", null);
            }
            JsonObject d = c.deepCopy();
            d.addProperty("formal", d.has("classType") && d.get("classType").getAsInt() == 1);
            boolean inClass = d.has("inProgress") && d.get("inProgress").getAsBoolean();
            d.addProperty("upClassState", inClass ? "UP_CLASS" : "LOADING_UP_CLASS");
            JsonObject desks = server.data().getAsJsonObject("classroomDesktops");
            JsonElement info = desks == null ? null : desks.get(r.param("classroomId"));
            JsonElement prepare = info == null ? null : info.getAsJsonObject().getAsJsonArray("desktops").get(0).getAsJsonObject().get("desktopId");
            int tasks = 0;
            for (JsonElement e : list(server, "desktopTasks")) {
                JsonObject t = e.getAsJsonObject();
                tasks += t.get("classroomId").equals(d.get("classroomId")) && !t.get("desktopId").equals(prepare) ? 1 : 0;
            }
            d.addProperty("beginTaskSize", tasks);
            return d;
        });
    }

    private static Object save(JsonObject c, SchoolServer.Request r, JsonArray addTo) {
        String name = r.param("classroomName");
        JsonArray classIds = JsonParser.parseString(r.param("classIds")).getAsJsonArray();
        if (name == null || name.trim().isEmpty() || classIds.size() == 0) {
            return new SchoolServer.Reply(400, "课堂名称和班级不能为空", null);
        }
        c.addProperty("classroomName", name.trim());
        c.addProperty("subjectName", r.param("subjectName"));
        c.add("classIds", classIds);
        c.add("excludeStudentIds", JsonParser.parseString(r.param("excludeStudentIds")));
        for (String key : new String[]{"startTime", "endTime", "classroomMode"}) {
            c.addProperty(key, Long.parseLong(r.param(key)));
        }
        if (addTo != null) {
            addTo.add(c);
        }
        return c;
    }

    private static JsonArray list(SchoolServer server, String key) {
        if (!server.data().has(key)) {
            server.data().add(key, new JsonArray());
        }
        return server.data().getAsJsonArray(key);
    }

    private static JsonObject find(SchoolServer server, String id) {
        for (JsonElement e : list(server, "classrooms")) {
            JsonElement cid = e.getAsJsonObject().get("classroomId");
            if (cid != null && cid.getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
