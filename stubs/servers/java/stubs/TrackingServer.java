/*
 * Stand-in for the GPS tracking server: <track_url>/LoginService and <track_url>/VehicleService
 * (rest/ApiServiceTrack, utils/LocationService) under /gpstrackernew/mobile, and the bus stop status
 * <bus_status_url>/getBusStatus (BusTrackActivity) under /SpotMe. The real server also talks to the
 * GPS devices in the buses; this one only serves what it is seeded with (stubs/data/tracking.json,
 * system property "tracking.data" names another file): the fleet user, the vehicles with their
 * position packets, and each bus's stops with the IN/OUT records of its trips. Packet times and
 * trip days count from the moment the server starts.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class TrackingServer {

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final JsonObject data;
    private final LocalDateTime started = LocalDateTime.now().withNano(0);

    private TrackingServer(int port) throws IOException {
        String path = System.getProperty("tracking.data", "stubs/data/tracking.json");
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/gpstrackernew/mobile/LoginService", x -> answer(x, this::login));
        http.createContext("/gpstrackernew/mobile/VehicleService", x -> answer(x, this::vehicleService));
        http.createContext("/SpotMe/getBusStatus", x -> answer(x, this::busStatus));
        http.start();
    }

    public static TrackingServer start(int port) {
        try {
            return new TrackingServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Tracking server did not start", e);
        }
    }

    /** The host; track_url is url() + "/gpstrackernew/mobile", bus_status_url is url() + "/SpotMe". */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The seeded data, for tests that need the fleet in another state. */
    public JsonObject store() {
        return data;
    }

    public static void main(String[] args) {
        TrackingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
        System.out.println("Tracking server at " + server.url());
    }

    /** Answers a GET with the JSON the handler computes from the query. */
    static void answer(HttpExchange x, Function<Map<String, String>, JsonObject> handler) throws IOException {
        Map<String, String> query = new HashMap<>();
        SchoolServer.decode(x.getRequestURI().getRawQuery(), query);
        int code = 200;
        String out;
        try {
            out = handler.apply(query).toString();
        } catch (RuntimeException e) {
            code = 500;
            out = String.valueOf(e);
        }
        SchoolServer.send(x, code, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject status(boolean status, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.add("data", data);
        return o;
    }

    private static JsonObject refused(String why) {
        return status(false, new JsonPrimitive(why));
    }

    private boolean signedIn(Map<String, String> q) {
        JsonObject user = data.getAsJsonObject("user");
        return user.get("userName").getAsString().equals(q.get("userName"))
                && user.get("password").getAsString().equals(q.get("password"));
    }

    private JsonObject details(String key, JsonElement value) {
        JsonObject d = new JsonObject();
        JsonObject user = new JsonObject();
        user.add("userName", data.getAsJsonObject("user").get("userName"));
        d.add("user", user);
        d.add(key, value);
        return d;
    }

    private List<JsonObject> vehicles() {
        return StreamSupport.stream(data.getAsJsonArray("vehicles").spliterator(), false)
                .map(JsonElement::getAsJsonObject).collect(Collectors.toList());
    }

    private JsonObject vehicle(String imeiNo) {
        return vehicles().stream().filter(v -> v.get("imeiNo").getAsString().equals(imeiNo)).findFirst().orElse(null);
    }

    /** Every vehicle's latest packet. */
    private JsonObject login(Map<String, String> q) {
        if (!signedIn(q)) return refused("Invalid user name or password");
        JsonArray all = new JsonArray();
        vehicles().forEach(v -> all.add(latest(v)));
        return status(true, details("vehicleAndInboxDatas", all));
    }

    /** action LIVE_TRACK: the vehicle's latest packet; HISTORY: its packets between from and to. */
    private JsonObject vehicleService(Map<String, String> q) {
        if (!signedIn(q)) return refused("Invalid user name or password");
        JsonObject v = vehicle(q.get("imeiNo"));
        if (v == null) return refused("No such vehicle");
        switch (q.getOrDefault("action", "")) {
            case "LIVE_TRACK":
                return status(true, details("vehicleAndInboxData", latest(v)));
            case "HISTORY":
                return history(v, LocalDateTime.parse(q.get("from"), STAMP), LocalDateTime.parse(q.get("to"), STAMP));
            default:
                return refused("Unknown action");
        }
    }

    private List<JsonArray> packets(JsonObject v) {
        return StreamSupport.stream(v.getAsJsonArray("packets").spliterator(), false).map(JsonElement::getAsJsonArray)
                .sorted(Comparator.comparingLong(p -> -p.get(0).getAsLong())).collect(Collectors.toList());
    }

    private LocalDateTime time(JsonArray packet) {
        return started.minusMinutes(packet.get(0).getAsLong());
    }

    private JsonObject inbox(JsonObject v, JsonArray packet) {
        long at = time(packet).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        double speed = packet.get(3).getAsDouble();
        JsonObject i = new JsonObject();
        i.add("imeiNo", v.get("imeiNo"));
        i.addProperty("dateNTimeInLong", at);
        i.addProperty("deviceTime", at);
        i.add("latitude", packet.get(1));
        i.add("longitude", packet.get(2));
        i.addProperty("speedOfVehicle", speed);
        i.addProperty("devProb", speed > 0 ? "1" : "0");
        i.add("bateryInfo", v.get("bateryInfo"));
        i.addProperty("fuelLevel", "1");
        i.add("packetStatus", v.get("packetStatus"));
        return i;
    }

    private JsonObject vehicleDetails(JsonObject v) {
        JsonObject d = new JsonObject();
        d.add("vehicleNo", v.get("vehicleNo"));
        d.add("ignitionStatus", v.get("ignitionStatus"));
        return d;
    }

    private JsonObject latest(JsonObject v) {
        List<JsonArray> packets = packets(v);
        JsonObject o = new JsonObject();
        o.add("inbox", inbox(v, packets.get(packets.size() - 1)));
        o.add("vehicleDetails", vehicleDetails(v));
        return o;
    }

    /** The packets between the two times and the report of that run. */
    private JsonObject history(JsonObject v, LocalDateTime from, LocalDateTime to) {
        List<JsonArray> track = packets(v).stream().filter(p -> !time(p).isBefore(from) && !time(p).isAfter(to))
                .collect(Collectors.toList());
        if (track.isEmpty()) return refused("No data");
        JsonArray history = new JsonArray();
        double kms = 0;
        long run = 0, idle = 0;
        JsonArray fastest = track.get(0);
        for (int i = 0; i < track.size(); i++) {
            JsonArray p = track.get(i);
            history.add(inbox(v, p));
            if (p.get(3).getAsDouble() > fastest.get(3).getAsDouble()) fastest = p;
            if (i == 0) continue;
            JsonArray before = track.get(i - 1);
            kms += DirectionsServer.metres(before.get(1).getAsDouble(), before.get(2).getAsDouble(),
                    p.get(1).getAsDouble(), p.get(2).getAsDouble()) / 1000;
            long ms = ChronoUnit.MILLIS.between(time(before), time(p));
            if (before.get(3).getAsDouble() > 0) run += ms;
            else idle += ms;
        }
        JsonObject report = new JsonObject();
        report.add("imeiNo", v.get("imeiNo"));
        report.add("vehicleNo", v.get("vehicleNo"));
        report.add("maxSpeedAchived", fastest.get(3));
        report.addProperty("totalRunKms", kms);
        report.addProperty("totalRunTimeMilliSeconds", run);
        report.addProperty("totalIdleTimeMilliSeconds", idle);
        report.add("maxSpeedLatitude", fastest.get(1));
        report.add("maxSpeedLongitude", fastest.get(2));
        JsonObject d = new JsonObject();
        d.add("vehicleDetails", vehicleDetails(v));
        d.add("history", history);
        d.add("vehicleReport", report);
        return status(true, details("vehicleAndHistoryData", d));
    }

    /** The bus's stops in the order of the morning or evening run, with the records of that day's trip. */
    private JsonObject busStatus(Map<String, String> q) {
        JsonObject v = vehicle(q.get("device_id"));
        boolean morning = "1".equals(q.get("isMorning"));
        long day = ChronoUnit.DAYS.between(started.toLocalDate(), LocalDate.parse(q.get("date")));
        JsonObject trip = v == null ? null : StreamSupport.stream(v.getAsJsonArray("trips").spliterator(), false)
                .map(JsonElement::getAsJsonObject)
                .filter(t -> t.get("day").getAsLong() == day && t.get("morning").getAsBoolean() == morning)
                .findFirst().orElse(null);
        if (trip == null) return status(false, new JsonArray());
        String key = morning ? "mornTime" : "eveTime";
        JsonArray stops = new JsonArray();
        StreamSupport.stream(v.getAsJsonArray("stops").spliterator(), false).map(JsonElement::getAsJsonObject)
                .sorted(Comparator.comparing(s -> s.get(key).getAsString())).forEach(s -> {
                    JsonObject stop = s.deepCopy();
                    JsonArray report = new JsonArray();
                    JsonElement records = trip.getAsJsonObject("report").get(s.get("stopName").getAsString());
                    for (JsonElement record : records == null ? new JsonArray() : records.getAsJsonArray()) {
                        String[] inOut = record.getAsString().split(" ");
                        JsonObject r = new JsonObject();
                        r.addProperty("inOutStatus", inOut[0]);
                        r.addProperty("inOutTime", inOut[1]);
                        report.add(r);
                    }
                    stop.add("report", report);
                    stops.add(stop);
                });
        return status(true, stops);
    }
}
