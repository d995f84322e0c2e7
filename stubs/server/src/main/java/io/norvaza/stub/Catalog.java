// Stand-in for the backend service (the streaming API the app logs in to), which cannot be had here.
// This file holds its catalogue: everything is read from the one data file, stub/data.json, and the
// TV guide is generated from that file's rule (each channel repeats its titles in fixed slots).
package io.norvaza.stub;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** The data file, as plain classes (JSON keys are the snake_case forms of the field names). */
public final class Catalog {

    public static final class Service {
        public String name, color, logoSmall, logoLarge;
        public boolean adults, movies, tvshows, livetv, tvguide;
    }

    public static final class User {
        public int id, owner;
        public String username, password, accountName, registeredDate, expirationDate;
        public String country, region, city;
        public boolean active;
    }

    public static final class Category {
        public int id;
        public String name;
    }

    /** A movie or a TV show; seasons is empty for movies. */
    public static final class Title {
        public String imdbId, title, released, director, genres, runtime, rank, votes, plot, poster, fanart;
        public int year;
        public List<Integer> categories = new ArrayList<>();
        /** Language label shown by the app -> language code of the subtitle lines. */
        public Map<String, String> subtitles;
        public List<Season> seasons = new ArrayList<>();

        public Episode episode(int season, int episode) {
            for (Season s : seasons) {
                if (s.number != season) continue;
                for (Episode e : s.episodes) if (e.episode == episode) return e;
            }
            return null;
        }
    }

    /** count numbered copies of template: ids template.imdbId + 001.., titles "template.title 1".. */
    public static final class Series {
        public int count;
        public Title template;
    }

    public static final class Season {
        public int number;
        public List<Episode> episodes = new ArrayList<>();
    }

    public static final class Episode {
        public int episode;
        public String title, released, duration, screenshot, plot;
    }

    public static final class Channel {
        public String epgId, name, logo;
        public int category, slotMinutes;
        public List<Show> programmes = new ArrayList<>();
    }

    /** One entry of a channel's rotation. */
    public static final class Show {
        public String title, desc;
    }

    /** One generated programme; times are epoch milliseconds, UTC. */
    public static final class Programme {
        public final Channel channel;
        public final String title, desc;
        public final long start, stop;

        Programme(Channel channel, Show show, long start, long stop) {
            this.channel = channel;
            this.title = show.title;
            this.desc = show.desc;
            this.start = start;
            this.stop = stop;
        }
    }

    public Service service;
    public int tokenDays;
    public List<User> users = new ArrayList<>();
    public List<Category> movieCategories = new ArrayList<>();
    public List<Category> tvshowCategories = new ArrayList<>();
    public List<Category> livetvCategories = new ArrayList<>();
    public Map<String, List<String>> subtitleLines;
    public List<Series> movieSeries = new ArrayList<>();
    public List<Title> movies = new ArrayList<>();
    public List<Title> tvshows = new ArrayList<>();
    public List<Channel> channels = new ArrayList<>();

    static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    static Catalog load() throws IOException {
        try (InputStream in = Catalog.class.getResourceAsStream("/stub/data.json")) {
            if (in == null) throw new IOException("stub/data.json is not on the class path");
            Catalog catalog = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Catalog.class);
            for (Series series : catalog.movieSeries) {
                for (int i = 1; i <= series.count; i++) {
                    Title title = GSON.fromJson(GSON.toJson(series.template), Title.class);
                    title.imdbId += String.format("%03d", i);
                    title.title += " " + i;
                    catalog.movies.add(title);
                }
            }
            return catalog;
        }
    }

    public User user(String username) {
        for (User u : users) if (u.username.equals(username)) return u;
        return null;
    }

    public Title movie(String imdbId) {
        return find(movies, imdbId);
    }

    public Title tvshow(String imdbId) {
        return find(tvshows, imdbId);
    }

    private static Title find(List<Title> titles, String imdbId) {
        for (Title t : titles) if (t.imdbId.equals(imdbId)) return t;
        return null;
    }

    public Channel channel(String epgId) {
        for (Channel c : channels) if (c.epgId.equals(epgId)) return c;
        return null;
    }

    static boolean hasCategory(List<Category> categories, int id) {
        for (Category c : categories) if (c.id == id) return true;
        return false;
    }

    String liveCategoryName(int id) {
        for (Category c : livetvCategories) if (c.id == id) return c.name;
        return "";
    }

    // ---- the TV guide -------------------------------------------------------------------------

    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /** The guide covers midnight UTC yesterday up to midnight UTC after tomorrow, moving with the clock. */
    static long guideStart(long now) {
        return (now / DAY - 1) * DAY;
    }

    static long guideEnd(long now) {
        return (now / DAY + 2) * DAY;
    }

    /**
     * The programmes of a channel that overlap [from, to), within the guide's days. Slots are counted
     * from the epoch, so a slot keeps its title whatever day the guide is asked on.
     */
    static List<Programme> programmes(Channel channel, long from, long to, long now) {
        List<Programme> result = new ArrayList<>();
        long slot = channel.slotMinutes * MINUTE;
        from = Math.max(from, guideStart(now));
        to = Math.min(to, guideEnd(now));
        for (long start = from - Math.floorMod(from, slot); start < to; start += slot) {
            Show show = channel.programmes.get((int) ((start / slot) % channel.programmes.size()));
            result.add(new Programme(channel, show, start, start + slot));
        }
        return result;
    }

    static List<Programme> wholeGuide(Channel channel, long now) {
        return programmes(channel, guideStart(now), guideEnd(now), now);
    }

    /** Times as the app parses them: yyyyMMddHHmmss in UTC. */
    static String epgTime(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }
}
