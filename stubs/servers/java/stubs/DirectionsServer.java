/*
 * Stand-in for the Google Directions API (<directions_url>?origin=lat,lng&destination=lat,lng, read
 * by utils/LocationService): one route of one leg whose distance is the great-circle distance
 * between the two points and whose duration is that distance at a fixed town speed. It knows no
 * roads.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

public class DirectionsServer {

    static final double KMPH = 20;
    static final String PATH = "/maps/api/directions/json";

    private final HttpServer http;

    private DirectionsServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(PATH, x -> TrackingServer.answer(x, DirectionsServer::route));
        http.start();
    }

    public static DirectionsServer start(int port) {
        try {
            return new DirectionsServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Directions server did not start", e);
        }
    }

    /** The address that the directions_url setting takes. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PATH;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        DirectionsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("Directions service at " + server.url());
    }

    /** Metres along the earth's surface between two points (haversine). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static JsonObject route(Map<String, String> q) {
        JsonObject answer = new JsonObject();
        JsonArray routes = new JsonArray();
        answer.add("routes", routes);
        // Only origin and destination are read, and only as lat,lng pairs. The Google Directions
        // API also accepts addresses or place names there, which this stub cannot read, and it
        // refuses a request without a key, which is never checked here.
        String[] from = q.getOrDefault("origin", "").split(","), to = q.getOrDefault("destination", "").split(",");
        if (from.length != 2 || to.length != 2) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        long m = Math.round(metres(Double.parseDouble(from[0]), Double.parseDouble(from[1]),
                Double.parseDouble(to[0]), Double.parseDouble(to[1])));
        long seconds = Math.round(m / (KMPH / 3.6));
        long minutes = Math.max(1, Math.round(seconds / 60.0));
        JsonObject distance = new JsonObject();
        distance.addProperty("text", String.format("%.1f km", m / 1000.0));
        distance.addProperty("value", m);
        JsonObject duration = new JsonObject();
        duration.addProperty("text", minutes + (minutes == 1 ? " min" : " mins"));
        duration.addProperty("value", seconds);
        JsonObject leg = new JsonObject();
        leg.add("distance", distance);
        leg.add("duration", duration);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        routes.add(route);
        answer.addProperty("status", "OK");
        return answer;
    }
}
