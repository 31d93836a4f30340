/*
 * Loads catalog.json once, in the constructor, and indexes its songs, groups, home slots and
 * channels in insertion-ordered maps keyed by their id, groupid or num fields, so each list built
 * from those maps follows the file's order. Each answer method builds a new Jackson tree from
 * those maps and the caller's values. The shared helpers header, group and songList shape group
 * headers and song entries, and success or failure set the msg and res fields. Image and video
 * URLs are the baseUrl given at construction plus a name derived from an id; for example, song 5
 * gives img/song-5.png and video/5.mp4. Request values go through parseLong, which turns null,
 * blank or non-numeric text into -1, and an id missing from the maps makes slot, groupSongs and
 * groupInfo answer with failure.
 */
package com.dorronex.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in for the app's servers: the answers of both versions' APIs, computed from
 * the one catalog file (catalog.json beside this class) and the request's values. Image and
 * video URLs name the placeholders that StubServer serves under /img/ and /video/.
 */
final class Catalog
{
    static final ObjectMapper JSON = new ObjectMapper();

    private final JsonNode data;
    private final String baseUrl;
    private final Map<Long, JsonNode> songs = new LinkedHashMap<>();
    private final Map<Integer, JsonNode> groups = new LinkedHashMap<>();
    private final Map<Integer, JsonNode> slots = new LinkedHashMap<>();
    private final Map<Integer, JsonNode> channels = new LinkedHashMap<>();

    Catalog(String baseUrl) throws IOException
    {
        this.baseUrl = baseUrl;
        try (InputStream in = Catalog.class.getResourceAsStream("catalog.json"))
        {
            data = JSON.readTree(in);
        }
        data.get("songs").forEach(s -> songs.put(s.get("id").asLong(), s));
        data.get("groups").forEach(g -> groups.put(g.get("groupid").asInt(), g));
        data.get("home").forEach(h -> slots.put(h.get("num").asInt(), h));
        data.get("channels").forEach(c -> channels.put(c.get("id").asInt(), c));
    }

    JsonNode song(long id)
    {
        return songs.get(id);
    }

    String imageUrl(String name)
    {
        return baseUrl + "img/" + name + ".png";
    }

    // ---- the current version (Jackson-typed fields) ----

    /** tvStart.php: the home slots and, as videobox, the group of slot 1. */
    ObjectNode start()
    {
        ObjectNode answer = success();
        ArrayNode list = answer.putArray("list");
        for (JsonNode slot : slots.values())
        {
            int num = slot.get("num").asInt();
            JsonNode group = groups.get(slot.get("groupid").asInt());
            list.addObject()
                    .put("num", (long) num)
                    .put("groupid", group.get("groupid").asInt())
                    .put("songnum", group.get("songs").size())
                    .put("text", slot.get("text").asText())
                    .put("image", imageUrl("home-" + num))
                    .put("imageV2", imageUrl("home-" + num + "-v2"));
        }
        JsonNode first = slots.get(1);
        answer.set("videobox", group(groups.get(first.get("groupid").asInt())));
        return answer;
    }

    /** tvplayyunying.php: the group of home slot id (2..7 covers, 8 animation). */
    ObjectNode slot(int id)
    {
        JsonNode slot = slots.get(id);
        if (slot == null)
        {
            ObjectNode answer = failure();
            answer.putArray("list");
            return answer;
        }
        ObjectNode answer = group(groups.get(slot.get("groupid").asInt()));
        return answer.put("msg", "SUCCESS").put("res", "1");
    }

    /** getallsong.php: every group with its songs, and the albums among them. */
    ObjectNode allSongs()
    {
        ObjectNode answer = success();
        ObjectNode album = answer.putObject("allalbum");
        ArrayNode albums = JSON.createArrayNode();
        ArrayNode list = answer.putArray("list");
        for (JsonNode group : groups.values())
        {
            ObjectNode entry = header(group).put("songnum", group.get("songs").size());
            entry.set("list", songList(group.get("songs")));
            list.add(entry.put("isAlbum", group.get("album").asBoolean()));
            if (group.get("album").asBoolean())
            {
                albums.add(header(group));
            }
        }
        album.put("albumnum", albums.size()).put("albumname", data.get("albumName").asText());
        album.set("list", albums);
        return answer;
    }

    /** tvGetalbumsong.php: one group, whole, as videobox. */
    ObjectNode groupSongs(int groupid)
    {
        JsonNode group = groups.get(groupid);
        if (group == null)
        {
            return failure();
        }
        ObjectNode answer = success();
        answer.set("videobox", group(group));
        return answer;
    }

    /** tvgetgroupList.php: the album groups' headers. */
    ObjectNode groupList()
    {
        ObjectNode answer = success();
        ArrayNode list = answer.putArray("group_list");
        groups.values().stream().filter(g -> g.get("album").asBoolean()).forEach(g -> list.add(header(g)));
        return answer;
    }

    /** tvgetgroupInfo.php: the songs of one group, two levels down. */
    ObjectNode groupInfo(int groupId)
    {
        JsonNode group = groups.get(groupId);
        if (group == null)
        {
            return failure();
        }
        ObjectNode answer = success();
        answer.putObject("res_list").set("list", songList(group.get("songs")));
        return answer;
    }

    /** One play record as tvgetplayrecord.php lists it, or null if the song is not in the catalog. */
    ObjectNode historyEntry(Map<String, String> posted, long date)
    {
        JsonNode song = songs.get(parseLong(posted.get("videoid")));
        if (song == null)
        {
            return null;
        }
        return JSON.createObjectNode()
                .put("classid", (int) parseLong(posted.get("classid")))
                .put("date", (int) date)
                .put("deadline", song.get("deadline").asInt())
                .put("groupid", (int) parseLong(posted.get("groupid")))
                .put("img", imageUrl("song-" + song.get("id").asLong()))
                .put("videoName", song.get("title").asText())
                .put("videoid", song.get("id").asLong())
                .put("watchtime", (int) parseLong(posted.get("watchtime")));
    }

    private ObjectNode group(JsonNode group)
    {
        ObjectNode answer = header(group).put("desc", group.get("desc").asText());
        answer.set("list", songList(group.get("songs")));
        return answer;
    }

    private ObjectNode header(JsonNode group)
    {
        int groupid = group.get("groupid").asInt();
        return JSON.createObjectNode()
                .put("classid", group.get("classid").asInt())
                .put("groupid", groupid)
                .put("groupLogo", imageUrl("group-" + groupid))
                .put("groupName", group.get("groupName").asText());
    }

    private ArrayNode songList(JsonNode ids)
    {
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode id : ids)
        {
            JsonNode song = songs.get(id.asLong());
            list.addObject()
                    .put("id", song.get("id").asLong())
                    .put("img", imageUrl("song-" + id.asLong()))
                    .put("title", song.get("title").asText())
                    .put("videourl", baseUrl + "video/" + id.asLong() + ".mp4");
        }
        return list;
    }

    // ---- the earlier version (every value a string, msg "SUCCESS") ----

    /** getTVChannelList.php: the channels; images relative to baseurl. */
    ObjectNode channels()
    {
        ObjectNode answer = success().put("baseurl", baseUrl + "img/");
        ArrayNode list = answer.putArray("list");
        for (JsonNode channel : channels.values())
        {
            String id = channel.get("id").asText();
            list.addObject()
                    .put("id", id)
                    .put("vn", channel.get("vn").asText())
                    .put("img", "channel-" + id + ".png")
                    .put("vc", channel.get("vc").asText())
                    .put("mod", channel.get("mod").asText());
        }
        return answer;
    }

    /**
     * getTVTopicInfo.php and getIndexforTV.php: the songs of topic tid: -1 the carousel, -2 the
     * recommended, 2 every song, else the channel of that id (none for an unknown one).
     */
    ObjectNode topic(String tid, int videoBytes)
    {
        JsonNode ids;
        if ("-1".equals(tid))
        {
            ids = data.get("carousel");
        }
        else if ("-2".equals(tid))
        {
            ids = data.get("recommended");
        }
        else if ("2".equals(tid))
        {
            ids = JSON.valueToTree(songs.keySet());
        }
        else
        {
            JsonNode channel = channels.get((int) parseLong(tid));
            ids = channel == null ? JSON.createArrayNode() : channel.get("songs");
        }
        ObjectNode answer = success().put("baseurl", baseUrl + "img/").put("uuid", data.get("uuid").asText());
        ArrayNode list = answer.putArray("list");
        for (JsonNode id : ids)
        {
            JsonNode song = songs.get(id.asLong());
            list.addObject()
                    .put("id", id.asText())
                    .put("vuid", "vu" + id.asText())
                    .put("vn", song.get("title").asText())
                    .put("img", "song-" + id.asText() + ".png")
                    .put("oriimg", "song-" + id.asText() + "-wide.png")
                    .put("vsize", String.valueOf(videoBytes))
                    .put("vdu", song.get("seconds").asText());
        }
        return answer;
    }

    static ObjectNode success()
    {
        return JSON.createObjectNode().put("msg", "SUCCESS").put("res", "1");
    }

    static ObjectNode failure()
    {
        return JSON.createObjectNode().put("msg", "FAIL").put("res", "0");
    }

    static long parseLong(String value)
    {
        try
        {
            return Long.parseLong(value == null ? "" : value.trim());
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }
}
