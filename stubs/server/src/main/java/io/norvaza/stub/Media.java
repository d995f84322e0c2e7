// Stand-in for the backend service's side hosts (playlist, XMLTV guide, guide slices, images,
// video, live HLS and subtitles), which cannot be had here. Everything outside /api/ is answered here.
package io.norvaza.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.norvaza.stub.Catalog.Channel;
import io.norvaza.stub.Catalog.Programme;
import io.norvaza.stub.Catalog.Title;
import io.norvaza.stub.StubServer.Failure;
import io.norvaza.stub.StubServer.Reply;
import io.norvaza.stub.StubServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

final class Media {

    /** The live stream loops over these MPEG-TS segments, 2 seconds each. */
    private static final int SEGMENTS = 4, SEGMENT_SECONDS = 2, WINDOW = 4;
    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9._-]+");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final Catalog catalog;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** See StubServer.throttleVideo. */
    volatile int videoBytesPerSecond;

    Media(Catalog catalog) {
        this.catalog = catalog;
    }

    Reply handle(Request r) {
        long now = System.currentTimeMillis();
        List<String> seg = r.segments;
        String first = seg.isEmpty() ? "" : seg.get(0);
        if (r.is("playlist.m3u")) return Reply.text("audio/x-mpegurl", playlist(r));
        if (r.is("epg.xml")) return Reply.text("application/xml", xmltv(catalog, r, Catalog.guideStart(now), Catalog.guideEnd(now)));
        if (r.is("epg.xml.gz")) return gzip(xmltv(catalog, r, Catalog.guideStart(now), Catalog.guideEnd(now)));
        if (first.equals("images") && seg.size() > 1) return image(r);
        if (r.is("guide", null, null, null) && r.seg(3).endsWith(".json")) return guideSlice(r, now);
        if (r.is("live", null) && r.seg(1).endsWith(".m3u8")) return livePlaylist(r, now);
        if (r.is("live", null, null) && r.seg(2).endsWith(".ts")) return liveSegment(r);
        if (first.equals("media")) return video(r);
        if (first.equals("subs")) return subtitles(r);
        throw new Failure(404, "Nothing at " + r.rawPath);
    }

    // ---- link mode: M3U playlist and XMLTV guide ---------------------------------------------

    /** One #EXTINF entry per channel (tvg-type="live"), the stream URL on the next line. */
    private String playlist(Request r) {
        StringBuilder m3u = new StringBuilder("#EXTM3U x-tvg-url=\"" + r.base + "/epg.xml\"\n");
        for (Channel c : catalog.channels) {
            m3u.append("#EXTINF:-1 tvg-id=\"").append(c.epgId).append("\" tvg-name=\"").append(c.name)
                    .append("\" tvg-logo=\"").append(Api.image(r, c.logo))
                    .append("\" group-title=\"").append(catalog.liveCategoryName(c.category))
                    .append("\" tvg-type=\"live\",").append(c.name).append('\n')
                    .append(r.base).append("/live/").append(c.epgId).append(".m3u8\n");
        }
        return m3u.toString();
    }

    /** XMLTV: every channel, then the programmes overlapping [from, to), grouped by channel in the same order. */
    static String xmltv(Catalog catalog, Request r, long from, long to) {
        long now = System.currentTimeMillis();
        List<Channel> channels = new ArrayList<>(catalog.channels);
        channels.sort(Comparator.comparing(c -> c.epgId));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<tv generator-info-name=\"").append(xml(catalog.service.name))
                .append("\" generator-info-url=\"").append(r.base).append("/\">\n");
        for (Channel c : channels) {
            xml.append("  <channel id=\"").append(xml(c.epgId)).append("\"><display-name lang=\"en\">")
                    .append(xml(c.name)).append("</display-name><icon src=\"").append(xml(Api.image(r, c.logo)))
                    .append("\"/></channel>\n");
        }
        for (Channel c : channels) {
            for (Programme p : Catalog.programmes(c, from, to, now)) {
                xml.append("  <programme channel=\"").append(xml(c.epgId)).append("\" start=\"")
                        .append(Catalog.epgTime(p.start)).append(" +0000\" stop=\"").append(Catalog.epgTime(p.stop))
                        .append(" +0000\"><title lang=\"en\">").append(xml(p.title)).append("</title><desc lang=\"en\">")
                        .append(xml(p.desc)).append("</desc></programme>\n");
            }
        }
        return xml.append("</tv>\n").toString();
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A .gz file (no Content-Encoding: the app gunzips it itself, by the URL's ending). */
    static Reply gzip(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "application/gzip", bytes.toByteArray());
    }

    // ---- the TV guide's slices ------------------------------------------------------------------

    /**
     * guide/{category}/{anchor}/{slice}.json, the link that api/epg/{category}/{tz}/{slice} hands out:
     * per channel of the category, the programmes overlapping the 10 hours from anchor (epoch minutes)
     * + slice * 10 hours. Shaped as EpgResponse: {"data":{"<epg id>":[programme...]}}.
     */
    private Reply guideSlice(Request r, long now) {
        int category = Api.number(r.seg(1), "category id");
        if (!Catalog.hasCategory(catalog.livetvCategories, category)) throw new Failure(404, "No category " + category);
        long anchor = Api.number(r.seg(2), "start") * Catalog.MINUTE;
        int slice = Api.number(r.seg(3).substring(0, r.seg(3).length() - ".json".length()), "slice");
        long from = anchor + slice * Api.SLICE;
        Map<String, Object> data = new LinkedHashMap<>();
        for (Channel c : catalog.channels) {
            if (c.category != category) continue;
            List<Object> programmes = new ArrayList<>();
            for (Programme p : Catalog.programmes(c, from, from + Api.SLICE, now)) programmes.add(Api.programme(p));
            data.put(c.epgId, programmes);
        }
        return Reply.json(200, Api.map("data", data, "message", "ok", "success", true));
    }

    // ---- images -------------------------------------------------------------------------------

    /**
     * images/NAME, or images/BASE64 where BASE64 is the app's resize request
     * {"key":"NAME","edits":{"resize":{"width":N}}} (the image is served at its own size).
     */
    private Reply image(Request r) {
        String rest = URLDecoder.decode(r.rawPath.substring("/images/".length()).replace("+", "%2B"), StandardCharsets.UTF_8);
        String name = rest;
        if (!NAME.matcher(rest).matches() || resource("images/" + rest) == null) {
            try {
                JsonObject request = JsonParser.parseString(
                        new String(Base64.getDecoder().decode(rest), StandardCharsets.UTF_8)).getAsJsonObject();
                name = request.get("key").getAsString();
            } catch (RuntimeException e) {
                throw new Failure(404, "No image " + rest);
            }
        }
        byte[] png = NAME.matcher(name).matches() ? resource("images/" + name) : null;
        if (png == null) throw new Failure(404, "No image " + name);
        return new Reply(200, "image/png", png);
    }

    // ---- video --------------------------------------------------------------------------------

    /** media/movie/ID.mp4, media/trailer/ID.mp4, media/tvshow/ID/SEASON/EPISODE.mp4: the one small MP4, with ranges. */
    private Reply video(Request r) {
        String last = r.seg(r.segments.size() - 1);
        if (!last.endsWith(".mp4")) throw new Failure(404, "Nothing at " + r.rawPath);
        String id = r.is("media", null, null) ? last.substring(0, last.length() - 4) : r.segments.size() == 5 ? r.seg(2) : "";
        Title t = r.is("media", "tvshow", null, null, null) ? catalog.tvshow(id)
                : r.is("media", "movie", null) ? catalog.movie(id)
                : r.is("media", "trailer", null) ? (catalog.movie(id) != null ? catalog.movie(id) : catalog.tvshow(id)) : null;
        if (t == null) throw new Failure(404, "No title at " + r.rawPath);
        if (r.segments.size() == 5) {
            int episode = Api.number(last.substring(0, last.length() - 4), "episode");
            if (t.episode(Api.number(r.seg(3), "season"), episode) == null) throw new Failure(404, "No episode at " + r.rawPath);
        }
        Reply reply = ranged(r, "video/mp4", resource("media/movie.mp4"));
        reply.bytesPerSecond = videoBytesPerSecond;
        return reply;
    }

    /** Honours one "Range: bytes=a-b" (players seek with it). */
    private static Reply ranged(Request r, String type, byte[] body) {
        String range = r.header("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        Reply reply;
        if (m == null || !m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            reply = new Reply(200, type, body);
        } else {
            long start, end;
            if (m.group(1).isEmpty()) {
                start = Math.max(0, body.length - Long.parseLong(m.group(2)));
                end = body.length - 1;
            } else {
                start = Long.parseLong(m.group(1));
                end = m.group(2).isEmpty() ? body.length - 1 : Math.min(Long.parseLong(m.group(2)), body.length - 1);
            }
            if (start >= body.length || start > end) {
                reply = new Reply(416, type, new byte[0]);
                reply.headers.put("Content-Range", "bytes */" + body.length);
            } else {
                reply = new Reply(206, type, Arrays.copyOfRange(body, (int) start, (int) end + 1));
                reply.headers.put("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
            }
        }
        reply.headers.put("Accept-Ranges", "bytes");
        return reply;
    }

    // ---- live HLS -----------------------------------------------------------------------------

    /**
     * live/ID.m3u8: a live media playlist whose window moves with the clock. Segment k plays file
     * k mod 4; each new loop is marked as a discontinuity, as its timestamps start again.
     */
    private Reply livePlaylist(Request r, long now) {
        String id = r.seg(1).substring(0, r.seg(1).length() - ".m3u8".length());
        if (catalog.channel(id) == null) throw new Failure(404, "No channel " + id);
        long last = now / 1000 / SEGMENT_SECONDS, first = last - WINDOW + 1;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n")
                .append("#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n')
                .append("#EXT-X-DISCONTINUITY-SEQUENCE:").append(first / SEGMENTS).append('\n');
        for (long k = first; k <= last; k++) {
            if (k % SEGMENTS == 0 && k != first) m3u8.append("#EXT-X-DISCONTINUITY\n");
            m3u8.append("#EXTINF:").append(SEGMENT_SECONDS).append(".000,\n").append(id).append('/').append(k).append(".ts\n");
        }
        return new Reply(200, "application/vnd.apple.mpegurl", m3u8.toString().getBytes(StandardCharsets.UTF_8));
    }

    private Reply liveSegment(Request r) {
        if (catalog.channel(r.seg(1)) == null) throw new Failure(404, "No channel " + r.seg(1));
        String name = r.seg(2);
        long k = Api.number(name.substring(0, name.length() - 3), "segment");
        return new Reply(200, "video/mp2t", resource("media/live" + (k % SEGMENTS) + ".ts"));
    }

    // ---- subtitles ----------------------------------------------------------------------------

    /**
     * subs/movie/ID/LANG.srt and subs/tvshow/ID/SEASON/EPISODE/LANG.srt: SubRip cues over the
     * video's 10 seconds, the title first, then the language's lines from the data file.
     */
    private Reply subtitles(Request r) {
        String last = r.seg(r.segments.size() - 1);
        String code = last.endsWith(".srt") ? last.substring(0, last.length() - 4) : "";
        Title t = r.is("subs", "movie", null, null) ? catalog.movie(r.seg(2))
                : r.is("subs", "tvshow", null, null, null, null) ? catalog.tvshow(r.seg(2)) : null;
        if (t == null || !t.subtitles.containsValue(code)) throw new Failure(404, "No subtitles at " + r.rawPath);
        String heading = t.title;
        if (r.segments.size() == 6) {
            int season = Api.number(r.seg(3), "season"), episode = Api.number(r.seg(4), "episode");
            Catalog.Episode e = t.episode(season, episode);
            if (e == null) throw new Failure(404, "No episode at " + r.rawPath);
            heading += " S" + season + "E" + episode + ": " + e.title;
        }
        List<String> lines = new ArrayList<>();
        lines.add(heading);
        lines.addAll(catalog.subtitleLines.getOrDefault(code, List.of()));
        StringBuilder srt = new StringBuilder();
        for (int i = 0; i < lines.size() && i < 5; i++) {
            srt.append(i + 1).append('\n').append(cueTime(i * 2000 + 200)).append(" --> ")
                    .append(cueTime(i * 2000 + 1800)).append('\n').append(lines.get(i)).append("\n\n");
        }
        return Reply.text("application/x-subrip", srt.toString());
    }

    private static String cueTime(long ms) {
        return String.format("%02d:%02d:%02d,%03d", ms / 3_600_000, ms / 60_000 % 60, ms / 1000 % 60, ms % 1000);
    }

    // ---- files --------------------------------------------------------------------------------

    private byte[] resource(String path) {
        return files.computeIfAbsent(path, p -> {
            try (InputStream in = Media.class.getResourceAsStream("/stub/" + p)) {
                return in == null ? null : in.readAllBytes();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
