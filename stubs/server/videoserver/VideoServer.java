// Stand-in for the app's video server, serving from the files of stubs/data:
//   GET /videos/<list>.json  a category list, {"array":[{"Name":…,"Video":…,"Image":…}]}
//   GET /trending?page=N     page N, from 1, of trending.jsonl (one video a line), {"results":[…]}
//   GET /media/<file>        a video or thumbnail file that the lists name
// "{base}" in the lists stands for this server's own address. By hand, from the project's root:
//   java stubs/server/videoserver/VideoServer.java [port, 8089 by default]
package videoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class VideoServer {

    public static final int PAGE_SIZE = 10;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, new File("stubs/data"));
        System.out.println("Video server on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port, final File data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final String base = "http://localhost:" + port + "/";
        server.createContext("/videos/", exchange -> {
            File list = new File(data, "videos/" + new File(exchange.getRequestURI().getPath()).getName());
            if (list.isFile()) {
                send(exchange, "application/json", text(list).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404);
            }
        });
        server.createContext("/trending", exchange -> {
            int page;
            try {
                page = Integer.parseInt(query(exchange, "page"));
            } catch (NumberFormatException e) {
                send(exchange, 400);
                return;
            }
            List<String> videos = Files.readAllLines(new File(data, "trending.jsonl").toPath(), StandardCharsets.UTF_8);
            videos.removeIf(String::isEmpty);
            int from = Math.max(0, Math.min(videos.size(), (page - 1) * PAGE_SIZE));
            int to = Math.min(videos.size(), from + PAGE_SIZE);
            String body = "{\"results\":[" + String.join(",", videos.subList(from, to)) + "]}";
            send(exchange, "application/json", body.replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/media/", exchange -> {
            File file = new File(data, "media/" + new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                send(exchange, file.getName().endsWith(".mp4") ? "video/mp4" : "image/png", Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404);
            }
        });
        server.start();
        return server;
    }

    private static String text(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return "";
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void send(HttpExchange exchange, int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
