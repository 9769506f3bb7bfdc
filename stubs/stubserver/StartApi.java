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
        // data "tools": the tool menu items; an item with "appType" is listed only for that app type
        server.route("GET", "/api/v1/tool/appType/*", r -> {
            String appType = r.path.substring(r.path.lastIndexOf('/') + 1);
            JsonArray tools = new JsonArray();
            JsonArray all = server.data().has("tools") ? server.data().getAsJsonArray("tools") : new JsonArray();
            for (JsonElement e : all) {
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
