// Stand-in for the classroom socket relay between the teacher's and the students' devices, which can't be had
// here: a plain TCP relay on this machine. Each line a client sends (one JSON SocketMessage) goes on to the other
// connected clients, or only to those whose id is in its "toIds" (comma-separated). A client names itself with the
// line {"event":"join","userId":"..."} (or by the senderId of its first message); the others get that join line,
// and {"event":"leave","userId":"..."} when it goes. A new client first gets a join line for each client named.
// Run it alone with: java -cp <classes> stubserver.SocketRelay [port]
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketRelay {
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private ServerSocket server;

    private static class Client {
        final Socket socket;
        final Writer out;
        volatile String id;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
        }

        synchronized void send(String line) {
            try {
                out.write(line + "\n");
                out.flush();
            } catch (IOException ignored) {
            }
        }
    }

    public SocketRelay start(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        thread(() -> {
            try {
                while (true) {
                    Client c = new Client(server.accept());
                    for (Client o : clients) {
                        if (o.id != null) {
                            c.send(event("join", o.id));
                        }
                    }
                    clients.add(c);
                    thread(() -> read(c));
                }
            } catch (IOException ignored) {
            }
        });
        return this;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
        for (Client c : clients) {
            c.socket.close();
        }
    }

    private void read(Client c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                JsonObject json = JsonParser.parseString(line).getAsJsonObject();
                if (json.has("event")) {
                    c.id = json.get("userId").getAsString();
                    pass(c, line, null);
                    continue;
                }
                if (c.id == null && json.has("senderId")) {
                    c.id = json.get("senderId").getAsString();
                }
                pass(c, line, json.has("toIds") ? Arrays.asList(json.get("toIds").getAsString().split(",")) : null);
            }
        } catch (Exception ignored) {
        }
        clients.remove(c);
        if (c.id != null) {
            pass(c, event("leave", c.id), null);
        }
    }

    private void pass(Client from, String line, List<String> toIds) {
        for (Client c : clients) {
            if (c != from && (toIds == null || toIds.contains(c.id))) {
                c.send(line);
            }
        }
    }

    private static String event(String event, String userId) {
        JsonObject json = new JsonObject();
        json.addProperty("event", event);
        json.addProperty("userId", userId);
        return json.toString();
    }

    private static void thread(Runnable r) {
        Thread t = new Thread(r, "socket-relay");
        t.setDaemon(true);
        t.start();
    }

    public static void main(String[] args) throws Exception {
        SocketRelay relay = new SocketRelay().start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
        System.out.println("socket relay at 127.0.0.1:" + relay.getPort());
        Thread.currentThread().join();
    }
}
