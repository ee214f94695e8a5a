// A stand-in for the weather service, which can't be had here: the app's three calls for the locations
// in stubs/weather.txt, with stubs/photo.png as each photo; Imperial and daily Fahrenheit values are
// computed from its Celsius. Start from the project root: java stubs/WeatherServer.java
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class WeatherServer {
    static final Map<String, String[]> locations = new HashMap<>();
    static final Map<String, List<String[]>> days = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/weather.txt"))) {
            String[] fields = line.split("\\|");
            if (line.startsWith("#")) continue;
            if (fields[1].equals("day")) days.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields);
            else locations.put(fields[0], fields);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8642), 0);
        server.createContext("/", WeatherServer::answer);
        server.start();
        System.out.println("Weather stand-in on http://127.0.0.1:8642/");
    }

    static void answer(HttpExchange exchange) throws IOException {
        // Only the request path is read, so any query string, including an API key parameter, is
        // ignored and never checked, unlike the real weather service, which refuses requests
        // without a valid key.
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        String[] location = locations.get(key);
        byte[] body = location == null ? null : body(exchange, path, key, location);
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    static byte[] body(HttpExchange exchange, String path, String key, String[] location) throws IOException {
        String json;
        if (path.startsWith("/locations/v1/")) {
            json = "{\"Key\":\"" + key + "\",\"LocalizedName\":\"" + location[1] + "\"}";
        } else if (path.startsWith("/currentconditions/v1/")) {
            String photo = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/photos/" + key + ".png";
            json = "[{\"WeatherText\":\"" + location[2] + "\",\"WeatherIcon\":" + location[3]
                    + ",\"Temperature\":" + measure(location[4]) + ",\"RealFeelTemperature\":" + measure(location[5])
                    + ",\"Photos\":[{\"LandscapeLink\":\"" + photo + "\"}]}]";
        } else if (path.startsWith("/forecasts/v1/daily/5day/")) {
            StringJoiner forecasts = new StringJoiner(",", "{\"DailyForecasts\":[", "]}");
            for (String[] day : days.get(key)) {
                forecasts.add("{\"Temperature\":{\"Minimum\":" + fahrenheit(day[2]) + ",\"Maximum\":" + fahrenheit(day[3])
                        + "},\"Day\":" + half(day[4], day[5]) + ",\"Night\":" + half(day[6], day[7]) + "}");
            }
            json = forecasts.toString();
        } else if (path.startsWith("/photos/")) {
            return Files.readAllBytes(Path.of("stubs/photo.png"));
        } else {
            return null;
        }
        return json.getBytes("UTF-8");
    }

    static String measure(String celsius) {
        return "{\"Metric\":{\"Value\":" + Double.parseDouble(celsius) + ",\"Unit\":\"C\"},\"Imperial\":" + fahrenheit(celsius) + "}";
    }

    static String fahrenheit(String celsius) {
        return "{\"Value\":" + (double) Math.round(Double.parseDouble(celsius) * 9 / 5 + 32) + ",\"Unit\":\"F\"}";
    }

    static String half(String longPhrase, String rainProbability) {
        return "{\"LongPhrase\":\"" + longPhrase + "\",\"RainProbability\":" + rainProbability + "}";
    }
}
