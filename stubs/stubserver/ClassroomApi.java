// Stand-in school server: the paths of the class list (list, delete, copy, archive, recovery, status, course quota).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class ClassroomApi {
    // data "classrooms": rows {classroomId, classroomName, classType (1 formal, 2 normal), startTime, createTime,
    // packageId (the package it is in), folder (a package row), filterCodes (class-name filter codes), inProgress}
    void register(SchoolServer server) {
        server.route("GET", "/api/v1/classroom/list", r -> {
            int start = Integer.parseInt(r.param("start")), size = Integer.parseInt(r.param("pageSize"));
            int classType = Integer.parseInt(r.param("classType")), order = Integer.parseInt(r.param("packageType"));
            long from = Long.parseLong(r.param("startTime")), to = Long.parseLong(r.param("endTime"));
            boolean calendar = "1".equals(r.param("requestType"));
            String packageId = r.param("packageId") == null ? "" : r.param("packageId");
            String filters = r.param("filters");
            JsonArray filterItems = filters.isEmpty() ? new JsonArray() : JsonParser.parseString(filters).getAsJsonArray();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : rooms(server)) {
                JsonObject c = e.getAsJsonObject();
                // the calendar lists the day's classrooms of every package
                boolean shown = calendar ? !flag(c, "folder") : packageId.equals(text(c, "packageId"));
                shown &= classType == 0 || num(c, "classType") == classType;
                shown &= from == 0 || num(c, "startTime") >= from && num(c, "startTime") < to;
                for (JsonElement f : filterItems) {
                    JsonObject item = f.getAsJsonObject();
                    shown &= item.get("type").getAsInt() == 0 || c.has("filterCodes") && c.getAsJsonArray("filterCodes").contains(item.get("code"));
                }
                if (shown) {
                    rows.add(c);
                }
            }
            // 0 packages first, 1 newest created first, 2 latest class time first
            Comparator<JsonObject> byTime = Comparator.comparingLong(c -> -num(c, order == 2 ? "startTime" : "createTime"));
            rows.sort(order == 0 ? Comparator.<JsonObject>comparingInt(c -> flag(c, "folder") ? 0 : 1).thenComparing(byTime) : byTime);
            JsonObject data = new JsonObject();
            JsonArray page = new JsonArray();
            rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size())).forEach(page::add);
            data.add("page", page);
            data.addProperty("pageIndex", start / size);
            data.addProperty("pageCount", (rows.size() + size - 1) / size);
            return data;
        });
        // chosen rows go to data "recycle" / "archived"; a classroom in class or an unknown id fails
        server.route("POST", "/api/v1/classroom/delete", r -> move(server, r, "recycle"));
        server.route("POST", "/api/v1/classroom/archive", r -> move(server, r, "archived"));
        server.route("POST", "/api/v1/classroom/copy", r -> {
            List<String> made = new ArrayList<>(), ids = split(r.param("classroomIds"));
            ids.addAll(split(r.param("folderIds")));
            for (String id : ids) {
                JsonObject c = find(server, id);
                if (c != null) {
                    JsonObject copy = c.deepCopy();
                    made.add(id + "_" + rooms(server).size());
                    copy.addProperty("classroomId", made.get(made.size() - 1));
                    copy.addProperty("classroomName", text(c, "classroomName") + "(副本)");
                    copy.remove("inProgress");
                    rooms(server).add(copy);
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("targetId", String.join(",", made));
            return data;
        });
        // the classroom still in class, if any
        server.route("GET", "/api/v1/classroom/recovery", r -> {
            for (JsonElement e : rooms(server)) {
                if (flag(e.getAsJsonObject(), "inProgress")) {
                    return e;
                }
            }
            return null;
        });
        server.route("POST", "/api/v1/classroom/status", r -> {
            JsonObject c = find(server, r.param("classroomId"));
            return c != null ? c : new SchoolServer.Reply(404, "课堂不存在或已删除", null);
        });
        // data "course": {"classroomRemain": n}; none means no classroom may be created
        server.route("GET", "/api/v1/course/info", r -> server.data().has("course") ? server.data().get("course") : new JsonObject());
    }

    private static SchoolServer.Reply move(SchoolServer server, SchoolServer.Request r, String to) {
        if (!server.data().has(to)) {
            server.data().add(to, new JsonArray());
        }
        JsonObject data = new JsonObject();
        int fails = 0;
        for (String key : new String[]{"classroomIds", "folderIds"}) {
            JsonArray failed = new JsonArray();
            for (String id : split(r.param(key))) {
                JsonObject c = find(server, id);
                if (c == null || flag(c, "inProgress")) {
                    failed.add(id);
                } else {
                    rooms(server).remove(c);
                    server.data().getAsJsonArray(to).add(c);
                }
            }
            data.add(key.equals("classroomIds") ? "failIds" : "failFolderIds", failed);
            fails += failed.size();
        }
        return new SchoolServer.Reply(200, fails == 0 ? "操作成功" : fails + "项操作失败(上课中或已不存在)", data);
    }

    private static List<String> split(String ids) {
        List<String> list = new ArrayList<>(Arrays.asList(ids.split(",")));
        list.remove("");
        return list;
    }

    private static JsonArray rooms(SchoolServer server) {
        if (!server.data().has("classrooms")) {
            server.data().add("classrooms", new JsonArray());
        }
        return server.data().getAsJsonArray("classrooms");
    }

    private static JsonObject find(SchoolServer server, String id) {
        for (JsonElement e : rooms(server)) {
            if (text(e.getAsJsonObject(), "classroomId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static long num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsLong() : 0;
    }
}
