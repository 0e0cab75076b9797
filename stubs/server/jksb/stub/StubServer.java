// Stand-in for the app's API server: HTTP front (API, images, uploads, keyword pages), envelope and reqcode check.
package jksb.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import jksb.com.jiankangshibao.util.DES;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    public static final String API = "/app/API.jhtml";
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Handler> handlers = new HashMap<>();
    private final Set<String> reqcodes = new HashSet<>();
    /** handed out at start-up; a reqcode is DES(tokenDefault.substring(start, end), key) of a seed */
    public final String tokenDefault = random(40);
    public final Store store;
    private final Path uploads;
    private HttpServer http;

    private StubServer(String dataFile) throws Exception {
        store = new Store(dataFile);
        uploads = Files.createTempDirectory("jksb-upload");
    }

    /** port 0 = any free port; dataFile null = stubs/server/jksb/stub/data.json */
    public static StubServer start(int port, String dataFile) throws Exception {
        StubServer s = new StubServer(dataFile);
        AccountApi.install(s);
        ShopApi.install(s);
        MeApi.install(s);
        GuideApi.install(s);
        NewsApi.install(s);
        WenzhenApi.install(s);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String apiUrl() {
        return baseUrl() + API;
    }

    public void on(int requestId, Handler h) {
        handlers.put(requestId, h);
    }

    private String random(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) b.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return b.toString();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host"), huodong;
            String base = host == null ? baseUrl() : "http://" + host;
            Path file = uploads.resolve(path.replaceFirst("^/upload/", "")).normalize();
            Object page = path.startsWith("/page/") ? store.area("pages").get(path.substring(6)) : null;
            if (path.equals(API) && "POST".equals(ex.getRequestMethod())) {
                send(ex, 200, "application/json;charset=UTF-8", api(ex, base).getBytes(UTF_8));
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
            } else if (path.startsWith("/upload/") && file.startsWith(uploads) && Files.isRegularFile(file)) {
                String type = URLConnection.guessContentTypeFromName(file.toString());
                send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
            } else if (path.startsWith("/huodong/") && (huodong = MeApi.page(store, path.substring(9), ex.getRequestURI().getQuery())) != null) {
                send(ex, 200, "text/html;charset=UTF-8", huodong.getBytes(UTF_8));
            } else if (path.equals("/apk/jksb.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", "jksb stand-in apk".getBytes(UTF_8));
            } else if (page != null) {  // a list of words: keyword links; a text: that page
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body>\n");
                if (page instanceof String) html.append(page);
                else for (Object w : (JSONArray) page)
                    html.append("<a href=\"keyworld::").append(URLEncoder.encode(w.toString(), "UTF-8")).append("\">").append(w).append("</a>\n");
                send(ex, 200, "text/html;charset=UTF-8", html.append("</body></html>").toString().getBytes(UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private String api(HttpExchange ex, String base) {
        JSONObject env = new JSONObject(true);
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            List<String> files = new ArrayList<>();
            JSONObject p = JSON.parseObject(type != null && type.startsWith("multipart/")
                    ? multipart(body, type, base, files) : new String(body, UTF_8));
            if (p == null) throw new ApiError("参数错误");
            int id = p.getIntValue("requestId");
            if (id != 6666 && !reqcodes.contains(p.getString("reqcode"))) {
                env.put("result", 400);
                env.put("seed", seed());
                env.put("message", "令牌失效");
                return JSON.toJSONString(env);
            }
            Call c = new Call(p, base, files, store);
            if (id > 1003) c.user(); // a token replaced by a newer login gets result 200
            Handler h = handlers.get(id);
            if (h == null) throw new ApiError("未知请求: " + id);
            Object data = h.handle(c);
            env.put("result", 0);
            env.put("data", data == null ? "" : data);
            env.put("message", "");
        } catch (ApiError e) {
            env.put("result", e.result);
            env.put("message", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            env.put("result", 1);
            env.put("message", "服务器异常: " + e);
        }
        return JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** "start(3) end(3) key"; remembers the reqcode it implies */
    private String seed() {
        int start = random.nextInt(tokenDefault.length() - 8);
        int end = start + 8 + random.nextInt(tokenDefault.length() - start - 7);
        String key = random(8);
        reqcodes.add(DES.encryptDES(tokenDefault.substring(start, end), key));
        return String.format("%03d%03d%s", start, end, key);
    }

    /** returns the text part "json"; stores the file parts and adds their URLs to files */
    private String multipart(byte[] body, String type, String base, List<String> files) throws IOException {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), json = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), content = part.substring(h + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = NAME.matcher(head), file = FILE.matcher(head);
            if (file.find()) {
                String fn = file.group(1);
                String saved = store.nextId() + (fn.matches(".*\\.[A-Za-z0-9]{1,5}") ? fn.substring(fn.lastIndexOf('.')) : ".jpg");
                Files.write(uploads.resolve(saved), content.getBytes(ISO_8859_1));
                files.add(base + "/upload/" + saved);
            } else if (name.find() && name.group(1).equals("json")) {
                json = new String(content.getBytes(ISO_8859_1), UTF_8);
            }
        }
        return json;
    }

    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }

    /** args: [port (default 10882)] [data file] */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 10882, args.length > 1 ? args[1] : null);
        System.out.println("stand-in API server: " + s.apiUrl());
    }
}
