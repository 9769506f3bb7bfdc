// Stand-in school server: the paths of the app's start (micro-service list, tool menu).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StartApi {
    void register(SchoolServer server) {
        // the class server names this same server as the business host
        server.route("GET", "/api/v1/micro/service/list", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("business", server.getBaseUrl());
            return data;
        });
        // sign-in stand-in of QR mode: data "qrUser" is the teacher who scanned {userId, username, schoolName, environment, token}
        server.route("GET", "/api/v1/wx/login", r -> server.data().has("qrUser")
                ? server.data().get("qrUser") : new SchoolServer.Reply(401, "未扫码登录", null));
        // data "tools": the tool menu items (no data without the key); an item with "appType" is listed only for that app type
        server.route("GET", "/api/v1/tool/appType/*", r -> {
            if (!server.data().has("tools")) {
                return null;
            }
            String appType = r.path.substring(r.path.lastIndexOf('/') + 1);
            JsonArray tools = new JsonArray();
            for (JsonElement e : server.data().getAsJsonArray("tools")) {
                JsonElement type = e.getAsJsonObject().get("appType");
                if (type == null || type.getAsString().equals(appType)) {
                    tools.add(e);
                }
            }
            JsonObject data = new JsonObject();
            data.add("tools", tools);
            return data;
        });
    }
}
