// A stand-in for the app's weather service, which can't be had here. It answers the three calls that
// the app makes (locations, current conditions with photos, the 5-day daily forecast) for the
// locations in stubs/weather.txt, on loopback, and serves a plain placeholder photo for each. The
// file holds Celsius; the Imperial values and the daily forecast, in Fahrenheit, are computed here.
// Unknown keys get 404. Start from the project root: java stubs/WeatherServer.java [port]
// (8642 by default, the port in the app's settings).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import javax.imageio.ImageIO;

public class WeatherServer {
    static final Map<String, String[]> locations = new HashMap<>();
    static final Map<String, List<String[]>> days = new HashMap<>();

    public static void main(String[] args) throws IOException {
        for (String line : Files.readAllLines(Path.of("stubs/weather.txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] fields = line.split("\\|");
            if (fields[1].equals("day")) days.computeIfAbsent(fields[0], k -> new ArrayList<>()).add(fields);
            else locations.put(fields[0], fields);
        }
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WeatherServer::answer);
        server.start();
        System.out.println("Weather stand-in on http://127.0.0.1:" + port + "/");
    }

    static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String key = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        String[] location = locations.get(key);
        byte[] body = location == null ? null : body(exchange, path, key, location);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] body(HttpExchange exchange, String path, String key, String[] location) throws IOException {
        if (path.startsWith("/locations/v1/")) {
            return json("{\"Key\":\"" + key + "\",\"LocalizedName\":\"" + location[1] + "\"}");
        } else if (path.startsWith("/currentconditions/v1/")) {
            String photo = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/photos/" + key + ".png";
            return json("[{\"WeatherText\":\"" + location[2] + "\",\"WeatherIcon\":" + location[3]
                    + ",\"Temperature\":" + measure(location[4]) + ",\"RealFeelTemperature\":" + measure(location[5])
                    + ",\"Photos\":[{\"LandscapeLink\":\"" + photo + "\"}]}]");
        } else if (path.startsWith("/forecasts/v1/daily/5day/")) {
            StringJoiner forecasts = new StringJoiner(",", "{\"DailyForecasts\":[", "]}");
            for (String[] day : days.getOrDefault(key, List.of())) {
                forecasts.add("{\"Temperature\":{\"Minimum\":" + fahrenheitValue(day[2]) + ",\"Maximum\":" + fahrenheitValue(day[3])
                        + "},\"Day\":" + half(day[4], day[5]) + ",\"Night\":" + half(day[6], day[7]) + "}");
            }
            return json(forecasts.toString());
        } else if (path.startsWith("/photos/")) {
            BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(new Color(key.hashCode() & 0x7f7f7f));
            graphics.fillRect(0, 0, 64, 32);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            return png.toByteArray();
        }
        return null;
    }

    static byte[] json(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    static double fahrenheit(String celsius) {
        return Math.round(Double.parseDouble(celsius) * 9 / 5 + 32);
    }

    static String measure(String celsius) {
        return "{\"Metric\":{\"Value\":" + Double.parseDouble(celsius) + ",\"Unit\":\"C\"},\"Imperial\":{\"Value\":"
                + fahrenheit(celsius) + ",\"Unit\":\"F\"}}";
    }

    static String fahrenheitValue(String celsius) {
        return "{\"Value\":" + fahrenheit(celsius) + ",\"Unit\":\"F\"}";
    }

    static String half(String longPhrase, String rainProbability) {
        return "{\"LongPhrase\":\"" + longPhrase + "\",\"RainProbability\":" + rainProbability + "}";
    }
}
