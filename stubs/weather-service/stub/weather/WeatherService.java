/*
 * Answers every request without checking for an API key and ignores the language parameter, so
 * LocalizedName always equals EnglishName; the service it imitates requires a key and localizes
 * names by language.
 */
package stub.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A local stand-in for the weather web service the app calls, not the service itself. It answers
 * the app's requests (current conditions, daily and hourly forecasts, indices, geoposition and
 * text search, top cities, radar) from the plain data files beside it: cities.tsv, weather.tsv and
 * indices.tsv. Run alone: {@code java stubs/weather-service/stub/weather/WeatherService.java [port]}.
 */
public class WeatherService {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME;

    private final Map<String, String[]> cities = new LinkedHashMap<>();
    private final Map<String, String[]> weather = new HashMap<>();
    private final List<String[]> indices = new ArrayList<>();
    private final HttpServer server;

    public static void main(String[] args) throws IOException {
        WeatherService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                Paths.get(args.length > 1 ? args[1] : "stubs/weather-service"));
        System.out.println("Weather service stand-in on " + service.url());
    }

    /**
     * Starts on 127.0.0.1 at the port (0 for a free one), reading the data files in dataDir.
     */
    public static WeatherService start(int port, Path dataDir) throws IOException {
        return new WeatherService(port, dataDir);
    }

    private WeatherService(int port, Path dataDir) throws IOException {
        for (String[] row : read(dataDir.resolve("cities.tsv"))) {
            cities.put(row[0], row);
        }
        for (String[] row : read(dataDir.resolve("weather.tsv"))) {
            weather.put(row[0], row);
        }
        indices.addAll(read(dataDir.resolve("indices.tsv")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static List<String[]> read(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            body = answer(exchange.getRequestURI().getPath().split("/"), query(exchange.getRequestURI().getRawQuery()));
            if (body == null) {
                status = 404;
                body = error("No data for this location or path");
            }
        } catch (RuntimeException e) {
            status = 400;
            body = error("Malformed request: " + e.getMessage());
        }
        byte[] bytes = toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    /**
     * The answer for a path such as /currentconditions/v1/{key}; null when the location or the
     * path is unknown. Malformed numbers throw.
     */
    private Object answer(String[] p, Map<String, String> q) {
        boolean metric = !"false".equals(q.get("metric"));
        String path = String.join("/", p);
        if (path.matches("/currentconditions/v1/[^/]+")) {
            return weather.containsKey(p[3]) ? List.of(current(p[3])) : null;
        } else if (path.matches("/forecasts/v1/daily/\\d+day/[^/]+")) {
            return weather.containsKey(p[5]) ? daily(p[5], count(p[4], "day"), metric) : null;
        } else if (path.matches("/forecasts/v1/hourly/\\d+hour/[^/]+")) {
            return weather.containsKey(p[5]) ? hourly(p[5], count(p[4], "hour"), metric) : null;
        } else if (path.matches("/indices/v1/daily/\\d+day/[^/]+(/\\d+)?")) {
            return cities.containsKey(p[5]) ? indices(p[5], count(p[4], "day"), p.length > 6 ? p[6] : null) : null;
        } else if (path.equals("/locations/v1/cities/geoposition/search")) {
            return nearest(q.get("q"));
        } else if (path.matches("/locations/v1/cities(/[^/]+){0,2}/search")) {
            return search(q.get("q"), p.length > 5 ? p[4] : null, p.length > 6 ? p[5] : null, q.get("offset"));
        } else if (path.matches("/locations/v1/topcities/\\d+")) {
            return top(count(p[4], ""));
        } else if (path.matches("/imagery/v1/maps/radsat/\\d+x\\d+/[^/]+")) {
            return cities.containsKey(p[6]) ? radar(p[5], p[6]) : null;
        }
        return null;
    }

    private static int count(String part, String suffix) {
        return Integer.parseInt(part.substring(0, part.length() - suffix.length()));
    }

    private static Map<String, Object> error(String message) {
        return map("Code", "ServiceError", "Message", message);
    }

    private ZoneId zone(String key) {
        return ZoneId.of(cities.get(key)[7]);
    }

    private Map<String, Object> city(String[] c) {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of(c[7]));
        return map("Version", 1, "Key", c[0], "Type", "City", "Rank", Integer.parseInt(c[10]),
                "LocalizedName", c[1], "EnglishName", c[1], "PrimaryPostalCode", "", "IsAlias", false,
                "Country", map("ID", c[2], "LocalizedName", c[3], "EnglishName", c[3]),
                "AdministrativeArea", map("ID", c[4], "LocalizedName", c[5], "EnglishName", c[5],
                        "Level", 1, "CountryID", c[2]),
                "TimeZone", map("Code", c[6], "Name", c[7],
                        "GmtOffset", now.getOffset().getTotalSeconds() / 3600.0,
                        "IsDaylightSaving", now.getZone().getRules().isDaylightSavings(now.toInstant())),
                "GeoPosition", map("Latitude", Double.parseDouble(c[8]), "Longitude", Double.parseDouble(c[9])));
    }

    private List<Object> nearest(String position) {
        String[] latLon = position.split(",");
        double lat = Double.parseDouble(latLon[0]);
        double lon = Double.parseDouble(latLon[1]);
        String[] best = cities.values().stream().min(Comparator.comparingDouble(
                c -> distance(lat, lon, Double.parseDouble(c[8]), Double.parseDouble(c[9])))).orElse(null);
        return best == null ? null : List.of(city(best));
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * Math.asin(Math.sqrt(a));
    }

    private List<Object> search(String text, String country, String admin, String offset) {
        if (text == null || text.trim().isEmpty()) {
            throw new IllegalArgumentException("q is required");
        }
        String word = text.trim().toLowerCase();
        List<Object> found = new ArrayList<>();
        for (String[] c : cities.values()) {
            if (c[1].toLowerCase().contains(word) && (country == null || country.equalsIgnoreCase(c[2]))
                    && (admin == null || admin.equalsIgnoreCase(c[4]))) {
                found.add(city(c));
            }
        }
        int skip = offset == null || offset.isEmpty() ? 0 : Math.min(Integer.parseInt(offset), found.size());
        return found.subList(skip, found.size());
    }

    private List<Object> top(int count) {
        List<String[]> ranked = new ArrayList<>(cities.values());
        ranked.sort(Comparator.comparingInt(c -> Integer.parseInt(c[10])));
        List<Object> list = new ArrayList<>();
        for (String[] c : ranked.subList(0, Math.min(count, ranked.size()))) {
            list.add(city(c));
        }
        return list;
    }

    private boolean isDay(String key, ZonedDateTime time) {
        String[] c = cities.get(key);
        LocalTime t = time.toLocalTime();
        return !t.isBefore(LocalTime.parse(c[11])) && t.isBefore(LocalTime.parse(c[12]));
    }

    private Map<String, Object> current(String key) {
        String[] w = weather.get(key);
        ZonedDateTime now = ZonedDateTime.now(zone(key)).truncatedTo(ChronoUnit.SECONDS);
        return map("LocalObservationDateTime", ISO.format(now), "EpochTime", now.toEpochSecond(),
                "WeatherText", w[1], "WeatherIcon", Integer.parseInt(w[2]), "IsDayTime", isDay(key, now),
                "Temperature", temperature(w[3]), "RealFeelTemperature", temperature(w[4]),
                "RelativeHumidity", Integer.parseInt(w[5]),
                "Wind", map("Direction", direction(w[7], w[8]), "Speed", speed(w[6])),
                "WindGust", map("Speed", speed(w[9])),
                "UVIndex", Integer.parseInt(w[12]), "UVIndexText", w[13],
                "Visibility", both(w[10], "km", 6, Double.parseDouble(w[10]) * 0.621371, "mi", 2),
                "Pressure", both(w[11], "mb", 14, Double.parseDouble(w[11]) * 0.02953, "inHg", 12),
                "Precip1hr", both(w[14], "mm", 3, Double.parseDouble(w[14]) / 25.4, "in", 1));
    }

    private Map<String, Object> daily(String key, int days, boolean metric) {
        String[] c = cities.get(key);
        String[] pattern = weather.get(key)[15].split(";");
        LocalDate today = LocalDate.now(zone(key));
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            String[] d = pattern[i % pattern.length].split("\\|");
            LocalDate date = today.plusDays(i);
            ZonedDateTime start = date.atTime(7, 0).atZone(zone(key));
            // Day and Night reuse one map and the wind always points north at 0 degrees, whereas
            // the real forecast gives separate night conditions and the forecast wind direction.
            Map<String, Object> part = map("Icon", Integer.parseInt(d[0]), "IconPhrase", d[1],
                    "ShortPhrase", d[1], "LongPhrase", d[1] + " through the day",
                    "PrecipitationProbability", Math.max(Integer.parseInt(d[4]), Integer.parseInt(d[5])),
                    "RainProbability", Integer.parseInt(d[4]), "SnowProbability", Integer.parseInt(d[5]),
                    "Wind", map("Speed", one(Double.parseDouble(d[6]), "km/h", 7), "Direction", direction("0", "N")));
            list.add(map("Date", ISO.format(start), "EpochDate", start.toEpochSecond(),
                    "Sun", map("Rise", ISO.format(date.atTime(LocalTime.parse(c[11])).atZone(zone(key))),
                            "EpochRise", date.atTime(LocalTime.parse(c[11])).atZone(zone(key)).toEpochSecond(),
                            "Set", ISO.format(date.atTime(LocalTime.parse(c[12])).atZone(zone(key))),
                            "EpochSet", date.atTime(LocalTime.parse(c[12])).atZone(zone(key)).toEpochSecond()),
                    "Temperature", map("Minimum", degrees(d[2], metric), "Maximum", degrees(d[3], metric)),
                    "AirAndPollen", List.of(map("Name", "UVIndex", "Value", Integer.parseInt(d[7]),
                            "Category", uvCategory(Integer.parseInt(d[7])), "CategoryValue", 1, "Type", "")),
                    "Day", part, "Night", part));
        }
        // Headline severity is always 4 and its text is the first pattern day's phrase, while the
        // real headline follows the forecast.
        return map("Headline", map("Text", pattern[0].split("\\|")[1],
                "EffectiveEpochDate", ((Map<?, ?>) list.get(0)).get("EpochDate"), "Severity", 4),
                "DailyForecasts", list);
    }

    private static String uvCategory(int uv) {
        return uv <= 2 ? "Low" : uv <= 5 ? "Moderate" : uv <= 7 ? "High" : uv <= 10 ? "Very High" : "Extreme";
    }

    private List<Object> hourly(String key, int hours, boolean metric) {
        String[] pattern = weather.get(key)[16].split(";");
        ZonedDateTime next = ZonedDateTime.now(zone(key)).truncatedTo(ChronoUnit.HOURS).plusHours(1);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < hours; i++) {
            String[] h = pattern[i % pattern.length].split("\\|");
            ZonedDateTime time = next.plusHours(i);
            list.add(map("DateTime", ISO.format(time), "EpochDateTime", time.toEpochSecond(),
                    "WeatherIcon", Integer.parseInt(h[0]), "IconPhrase", h[1], "IsDaylight", isDay(key, time),
                    "Temperature", degrees(h[2], metric), "PrecipitationProbability", Integer.parseInt(h[3]),
                    "RainProbability", Integer.parseInt(h[3])));
        }
        return list;
    }

    private List<Object> indices(String key, int days, String id) {
        ZonedDateTime start = LocalDate.now(zone(key)).atTime(7, 0).atZone(zone(key));
        List<Object> list = new ArrayList<>();
        for (int day = 0; day < days; day++) {
            for (String[] row : indices) {
                if (row[0].equals(key) && (id == null || id.equals(row[1]))) {
                    list.add(map("Name", row[2], "ID", Integer.parseInt(row[1]),
                            "Ascending", Boolean.parseBoolean(row[3]),
                            "LocalDateTime", ISO.format(start.plusDays(day)),
                            "EpochDateTime", start.plusDays(day).toEpochSecond(),
                            "Value", Double.parseDouble(row[4]), "Category", row[5],
                            "CategoryValue", Integer.parseInt(row[6]), "Text", row[7]));
                }
            }
        }
        return list;
    }

    private Map<String, Object> radar(String size, String key) {
        List<Object> images = new ArrayList<>();
        Instant now = Instant.now().truncatedTo(ChronoUnit.HOURS);
        for (int i = 0; i < 4; i++) {
            Instant at = now.minus(30L * (3 - i), ChronoUnit.MINUTES);
            // The image URLs point back at this server, which has no branch for /maps and answers
            // them with the 404 error JSON instead of a picture.
            images.add(map("Date", at.toString(), "Url", url() + "/maps/" + key + "/" + size + "/" + at.getEpochSecond() + ".png"));
        }
        return map("Radar", map("Size", size, "Images", images),
                "Satellite", map("Size", size, "Images", images));
    }

    private static Map<String, Object> temperature(String celsius) {
        double c = Double.parseDouble(celsius);
        return map("Metric", one(c, "C", 17), "Imperial", one(c * 9 / 5 + 32, "F", 18));
    }

    private static Map<String, Object> degrees(String celsius, boolean metric) {
        double c = Double.parseDouble(celsius);
        return metric ? one(c, "C", 17) : one(c * 9 / 5 + 32, "F", 18);
    }

    private static Map<String, Object> speed(String kmh) {
        return both(kmh, "km/h", 7, Double.parseDouble(kmh) * 0.621371, "mi/h", 9);
    }

    private static Map<String, Object> both(String metric, String unit, int type, double imperial, String imperialUnit, int imperialType) {
        return map("Metric", one(Double.parseDouble(metric), unit, type), "Imperial", one(imperial, imperialUnit, imperialType));
    }

    private static Map<String, Object> one(double value, String unit, int type) {
        return map("Value", Math.round(value * 10) / 10.0, "Unit", unit, "UnitType", type);
    }

    private static Map<String, Object> direction(String degrees, String name) {
        return map("Degrees", Integer.parseInt(degrees), "Localized", name, "English", name);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String toJson(Object value) {
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(e.getKey())).append(':').append(toJson(e.getValue()));
            }
            return sb.append('}').toString();
        } else if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(item));
            }
            return sb.append(']').toString();
        } else if (value instanceof String) {
            return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        return String.valueOf(value);
    }
}
