/*
 * Stand-in for the app's servers, which can't be had: the current version's API (ApiConfig's
 * BASE_URL), its log sink (ApiConfig's UPLOAD_URL, ergetvlog.php) and the earlier version's API
 * (HttpPostConnect's http://api.example/). One small HTTP server on 127.0.0.1, on a free port;
 * every answer is computed from catalog.json (see Catalog) and the request's fields. Play records
 * and logs that are posted are kept; images and videos are placeholders it serves itself.
 */
package com.dorronex.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer
{
    /** One request as received: its path, its form (and query) fields and its raw body. */
    public record Request(String path, Map<String, String> form, String body)
    {
    }

    private static final Pattern EARLIER = Pattern.compile("/(tv|xblerge|erge)/(getTVChannelList|getTVTopicInfo|getIndexforTV)\\.php");
    /** The placeholder video: an MP4 file's first box (ftyp, isom) and nothing more. */
    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private static StubServer shared;

    private final HttpServer http;
    private final String baseUrl;
    private final Catalog catalog;
    private final List<Request> requests = new ArrayList<>();
    /** Play history per "udid|deviceid", newest first, one entry per song. */
    private final Map<String, List<ObjectNode>> history = new HashMap<>();

    private StubServer(int port) throws IOException
    {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        catalog = new Catalog(baseUrl);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on the given port (0: a free one). */
    public static StubServer start(int port) throws IOException
    {
        return new StubServer(port);
    }

    /**
     * The one server of this JVM, started on first use, with the settings that point the app at
     * it: call it before the app's network classes load (ApiConfig reads them once).
     */
    public static synchronized StubServer shared()
    {
        if (shared == null)
        {
            try
            {
                shared = start(0);
            }
            catch (IOException e)
            {
                throw new IllegalStateException("the server stand-in could not start", e);
            }
            System.setProperty("tv_erge.base_url", shared.baseUrl);
            System.setProperty("tv_erge.upload_url", shared.baseUrl);
            System.setProperty("xblergetv.api_url", shared.baseUrl);
        }
        return shared;
    }

    public String baseUrl()
    {
        return baseUrl;
    }

    public synchronized List<Request> requests()
    {
        return new ArrayList<>(requests);
    }

    /** The forms posted to tvplayrecord.php, in order. */
    public synchronized List<Map<String, String>> playRecords()
    {
        List<Map<String, String>> records = new ArrayList<>();
        requests.stream().filter(r -> r.path.equals("/tvplayrecord.php")).forEach(r -> records.add(r.form));
        return records;
    }

    /** The JSON bodies posted to ergetvlog.php, in order. */
    public synchronized List<String> logs()
    {
        List<String> logs = new ArrayList<>();
        requests.stream().filter(r -> r.path.equals("/ergetvlog.php")).forEach(r -> logs.add(r.body));
        return logs;
    }

    /** Forgets the requests, play records and logs received so far. */
    public synchronized void clear()
    {
        requests.clear();
        history.clear();
    }

    public void stop()
    {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/img/") && path.endsWith(".png"))
            {
                send(exchange, "image/png", png(path.substring(5, path.length() - 4)));
                return;
            }
            if (path.startsWith("/video/") && path.endsWith(".mp4"))
            {
                boolean known = catalog.song(Catalog.parseLong(path.substring(7, path.length() - 4))) != null;
                send(exchange, known ? "video/mp4" : null, known ? VIDEO : null);
                return;
            }
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), form);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.startsWith("application/json"))
            {
                parseForm(body, form);
            }
            synchronized (this)
            {
                requests.add(new Request(path, form, body));
            }
            System.out.println("[server stand-in] " + exchange.getRequestMethod() + " " + path + " "
                    + (path.equals("/ergetvlog.php") ? body : form));
            JsonNode answer = answer(path, form);
            send(exchange, "application/json; charset=utf-8", answer == null ? null : Catalog.JSON.writeValueAsBytes(answer));
        }
        catch (RuntimeException e)
        {
            e.printStackTrace();
            send(exchange, null, null);
        }
    }

    private JsonNode answer(String path, Map<String, String> form)
    {
        switch (path)
        {
            case "/tvStart.php":
                return catalog.start();
            case "/tvplayyunying.php":
                return catalog.slot((int) Catalog.parseLong(form.get("id")));
            case "/getallsong.php":
                return catalog.allSongs();
            case "/tvGetalbumsong.php":
                return catalog.groupSongs((int) Catalog.parseLong(form.get("groupid")));
            case "/tvgetgroupList.php":
                return catalog.groupList();
            case "/tvgetgroupInfo.php":
                return catalog.groupInfo((int) Catalog.parseLong(form.get("group_id")));
            case "/tvplayrecord.php":
                return record(form);
            case "/tvgetplayrecord.php":
                return history(form);
            case "/ergetvlog.php":
                return Catalog.success();
            case "/visit/doVisitTVSource.php":
                return catalog.song(Catalog.parseLong(form.get("sid"))) != null ? Catalog.success() : Catalog.failure();
            default:
                Matcher earlier = EARLIER.matcher(path);
                if (!earlier.matches())
                {
                    return null;
                }
                return earlier.group(2).equals("getTVChannelList") ? catalog.channels() : catalog.topic(form.get("tid"), VIDEO.length);
        }
    }

    private synchronized JsonNode record(Map<String, String> form)
    {
        ObjectNode entry = catalog.historyEntry(form, System.currentTimeMillis() / 1000);
        if (entry == null)
        {
            return Catalog.failure();
        }
        List<ObjectNode> list = history.computeIfAbsent(form.get("udid") + "|" + form.get("deviceid"), k -> new ArrayList<>());
        list.removeIf(e -> e.get("videoid").asLong() == entry.get("videoid").asLong());
        list.add(0, entry);
        return Catalog.success();
    }

    private synchronized JsonNode history(Map<String, String> form)
    {
        ObjectNode answer = Catalog.success();
        answer.putObject("info").putArray("list")
                .addAll(history.getOrDefault(form.get("udid") + "|" + form.get("deviceid"), List.of()));
        return answer;
    }

    private static void parseForm(String encoded, Map<String, String> form)
    {
        if (encoded == null || encoded.isEmpty())
        {
            return;
        }
        for (String pair : encoded.split("&"))
        {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Sends the bytes, or a 404 when there are none. */
    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException
    {
        if (bytes == null)
        {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }

    /** A small PNG of one solid colour, chosen from the name. */
    static byte[] png(String name) throws IOException
    {
        int width = 32;
        int height = 18;
        int rgb = 0x404040 | (name.hashCode() & 0xbfbfbf);
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels))
        {
            for (int y = 0; y < height; y++)
            {
                deflate.write(0);
                for (int x = 0; x < width; x++)
                {
                    deflate.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.write(new byte[] {8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException
    {
        DataOutputStream out = new DataOutputStream(png);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** Runs the stand-in on its own (port as the first argument, else a free one) and prints its URL. */
    public static void main(String[] args) throws IOException
    {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("server stand-in at " + server.baseUrl());
    }
}
