// Stands in for the outside place services that the app calls at fixed addresses (the host setting outside.<host>
// sends them here, see README): Google geocoding by address and by position and Places autocomplete
// (maps.googleapis.com), Woosmap address autocomplete, reverse geocoding and localities autocomplete
// (api.woosmap.com), and DHL packstations around a position (cig.dhl.de, SOAP at the site's c_dhlPath). They match
// the seeded places (localities and postal codes) and addresses: every word typed must begin a word of the place.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Catalog.str;

class Geo {
    private final JsonObject seed;
    /** The language of the site, which names the countries. */
    private final Locale language;
    private final List<Spot> spots = new ArrayList<>();

    /** A seeded place: an address, a locality or a postal code. */
    private final class Spot {
        String kind, id, street, postalCode, city, region, country;
        double lat, lng;
        List<String> words;

        String countryName() {
            return new Locale("", country).getDisplayCountry(language);
        }

        /** What is typed to name it: the street, the locality's name or the postal code. */
        String main() {
            return kind.equals("address") ? street : kind.equals("locality") ? city : postalCode;
        }

        String secondary() {
            return kind.equals("address") ? postalCode + " " + city + ", " + countryName()
                    : kind.equals("locality") ? countryName() : city + ", " + countryName();
        }

        String description() {
            return kind.equals("postal_code") ? postalCode + " " + secondary() : main() + ", " + secondary();
        }
    }

    Geo(JsonObject seed) {
        this.seed = seed;
        // Country names in the answers always come from the site's default locale, whereas
        // Google's geocoding and Places services take the language of the names from a language
        // query parameter, which this stub never reads.
        language = Locale.forLanguageTag(str(seed.getAsJsonObject("site"), "default_locale").replace('_', '-'));
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            spots.add(spot("address", "ADR-" + ++n, str(a, "street"), str(a, "postal_code"), str(a, "city"), str(a, "state"), a));
        }
        for (JsonElement e : seed.getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            boolean locality = "locality".equals(str(p, "type"));
            spots.add(spot(str(p, "type"), "PLC-" + str(p, "name"), null, str(p, "postal_code"), locality ? str(p, "name") : str(p, "city"), str(p, "region"), p));
        }
    }

    private Spot spot(String kind, String id, String street, String postalCode, String city, String region, JsonObject o) {
        Spot s = new Spot();
        s.kind = kind;
        s.id = id;
        s.street = street;
        s.postalCode = postalCode;
        s.city = city;
        s.region = region;
        s.country = str(o, "country");
        s.lat = o.get("latitude").getAsDouble();
        s.lng = o.get("longitude").getAsDouble();
        s.words = words(String.join(" ", street == null ? "" : street, postalCode, city, region, s.countryName()));
        return s;
    }

    private static List<String> words(String text) {
        String plain = Normalizer.normalize(text == null ? "" : text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>(Arrays.asList(plain.split("[^a-z0-9]+")));
        out.removeIf(String::isEmpty);
        return out;
    }

    /** Answers the request if it is one of these services' (true), else leaves it to the backend. */
    boolean answer(HttpExchange exchange, String body) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = new LinkedHashMap<>();
        // Only the first value of each query parameter is kept, and any API key is ignored,
        // whereas the real Google and Woosmap services refuse requests without a valid key.
        BackendServer.query(exchange.getRequestURI().getRawQuery()).forEach((k, v) -> q.put(k, v.get(0)));
        String dhlPath = str(seed.getAsJsonObject("site"), "c_dhlPath");
        String country = country(q.get("components"));
        JsonElement out;
        try {
            if (path.equals("/maps/api/geocode/json") || path.equals("/address/geocode/json")) {
                out = q.get("latlng") != null ? reverse(q.get("latlng"), country) : geocode(q.getOrDefault("address", ""), country);
            } else if (path.equals("/maps/api/place/autocomplete/json")) {
                // The Places types parameter is ignored here (no kind filter is passed), unlike
                // Google, which limits predictions to the asked types.
                out = predictions(q.getOrDefault("input", ""), country, null, false);
            } else if (path.equals("/address/autocomplete/json")) {
                out = predictions(q.getOrDefault("input", ""), country, List.of("address"), true);
            } else if (path.matches("/localities/autocomplete/?")) {
                out = localities(q.getOrDefault("input", ""), country, q.getOrDefault("types", "locality|postal_code"));
            } else if (dhlPath != null && path.equals("/" + dhlPath) && exchange.getRequestMethod().equals("POST")) {
                BackendServer.send(exchange, 200, "text/xml; charset=utf-8", packstations(body).getBytes(StandardCharsets.UTF_8));
                return true;
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            JsonObject error = new JsonObject();
            error.addProperty("status", "INVALID_REQUEST");
            error.addProperty("error_message", String.valueOf(e.getMessage()));
            out = error;
        }
        BackendServer.send(exchange, 200, "application/json;charset=UTF-8", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
        return true;
    }

    /** The country of a components filter, "country:es" (sent encoded once more by some callers), else null. */
    private static String country(String components) {
        if (components == null) return null;
        String plain = URLDecoder.decode(components, StandardCharsets.UTF_8);
        return plain.startsWith("country:") ? plain.substring(8).toUpperCase(Locale.ROOT) : null;
    }

    /** The spots of the country (any without a filter) of the kinds (any without), whose words begin with each word typed. */
    private List<Spot> matching(String text, String country, List<String> kinds) {
        List<String> typed = words(text);
        List<Spot> found = new ArrayList<>();
        if (typed.isEmpty()) return found;
        for (Spot s : spots) {
            if (country != null && !country.equals(s.country) || kinds != null && !kinds.contains(s.kind)) continue;
            // Only the seeded spots are searched, and a spot is found only when every typed word
            // begins one of its words, whereas the real services search their own data and also
            // find misspelt input.
            if (typed.stream().allMatch(w -> s.words.stream().anyMatch(x -> x.startsWith(w)))) found.add(s);
        }
        // a place named by what was typed first, then localities, postal codes and addresses
        found.sort(Comparator.comparing((Spot s) -> !words(s.main()).stream().allMatch(m -> typed.stream().anyMatch(m::startsWith)))
                .thenComparing(s -> List.of("locality", "postal_code", "address").indexOf(s.kind)));
        return found;
    }

    private JsonObject geocode(String address, String country) {
        return results(matching(address, country, null));
    }

    /** Addresses within a kilometre of the position, then localities and postal codes within 50 km, nearest first. */
    private JsonObject reverse(String latlng, String country) {
        String[] parts = latlng.split(",");
        double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
        List<Spot> found = new ArrayList<>();
        for (Spot s : spots) {
            double d = Catalog.distanceKm(lat, lng, s.lat, s.lng);
            if ((country == null || country.equals(s.country)) && d <= (s.kind.equals("address") ? 1 : 50)) found.add(s);
        }
        found.sort(Comparator.comparing((Spot s) -> !s.kind.equals("address")).thenComparingDouble(s -> Catalog.distanceKm(lat, lng, s.lat, s.lng)));
        return results(found);
    }

    private static JsonObject results(List<Spot> found) {
        JsonArray results = new JsonArray();
        for (Spot s : found) {
            JsonObject r = new JsonObject();
            r.addProperty("place_id", s.id);
            r.addProperty("formatted_address", s.description());
            JsonArray components = new JsonArray();
            if (s.street != null) {
                Matcher m = Pattern.compile("^(.*?)\\s+(\\d+\\S*)$").matcher(s.street);
                if (m.matches()) {
                    components.add(component(m.group(2), m.group(2), "street_number"));
                    components.add(component(m.group(1), m.group(1), "route"));
                } else {
                    components.add(component(s.street, s.street, "route"));
                }
            }
            if (!s.kind.equals("locality")) components.add(component(s.postalCode, s.postalCode, "postal_code"));
            components.add(component(s.city, s.city, "locality"));
            components.add(component(s.region, s.region, "administrative_area_level_1"));
            components.add(component(s.countryName(), s.country, "country"));
            r.add("address_components", components);
            JsonObject location = new JsonObject();
            location.addProperty("lat", s.lat);
            location.addProperty("lng", s.lng);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            r.add("geometry", geometry);
            JsonArray types = new JsonArray();
            types.add(s.kind.equals("address") ? "street_address" : s.kind);
            r.add("types", types);
            results.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        out.addProperty("status", found.isEmpty() ? "ZERO_RESULTS" : "OK");
        return out;
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longName);
        c.addProperty("short_name", shortName);
        JsonArray types = new JsonArray();
        types.add(type);
        c.add("types", types);
        return c;
    }

    /** Autocomplete predictions, at most five: Places' (structured) or Woosmap's addresses (with the matched part). */
    private JsonObject predictions(String input, String country, List<String> kinds, boolean woosmap) {
        JsonArray predictions = new JsonArray();
        List<String> typed = words(input);
        for (Spot s : matching(input, country, kinds)) {
            if (predictions.size() == 5) break;
            JsonObject p = new JsonObject();
            p.addProperty("description", s.description());
            if (woosmap) {
                p.addProperty("public_id", s.id);
                p.addProperty("type", s.kind);
                JsonArray matched = new JsonArray();
                int at = s.description().toLowerCase(Locale.ROOT).indexOf(typed.get(0));
                if (at >= 0) {
                    JsonObject span = new JsonObject();
                    span.addProperty("offset", at);
                    span.addProperty("length", typed.get(0).length());
                    matched.add(span);
                }
                JsonObject substring = new JsonObject();
                substring.add("description", matched);
                p.add("matched_substring", substring);
            } else {
                p.addProperty("place_id", s.id);
                JsonObject structured = new JsonObject();
                structured.addProperty("main_text", s.main());
                structured.addProperty("secondary_text", s.secondary());
                p.add("structured_formatting", structured);
            }
            predictions.add(p);
        }
        JsonObject out = new JsonObject();
        out.add("predictions", predictions);
        out.addProperty("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK");
        return out;
    }

    /** Woosmap localities of the asked types ("locality|postal_code"), with their position. */
    private JsonObject localities(String input, String country, String types) {
        JsonArray localities = new JsonArray();
        for (Spot s : matching(input, country, Arrays.asList(types.split("\\|")))) {
            JsonObject l = new JsonObject();
            l.addProperty("public_id", s.id);
            l.addProperty("description", s.kind.equals("locality") ? s.city + ", " + s.region + ", " + s.countryName() : s.description());
            JsonArray kind = new JsonArray();
            kind.add(s.kind);
            l.add("types", kind);
            JsonObject location = new JsonObject();
            location.addProperty("lat", s.lat);
            location.addProperty("lng", s.lng);
            l.add("location", location);
            localities.add(l);
        }
        JsonObject out = new JsonObject();
        out.add("localities", localities);
        return out;
    }

    /** The seeded packstations within 25 km of the envelope's position, nearest first, as a SOAP answer. */
    private String packstations(String envelope) {
        double lat = Double.parseDouble(element(envelope, "latitude")), lng = Double.parseDouble(element(envelope, "longitude"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("packstations")) {
            JsonObject p = e.getAsJsonObject();
            if (Catalog.distanceKm(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble()) <= 25) found.add(p);
        }
        found.sort(Comparator.comparingDouble(p -> Catalog.distanceKm(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns2:getPackstationsByCoordinateResponse xmlns:ns2=\"http://postfinder.dpag.de/webservice\">");
        for (JsonObject p : found) {
            xml.append("<packstation>");
            for (String key : List.of("id", "name", "type", "street", "zipCode", "city", "latitude", "longitude"))
                xml.append('<').append(key).append('>').append(escape(str(p, key))).append("</").append(key).append('>');
            double d = Catalog.distanceKm(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble());
            xml.append("<distance>").append(Math.round(d * 1000)).append("</distance></packstation>");
        }
        return xml.append("</ns2:getPackstationsByCoordinateResponse></soap:Body></soap:Envelope>").toString();
    }

    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">\\s*([^<]*?)\\s*</" + name + ">").matcher(xml);
        if (!m.find()) throw new IllegalArgumentException("No " + name + " in the envelope");
        return m.group(1);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
