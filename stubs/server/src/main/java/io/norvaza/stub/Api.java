// Stand-in for the backend service (the streaming API the app logs in to), which cannot be had here.
// This file answers the routes under /api/ that the app's Retrofit interfaces call, with per-user
// state (tokens, favourites, watch history) kept in memory.
package io.norvaza.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.norvaza.stub.Catalog.Category;
import io.norvaza.stub.Catalog.Channel;
import io.norvaza.stub.Catalog.Episode;
import io.norvaza.stub.Catalog.Programme;
import io.norvaza.stub.Catalog.Season;
import io.norvaza.stub.Catalog.Title;
import io.norvaza.stub.StubServer.Failure;
import io.norvaza.stub.StubServer.Reply;
import io.norvaza.stub.StubServer.Request;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers the app's /api/ calls from a Catalog with in-memory state. handle lets login and the
 * gzipped XMLTV guide through without a token; every other request must carry a Bearer token that
 * authorize matches to an unexpired Session. route then picks the handler by path segments and
 * method, under a lock on that user's UserState. Each reply is an ordered map from map(), usually
 * wrapped with data, message and success, and each error is a thrown Failure with an HTTP status.
 * Tokens, favourites and saved positions (episodes keyed season "x" episode) last until reset.
 */
final class Api {

    /** Slices of the TV guide are 10 hours wide, as the app's guide loads one per 10000 px (1000 px an hour). */
    static final long SLICE = 10 * Catalog.HOUR;

    private static final class Session {
        final String token, username;
        final long expires;

        Session(String token, String username, long expires) {
            this.token = token;
            this.username = username;
            this.expires = expires;
        }
    }

    /** A saved position; the key of an episode is "SxE". */
    private static final class Position {
        int season, episode, seconds;
        boolean watched;
    }

    private static final class UserState {
        final Map<String, Map<String, String>> favourites = new LinkedHashMap<>();
        final Map<String, Position> movies = new LinkedHashMap<>();
        final Map<String, Map<String, Position>> episodes = new LinkedHashMap<>();
    }

    private final Catalog catalog;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, UserState> states = new ConcurrentHashMap<>();

    Api(Catalog catalog) {
        this.catalog = catalog;
    }

    Reply handle(Request r) {
        if (r.is("api", "login")) return login(r);
        if (r.is("api", "epg", null, null, null) && r.seg(4).endsWith(".xml.gz")) return xmlGuide(r);
        Session session = authorize(r);
        synchronized (state(session.username)) {
            return route(r, session);
        }
    }

    private Reply route(Request r, Session session) {
        String m = r.method, user = session.username;
        if (r.is("api", "logout") && m.equals("GET")) {
            sessions.remove(session.token);
            return ok(map("data", new ArrayList<>(), "message", "Logged out", "success", true));
        }
        if (r.is("api", "user") && m.equals("GET")) return user(r, user);
        if (r.segments.size() > 1 && r.seg(1).equals("info") && m.equals("GET")) return info(r);
        if (r.segments.size() > 1 && r.seg(1).equals("play") && m.equals("GET")) return play(r);
        if (r.segments.size() > 1 && r.seg(1).equals("subtitles") && m.equals("GET")) return subtitles(r);
        if (r.is("api", "favorite", null) && m.equals("GET")) return favouriteList(user, r.seg(2));
        if (r.is("api", "favorite", null, null)) return favouriteChange(r, user);
        if (r.is("api", "history", null) && m.equals("GET")) return history(user, r.seg(2));
        if (r.segments.size() > 2 && r.seg(1).equals("history") && m.equals("PUT")) return historySave(r, user);
        if (r.segments.size() > 1 && r.seg(1).equals("epg") && m.equals("GET")) return epg(r);
        throw new Failure(404, "No route " + m + " " + r.rawPath);
    }

    // ---- login and account --------------------------------------------------------------------

    private Reply login(Request r) {
        if (!r.method.equals("POST")) throw new Failure(405, "login takes a POST");
        String username, password;
        try (InputStreamReader in = new InputStreamReader(r.exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = JsonParser.parseReader(in).getAsJsonObject();
            username = body.get("username").getAsString();
            password = body.get("password").getAsString();
        } catch (IOException | RuntimeException e) {
            throw new Failure(400, "The body must be JSON: {\"username\":...,\"password\":...}");
        }
        Catalog.User u = catalog.user(username);
        if (u == null || !u.password.equals(password)) throw new Failure(401, "Wrong username or password");
        if (!u.active) throw new Failure(403, "This account is disabled");
        if (LocalDate.parse(u.expirationDate).isBefore(LocalDate.now())) throw new Failure(410, "This subscription has expired");

        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        long expires = System.currentTimeMillis() + catalog.tokenDays * Catalog.DAY;
        sessions.put(token.toString(), new Session(token.toString(), u.username, expires));

        Catalog.Service s = catalog.service;
        Map<String, Object> service = map("name", s.name, "color", s.color, "website", r.base + "/",
                "logo_small", image(r, s.logoSmall), "logo_large", image(r, s.logoLarge),
                "adults", s.adults, "movies", s.movies, "tvshows", s.tvshows, "livetv", s.livetv, "tvguide", s.tvguide);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return ok(map("data", map("token", token.toString(), "token_type", "Bearer",
                "expires_at", f.format(new Date(expires)), "service", service), "message", "Logged in", "success", true));
    }

    /** "Authorization: Bearer <token>" with a token from login; anything else is a 401. */
    private Session authorize(Request r) {
        String header = r.header("Authorization");
        String[] parts = header == null ? new String[0] : header.trim().split("\\s+");
        Session s = parts.length == 2 && parts[0].equalsIgnoreCase("Bearer") ? sessions.get(parts[1]) : null;
        if (s == null) throw new Failure(401, "Missing or unknown token");
        if (s.expires < System.currentTimeMillis()) {
            sessions.remove(parts[1]);
            throw new Failure(401, "The token has expired");
        }
        return s;
    }

    private Reply user(Request r, String username) {
        Catalog.User u = catalog.user(username);
        String ip = r.exchange.getRemoteAddress().getAddress().getHostAddress();
        List<Object> display = new ArrayList<>(Arrays.asList(map("Account", u.accountName), map("Username", u.username),
                map("Status", u.active ? "Active" : "Disabled"), map("Registered", u.registeredDate),
                map("Expires", u.expirationDate)));
        return ok(map("data", map("id", u.id, "owner", u.owner, "username", u.username, "account_name", u.accountName,
                "active", u.active, "registered_date", u.registeredDate, "expiration_date", u.expirationDate, "ip", ip,
                "geo", map("ip", ip, "country", u.country, "region", u.region, "city", u.city),
                "display", display), "message", "ok", "success", true));
    }

    // ---- catalogue ----------------------------------------------------------------------------

    private Reply info(Request r) {
        long now = System.currentTimeMillis();
        if (r.is("api", "info", "movies", "categories")) return data(categories(catalog.movieCategories));
        if (r.is("api", "info", "tvshow", "categories")) return data(categories(catalog.tvshowCategories));
        if (r.is("api", "info", "livetv", "categories")) return data(categories(catalog.livetvCategories));
        if (r.is("api", "info", "movies", "items", null, null, null)) return page(r, catalog.movies, catalog.movieCategories);
        if (r.is("api", "info", "tvshow", "items", null, null, null)) return page(r, catalog.tvshows, catalog.tvshowCategories);
        if (r.is("api", "info", "movies", null)) return data(titles(r, byIds(catalog.movies, r.seg(3))));
        if (r.is("api", "info", "tvshows", null)) return data(titles(r, byIds(catalog.tvshows, r.seg(3))));
        if (r.is("api", "info", "movie", "search", null)) return data(titles(r, search(catalog.movies, r.seg(4))));
        if (r.is("api", "info", "tvshow", "search", null)) return data(titles(r, search(catalog.tvshows, r.seg(4))));
        if (r.is("api", "info", "livetv", "categories", null)) {
            List<Object> out = new ArrayList<>();
            for (String id : StubServer.commaList(r.seg(4))) {
                int category = number(id, "category id");
                for (Channel c : catalog.channels) if (c.category == category) out.add(channel(r, c, now));
            }
            return data(out);
        }
        if (r.is("api", "info", "livetv", "epg", null)) {
            List<Object> out = new ArrayList<>();
            for (String id : StubServer.commaList(r.seg(4))) {
                Channel c = catalog.channel(id);
                if (c != null) out.add(channel(r, c, now));
            }
            return data(out);
        }
        if (r.is("api", "info", "livetv", "search", null)) {
            List<Object> out = new ArrayList<>();
            String keyword = r.seg(4).toLowerCase(Locale.ROOT);
            for (Channel c : catalog.channels) {
                if (c.name.toLowerCase(Locale.ROOT).contains(keyword)) out.add(channel(r, c, now));
            }
            return data(out);
        }
        throw new Failure(404, "No route " + r.rawPath);
    }

    private static List<Object> categories(List<Category> categories) {
        List<Object> out = new ArrayList<>();
        for (Category c : categories) out.add(map("id", c.id, "name", c.name));
        return out;
    }

    /** items/{category}/{offset}/{limit}: a page of one category, in data-file order. */
    private Reply page(Request r, List<Title> all, List<Category> categories) {
        int category = number(r.seg(4), "category id");
        int offset = number(r.seg(5), "offset");
        int limit = number(r.seg(6), "limit");
        if (!Catalog.hasCategory(categories, category)) throw new Failure(404, "No category " + category);
        List<Title> inCategory = new ArrayList<>();
        for (Title t : all) if (t.categories.contains(category)) inCategory.add(t);
        int from = Math.min(offset, inCategory.size());
        int to = (int) Math.min((long) offset + limit, inCategory.size());
        List<Title> page = inCategory.subList(from, to);
        return ok(map("data", map("infos", titles(r, page)), "message", "ok", "success", true));
    }

    private static List<Title> byIds(List<Title> all, String ids) {
        List<Title> out = new ArrayList<>();
        for (String id : StubServer.commaList(ids)) {
            for (Title t : all) if (t.imdbId.equals(id)) out.add(t);
        }
        return out;
    }

    private static List<Title> search(List<Title> all, String keyword) {
        List<Title> out = new ArrayList<>();
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        for (Title t : all) if (t.title.toLowerCase(Locale.ROOT).contains(k)) out.add(t);
        return out;
    }

    private List<Object> titles(Request r, List<Title> titles) {
        List<Object> out = new ArrayList<>();
        for (Title t : titles) out.add(title(r, t));
        return out;
    }

    private Map<String, Object> title(Request r, Title t) {
        boolean show = !t.seasons.isEmpty();
        Map<String, Object> meta = map("imdb_id", t.imdbId, "title", t.title, "year", String.valueOf(t.year),
                "released", t.released, "poster", image(r, t.poster), "fanart", image(r, t.fanart),
                "plot", t.plot, "director", t.director, "genres", t.genres, "runtime", t.runtime,
                "rank", t.rank, "votes", t.votes, "trailer", r.base + "/media/trailer/" + t.imdbId + ".mp4",
                "type", show ? 2 : 1);
        Map<String, Object> item = map("imdb_id", t.imdbId, "title", t.title, "released", t.released,
                "year", t.year, "type", show ? "tvshow" : "movie", "meta", meta);
        if (show) {
            List<Integer> numbers = new ArrayList<>();
            List<Object> seasons = new ArrayList<>();
            for (Season s : t.seasons) {
                numbers.add(s.number);
                List<Object> episodes = new ArrayList<>();
                for (Episode e : s.episodes) {
                    episodes.add(map("season", s.number, "episode", e.episode, "title", e.title, "plot", e.plot,
                            "released", e.released, "duration", e.duration, "screenshot", image(r, e.screenshot)));
                }
                seasons.add(map("seasonNumber", s.number, "episodes", episodes));
            }
            meta.put("seasons", numbers);
            item.put("meta_episodes", seasons);
        }
        return item;
    }

    /** A channel with its current and next programme. */
    private Map<String, Object> channel(Request r, Channel c, long now) {
        List<Programme> two = Catalog.programmes(c, now, now + 1, now);
        Map<String, Object> nowNext = new LinkedHashMap<>();
        if (!two.isEmpty()) {
            Programme current = two.get(0);
            nowNext.put("now", programme(current));
            List<Programme> next = Catalog.programmes(c, current.stop, current.stop + 1, now);
            if (!next.isEmpty()) nowNext.put("next", programme(next.get(0)));
        }
        return map("id", c.epgId, "name", c.name, "logo", image(r, c.logo), "now", nowNext);
    }

    static Map<String, Object> programme(Programme p) {
        return map("title", p.title, "desc", p.desc, "start", Catalog.epgTime(p.start), "stop", Catalog.epgTime(p.stop));
    }

    // ---- playback and subtitles ---------------------------------------------------------------

    private Reply play(Request r) {
        String url;
        if (r.is("api", "play", "livetv.epg", null) && r.seg(3).endsWith(".m3u8")) {
            String id = r.seg(3).substring(0, r.seg(3).length() - ".m3u8".length());
            if (catalog.channel(id) == null) throw new Failure(404, "No channel " + id);
            url = r.base + "/live/" + id + ".m3u8";
        } else if (r.is("api", "play", "movie", null)) {
            url = r.base + "/media/movie/" + movie(r.seg(3)).imdbId + ".mp4";
        } else if (r.is("api", "play", "tvshow", null, null, null)) {
            Title t = tvshow(r.seg(3));
            int season = number(r.seg(4), "season"), episode = number(r.seg(5), "episode");
            if (t.episode(season, episode) == null) throw new Failure(404, "No episode " + season + "x" + episode);
            url = r.base + "/media/tvshow/" + t.imdbId + "/" + season + "/" + episode + ".mp4";
        } else {
            throw new Failure(404, "No route " + r.rawPath);
        }
        return ok(map("data", map("secure_link", url, "link", url), "message", "ok", "success", true));
    }

    private Reply subtitles(Request r) {
        List<Object> out = new ArrayList<>();
        if (r.is("api", "subtitles", "movie", null)) {
            for (String id : StubServer.commaList(r.seg(3))) {
                Title t = movie(id);
                out.add(map("imdb_id", t.imdbId, "type", "movie",
                        "data", subtitleLinks(t, r.base + "/subs/movie/" + t.imdbId + "/")));
            }
        } else if (r.is("api", "subtitles", "tvshow", null, null, null)) {
            Title t = tvshow(r.seg(3));
            int season = number(r.seg(4), "season");
            for (String e : StubServer.commaList(r.seg(5))) {
                int episode = number(e, "episode");
                if (t.episode(season, episode) == null) throw new Failure(404, "No episode " + season + "x" + episode);
                out.add(map("imdb_id", t.imdbId, "season", season, "episode", episode, "type", "tvshow",
                        "data", subtitleLinks(t, r.base + "/subs/tvshow/" + t.imdbId + "/" + season + "/" + episode + "/")));
            }
        } else {
            throw new Failure(404, "No route " + r.rawPath);
        }
        if (out.isEmpty()) throw new Failure(404, "Nothing asked for");
        return ok(map("data", out, "message", "ok", "success", true));
    }

    private static Map<String, Object> subtitleLinks(Title t, String prefix) {
        Map<String, Object> links = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : t.subtitles.entrySet()) links.put(e.getKey(), prefix + e.getValue() + ".srt");
        return links;
    }

    // ---- favourites ---------------------------------------------------------------------------

    private Reply favouriteList(String user, String kind) {
        return ok(map("data", favouritesOf(user, kind), "message", "ok", "success", true));
    }

    private Reply favouriteChange(Request r, String user) {
        String kind = r.seg(2), id = r.seg(3);
        Map<String, String> favourites = favouritesOf(user, kind);
        String name = kind.equals("movie") ? movie(id).title : kind.equals("tvshow") ? tvshow(id).title : channelName(id);
        if (r.method.equals("POST")) {
            favourites.put(id, name);
            return ok(map("message", "Added " + name, "success", true));
        }
        if (r.method.equals("DELETE")) {
            boolean was = favourites.remove(id) != null;
            return ok(map("message", (was ? "Removed " : "Was not a favourite: ") + name, "success", true));
        }
        throw new Failure(405, "favorite/" + kind + "/{id} takes POST or DELETE");
    }

    private Map<String, String> favouritesOf(String user, String kind) {
        if (!List.of("movie", "tvshow", "livetv").contains(kind)) throw new Failure(404, "No favourite kind " + kind);
        return state(user).favourites.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    private String channelName(String id) {
        Channel c = catalog.channel(id);
        if (c == null) throw new Failure(404, "No channel " + id);
        return c.name;
    }

    // ---- watch history ------------------------------------------------------------------------

    /** history/{ids}: the saved positions of those titles, in the shape HistoryResponseGsonAdapter reads. */
    private Reply history(String user, String ids) {
        UserState s = state(user);
        List<Object> out = new ArrayList<>();
        for (String id : StubServer.commaList(ids)) {
            Position movie = s.movies.get(id);
            if (movie != null) {
                out.add(map("imdb_id", id, "type", "movie", "data", map("seconds", movie.seconds, "watched", movie.watched)));
            }
            Map<String, Position> episodes = s.episodes.get(id);
            if (episodes != null) {
                Map<String, Object> data = new LinkedHashMap<>();
                for (Map.Entry<String, Position> e : episodes.entrySet()) {
                    Position p = e.getValue();
                    data.put(e.getKey(), map("season", p.season, "episode", p.episode, "seconds", p.seconds, "watched", p.watched));
                }
                out.add(map("imdb_id", id, "type", "tvshow", "data", data));
            }
        }
        return ok(map("data", out, "message", "ok", "success", true));
    }

    private Reply historySave(Request r, String user) {
        UserState s = state(user);
        Position p;
        if (r.is("api", "history", "movie", "position", null, null) || r.is("api", "history", "movie", "finish", null)) {
            movie(r.seg(4));
            p = s.movies.computeIfAbsent(r.seg(4), k -> new Position());
        } else if (r.is("api", "history", "tvshow", "position", null, null, null, null)
                || r.is("api", "history", "tvshow", "finish", null, null, null)) {
            Title t = tvshow(r.seg(4));
            int season = number(r.seg(5), "season"), episode = number(r.seg(6), "episode");
            if (t.episode(season, episode) == null) throw new Failure(404, "No episode " + season + "x" + episode);
            p = s.episodes.computeIfAbsent(t.imdbId, k -> new LinkedHashMap<>())
                    .computeIfAbsent(season + "x" + episode, k -> new Position());
            p.season = season;
            p.episode = episode;
        } else {
            throw new Failure(404, "No route PUT " + r.rawPath);
        }
        if (r.seg(3).equals("finish")) {
            p.watched = true;
            return ok(map("message", "Marked as watched", "success", true));
        }
        p.seconds = number(r.seg(r.segments.size() - 1), "seconds");
        p.watched = false;
        return ok(map("message", "Position saved", "success", true));
    }

    // ---- TV guide -----------------------------------------------------------------------------

    private Reply epg(Request r) {
        long now = System.currentTimeMillis();
        if (r.is("api", "epg", null, null, null)) {
            // epg/{category}/{timezone}/{slice}: a link to that slice of the guide (see Media.guideSlice)
            int category = number(r.seg(2), "category id");
            if (!Catalog.hasCategory(catalog.livetvCategories, category)) throw new Failure(404, "No category " + category);
            double hours;
            try {
                hours = Double.parseDouble(r.seg(3));
            } catch (NumberFormatException e) {
                throw new Failure(400, "The time zone must be an offset in hours, such as 0 or -5");
            }
            if (Math.abs(hours) > 14) throw new Failure(400, "No such time zone: " + r.seg(3));
            int slice = number(r.seg(4), "slice");
            // Slice 0 starts at the guide's first column: now, down to the half hour of local time.
            long offset = Math.round(hours * Catalog.HOUR), half = 30 * Catalog.MINUTE;
            long anchor = Math.floorDiv(now + offset, half) * half - offset;
            String link = r.base + "/guide/" + category + "/" + anchor / Catalog.MINUTE + "/" + slice + ".json";
            return ok(map("data", map("link", link, "secure_link", link), "message", "ok", "success", true));
        }
        if (r.is("api", "epg", null) && !r.seg(2).endsWith(".xml.gz")) {
            List<Object> out = new ArrayList<>();
            for (String id : StubServer.commaList(r.seg(2))) {
                Channel c = catalog.channel(id);
                if (c == null) continue;
                List<Object> full = new ArrayList<>();
                for (Programme p : Catalog.wholeGuide(c, now)) full.add(programme(p));
                out.add(map("id", c.epgId, "full", full));
            }
            return ok(map("data", out, "message", "ok", "success", true));
        }
        if (r.is("api", "epg", null)) return xmlGuide(r);
        throw new Failure(404, "No route " + r.rawPath);
    }

    /** epg/full.xml.gz and epg/lite.xml.gz (with a token) or epg/{user}/{password}/...: the XMLTV guide, gzipped. */
    private Reply xmlGuide(Request r) {
        if (r.segments.size() == 5) {
            Catalog.User u = catalog.user(r.seg(2));
            if (u == null || !u.password.equals(r.seg(3))) throw new Failure(401, "Wrong username or password");
        }
        long now = System.currentTimeMillis();
        String file = r.seg(r.segments.size() - 1);
        if (file.equals("full.xml.gz")) return Media.gzip(Media.xmltv(catalog, r, Catalog.guideStart(now), Catalog.guideEnd(now)));
        if (file.equals("lite.xml.gz")) return Media.gzip(Media.xmltv(catalog, r, now, now + Catalog.DAY));
        throw new Failure(404, "No guide " + file);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private Title movie(String id) {
        Title t = catalog.movie(id);
        if (t == null) throw new Failure(404, "No movie " + id);
        return t;
    }

    private Title tvshow(String id) {
        Title t = catalog.tvshow(id);
        if (t == null) throw new Failure(404, "No TV show " + id);
        return t;
    }

    private UserState state(String user) {
        return states.computeIfAbsent(user, k -> new UserState());
    }

    static int number(String s, String what) {
        try {
            int n = Integer.parseInt(s);
            if (n >= 0) return n;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw new Failure(400, "The " + what + " must be a whole number, not " + s);
    }

    static String image(Request r, String name) {
        return name == null ? null : r.base + "/images/" + name;
    }

    private static Reply ok(Object body) {
        return Reply.json(200, body);
    }

    private static Reply data(List<Object> list) {
        return ok(map("data", list, "message", "ok", "success", true));
    }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    // ---- state for StubServer's accessors -----------------------------------------------------

    Set<String> favourites(String user, String kind) {
        UserState s = state(user);
        synchronized (s) {
            return new LinkedHashSet<>(favouritesOf(user, kind).keySet());
        }
    }

    Integer position(String user, String imdbId, String episodeKey) {
        UserState s = state(user);
        synchronized (s) {
            Position p = episodeKey == null ? s.movies.get(imdbId)
                    : s.episodes.getOrDefault(imdbId, Collections.emptyMap()).get(episodeKey);
            return p == null ? null : p.seconds;
        }
    }

    void reset() {
        sessions.clear();
        states.clear();
    }
}
