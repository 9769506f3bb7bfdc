// Stand-in school server: the classroom desktop. Data "classroomDesktops" {classroomId: {classroomName, studentCount,
// vipUser, desktops: [{desktopId, desktopName}], the prepare desktop first}}, "desktopTasks" [rows in list order].
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

class DesktopApi {
    private SchoolServer server;

    void register(SchoolServer server) {
        this.server = server;
        server.route("GET", "/api/v1/classroom/desktops", r -> {
            JsonObject all = server.data().getAsJsonObject("classroomDesktops");
            JsonElement info = all == null ? null : all.get(r.param("classroomId"));
            return info == null ? new SchoolServer.Reply(404, "课堂不存在", null) : info;
        });
        server.route("GET", "/api/v1/desktop/tasks", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : tasks()) {
                JsonObject t = e.getAsJsonObject();
                if (r.param("classroomId").equals(text(t, "classroomId")) && r.param("desktopId").equals(text(t, "desktopId"))) {
                    list.add(t);
                }
            }
            return list;
        });
        // a copy of the prepare task goes to the top of the class desktop; the prepare task is marked sent
        server.route("POST", "/api/v1/desktop/task/send", r -> task(r, t -> {
            JsonObject copy = copy(t, 0);
            copy.addProperty("desktopId", r.param("desktopId"));
            copy.addProperty("backupTaskId", text(t, "taskId"));
            t.addProperty("sentMark", 1);
            return copy;
        }));
        // a new task (as a hands-up, type 9) from the request, at the top of one of the classroom's class desktops
        server.route("POST", "/api/v1/desktop/task/create", r -> {
            JsonObject info = server.data().getAsJsonObject("classroomDesktops").getAsJsonObject(r.param("classroomId"));
            JsonArray desks = info == null ? new JsonArray() : info.getAsJsonArray("desktops");
            for (int i = 1; i < desks.size(); i++) {
                if (r.param("desktopId").equals(text(desks.get(i).getAsJsonObject(), "desktopId"))) {
                    JsonObject task = r.body.deepCopy();
                    task.addProperty("taskId", UUID.randomUUID().toString());
                    tasks().asList().add(0, task);
                    return task;
                }
            }
            return new SchoolServer.Reply(404, "上课桌面不存在", null);
        });
        server.route("POST", "/api/v1/desktop/task/clone", r -> task(r, t -> copy(t, index(text(t, "taskId")) + 1)));
        // a withdrawn class-desktop task frees the prepare task it was sent from
        server.route("POST", "/api/v1/desktop/task/withdraw", r -> task(r, t -> {
            tasks().remove(t);
            int prepare = index(text(t, "backupTaskId"));
            if (prepare >= 0) {
                tasks().get(prepare).getAsJsonObject().addProperty("sentMark", 0);
            }
            return null;
        }));
        server.route("POST", "/api/v1/desktop/task/memo", r -> task(r, t -> {
            t.addProperty("memo", r.param("memo"));
            return null;
        }));
        server.route("POST", "/api/v1/task/lock", r -> task(r, t -> {
            t.addProperty("taskStatus", Integer.parseInt(r.param("taskStatus")));
            return null;
        }));
    }

    private interface Change {
        Object apply(JsonObject task);
    }

    private JsonArray tasks() {
        if (!server.data().has("desktopTasks")) {
            server.data().add("desktopTasks", new JsonArray());
        }
        return server.data().getAsJsonArray("desktopTasks");
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private int index(String taskId) {
        for (int i = 0; i < tasks().size(); i++) {
            if (text(tasks().get(i).getAsJsonObject(), "taskId").equals(taskId)) {
                return i;
            }
        }
        return -1;
    }

    private Object task(SchoolServer.Request r, Change change) {
        int i = index(r.param("taskId"));
        return i < 0 ? new SchoolServer.Reply(404, "任务不存在", null) : change.apply(tasks().get(i).getAsJsonObject());
    }

    // a copy with a new id, unsent, put at this place in the list
    private JsonObject copy(JsonObject task, int at) {
        JsonObject copy = task.deepCopy();
        copy.addProperty("taskId", UUID.randomUUID().toString());
        copy.addProperty("sentMark", 0);
        tasks().asList().add(at, copy);
        return copy;
    }
}
