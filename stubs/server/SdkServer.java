// Plain stand-in for the game SDK's backend; not compiled into the SDK. Run: java stubs/server/SdkServer.java PORT
// JDK only. Answers form POSTs (on any host: it looks at the path only) with {"code":..,"msg":..,"data":..},
// built from the request's own parameters. The source is kept ASCII: Chinese texts are written as Java unicode escapes.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SdkServer {
    static final class User {
        final String password, slug;
        boolean identified;

        User(String password, String slug) {
            this.password = password;
            this.slug = slug;
        }
    }

    static final Map<String, User> byName = new HashMap<>();
    static final Map<String, User> byToken = new HashMap<>();
    static int counter;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
        System.out.println("SdkServer listening on port " + port);
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200, code = 0;
        String msg = "ok", data = "null", html = null;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String token = ex.getRequestHeaders().getFirst("Authorization");
            User user = token == null ? null : byToken.get(token);
            switch (path) {
                case "/v1/sdk/report": data = "{\"state\":true}"; break;
                case "/sdk/v1/ball/helper/init": data = "{\"h5_helper\":false}"; break;
                case "/sdk/v1/privacy/policy":
                case "/sdk/v1/identify/config": data = "{\"is_open\":false}"; break;
                case "/sdk/v1/platform/login": data = "{\"platformToken\":" + q(newToken()) + "}"; break;
                case "/currency/v1/platform/game":
                    data = "{\"platform_game_id\":" + q("p" + p.getOrDefault("game_id", "")) + "}";
                    break;
                case "/sdk/v2/login": {
                    String name = p.getOrDefault("username", ""), pwd = p.getOrDefault("password", "");
                    User u = byName.get(name);
                    if (name.isEmpty() || pwd.isEmpty()) {
                        code = 1003;
                        msg = "\u8d26\u53f7\u6216\u5bc6\u7801\u4e3a\u7a7a"; // account or password empty
                    } else if (u != null && !u.password.equals(pwd)) {
                        code = 1002;
                        msg = "\u5bc6\u7801\u9519\u8bef"; // wrong password
                    } else {
                        if (u == null) {
                            u = new User(pwd, "u" + (++counter));
                            byName.put(name, u);
                        }
                        data = login(u, newToken());
                    }
                    break;
                }
                case "/sdk/v1/identify":
                    if (p.getOrDefault("id_number", "").length() != 18) {
                        code = 1004;
                        msg = "\u8eab\u4efd\u8bc1\u53f7\u683c\u5f0f\u9519\u8bef"; // malformed id number
                    } else if (user == null) {
                        code = 1001;
                        msg = "\u767b\u5f55\u5df2\u5931\u6548"; // login no longer valid
                    } else {
                        user.identified = true;
                        data = login(user, token);
                    }
                    break;
                case "/sdk/v1/user/delete":
                    byName.values().removeIf(u -> u == user);
                    byToken.values().removeIf(u -> u == user);
                    break;
                case "/sdk/v1/protocol/user": html = "\u7528\u6237\u534f\u8bae"; break; // user agreement
                case "/sdk/v1/protocol/privacy": html = "\u9690\u79c1\u653f\u7b56"; break; // privacy policy
                case "/sdk/v1/update":
                case "/sdk/v1/bubble": break;
                case "/sdk/v1/pay/way": data = "[\"\u652f\u4ed8\u5b9d\",\"\u5fae\u4fe1\u652f\u4ed8\"]"; break;
                case "/sdk/v1/pay/order":
                    code = 2001;
                    msg = "\u8ba2\u5355\u672a\u652f\u4ed8" + (p.containsKey("order_id") ? ": " + p.get("order_id") : "");
                    break;
                case "/sdk/v1/anti/indulge":
                    data = "{\"should_notify\":false,\"identify\":false,\"msg\":\"\"}";
                    break;
                case "/sdk/v1/dynamic/content": data = "[]"; break;
                case "/currency/v1/sdk/push/message": data = "{}"; break;
                case "/sdk/v1/device/info":
                case "/sdk/v1/role/upload":
                case "/sdk/v1/role/level":
                case "/sdk/v1/play/event":
                case "/currency/v1/sdk/push/message/click": {
                    StringBuilder sb = new StringBuilder("{");
                    for (Map.Entry<String, String> e : p.entrySet()) {
                        sb.append(sb.length() > 1 ? "," : "").append(q(e.getKey())).append(':').append(q(e.getValue()));
                    }
                    data = sb.append('}').toString();
                    break;
                }
                case "/web/v1/wx/scheme": data = "{\"is_open\":false,\"open_link\":null}"; break;
                default:
                    status = code = 404;
                    msg = "not found";
            }
        } catch (RuntimeException e) {
            status = code = 500;
            msg = String.valueOf(e);
            data = "null";
        }
        System.out.println(ex.getRequestMethod() + " " + path + " " + (html != null ? 200 : code));
        if (html != null) {
            send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                    + html + "</title></head><body><h1>" + html + "</h1><p>" + html + "</p></body></html>");
        } else {
            send(ex, status, "application/json; charset=utf-8",
                    "{\"code\":" + code + ",\"msg\":" + q(msg) + ",\"data\":" + data + "}");
        }
    }

    static String login(User u, String token) {
        byToken.put(token, u);
        return "{\"slug\":" + q(u.slug) + ",\"token\":" + q(token) + ",\"identify\":" + u.identified + "}";
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
    }

    static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
