// Stand-in school server: the paths of the classroom settings (the current classroom's details, small-class mode).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class SettingApi {
    void register(SchoolServer server) {
        // data "classrooms": [{"classroomId", "classroomName", "classroomMode"(1 小班化, 0 普通)}]
        server.route("GET", "/api/v1/classroom/editinfo", r -> find(server, r.param("classroomId")));
        server.route("POST", "/api/v1/classroom/mode", r -> {
            Object room = find(server, r.param("classroomId"));
            String mode = r.param("classroomMode");
            if (room instanceof JsonObject && !"0".equals(mode) && !"1".equals(mode)) {
                return new SchoolServer.Reply(400, "模式无效", null);
            }
            if (room instanceof JsonObject) {
                ((JsonObject) room).addProperty("classroomMode", Integer.parseInt(mode));
            }
            return room;
        });
    }

    private static Object find(SchoolServer server, String classroomId) {
        if (server.data().has("classrooms")) {
            for (JsonElement e : server.data().getAsJsonArray("classrooms")) {
                JsonElement id = e.getAsJsonObject().get("classroomId");
                if (id != null && id.getAsString().equals(classroomId)) {
                    return e;
                }
            }
        }
        return new SchoolServer.Reply(404, "课堂不存在", null);
    }
}
