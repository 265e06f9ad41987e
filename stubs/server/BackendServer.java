// Stands in for the app's backend: one small HTTP server for the endpoints that the app's service calls use
// (commerce API under <service>/s/<site>/..., storefront controllers), with in-memory state seeded from seed.json.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Catalog.str;

public class BackendServer {
    private final HttpServer http;
    private final Shop shop;
    private final Services services;
    private final Geo geo;
    public final Tokens tokens = new Tokens();
    /** The requests received, oldest first: method, path with query, headers and body text (for tests that check what the app sent). */
    public final List<Received> received = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static class Received {
        public final String method, uri, body;
        public final com.sun.net.httpserver.Headers headers;

        Received(HttpExchange exchange, String body) {
            method = exchange.getRequestMethod();
            uri = exchange.getRequestURI().toString();
            headers = exchange.getRequestHeaders();
            this.body = body;
        }
    }
    private final Gson gson = new Gson();

    public BackendServer(int port, String seedPath) throws IOException {
        shop = new Shop(readSeed(seedPath));
        services = new Services(shop);
        geo = new Geo(shop.catalog.seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    private static JsonObject readSeed(String seedPath) throws IOException {
        Path path = Path.of(seedPath == null ? "stubs/server/seed.json" : seedPath);
        if (Files.exists(path)) try (Reader r = Files.newBufferedReader(path)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
        InputStream in = BackendServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) throw new IOException("No seed file at " + path.toAbsolutePath() + " nor server/seed.json on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    public BackendServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null).start();
        System.out.println("Backend stand-in listening on http://localhost:" + server.port() + "/");
    }

    static class Call {
        String service = "";
        String method;
        List<String> path = new ArrayList<>();
        Map<String, List<String>> query;
        JsonElement body;
        HttpExchange exchange;

        String q(String key) {
            List<String> v = query.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int qInt(String key, int fallback) {
            String v = q(key);
            return v == null ? fallback : (int) Double.parseDouble(v);
        }

        JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        boolean is(String m, int size) {
            return method.equals(m) && path.size() == size;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(new Received(exchange, text));
        if (geo.answer(exchange, text)) return;
        int status = 200;
        JsonElement out;
        try {
            Call call = parse(exchange, text);
            synchronized (shop) {
                out = route(call);
            }
            if (out == null) status = 204;
        } catch (Shop.Fault f) {
            status = f.status;
            out = fault(f.type, f.code, f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            out = fault("GenericErrorException", "bad_request", String.valueOf(e.getMessage()));
        }
        send(exchange, status, "application/json;charset=UTF-8", out == null ? new byte[0] : gson.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JsonObject fault(String type, String code, String message) {
        JsonObject args = new JsonObject();
        args.addProperty("statusCode", code);
        args.addProperty("statusMessage", message);
        JsonObject f = new JsonObject();
        f.add("arguments", args);
        f.addProperty("type", type);
        f.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.addProperty("_v", "21.3");
        o.add("fault", f);
        return o;
    }

    /** Segments after the service path and the optional s/{site} pair; query values decoded. */
    private static Call parse(HttpExchange exchange, String text) {
        Call c = new Call();
        c.exchange = exchange;
        c.method = exchange.getRequestMethod();
        List<String> segments = new ArrayList<>();
        for (String s : exchange.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        int from = segments.size() > 2 && segments.get(1).equals("s") ? 3 : Math.min(1, segments.size());
        if (!segments.isEmpty()) c.service = segments.get(0);
        c.path.addAll(segments.subList(from, segments.size()));
        c.query = query(exchange.getRequestURI().getRawQuery());
        c.body = text.isBlank() ? null : JsonParser.parseString(text);
        return c;
    }

    /** The query's values by key, decoded. */
    static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> query = new LinkedHashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            query.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }

    private JsonObject auth(Call c) {
        JsonObject info = tokens.verify(c.exchange.getRequestHeaders().getFirst("Authorization"));
        if (info == null) throw new Shop.Fault(401, "InvalidAccessTokenException", "A valid, unexpired access token is required");
        return info;
    }

    private String customerOf(Call c) {
        return str(auth(c), "customer_id");
    }

    private String sameCustomer(Call c, String id) {
        String me = customerOf(c);
        if (!me.equals(id)) throw new Shop.Fault(403, "InvalidCustomerException", "The token is for another customer");
        return me;
    }

    private JsonElement issue(Call c, String customerId, boolean guest, JsonObject body) {
        c.exchange.getResponseHeaders().set("Authorization", "Bearer " + tokens.issue(customerId, guest, "commerce"));
        c.exchange.getResponseHeaders().set("X-SF-CC-Gateway-Authorization", tokens.issue(customerId, guest, "gateway"));
        return body;
    }

    private JsonElement route(Call c) {
        List<String> p = c.path;
        JsonElement served = services.route(c, () -> customerOf(c));
        if (served != Services.NOT_MINE) return served;
        if (p.isEmpty()) throw new Shop.Fault(404, "NotFoundException", "No resource");
        String head = p.get(0);
        switch (head) {
            case "site":
                return shop.catalog.seed.getAsJsonObject("site");
            case "categories":
                if (p.size() == 2 && c.method.equals("GET")) return shop.catalog.category(p.get(1), c.qInt("levels", 1));
                break;
            case "products":
                if (p.size() >= 2 && c.method.equals("GET")) {
                    String id = p.get(1);
                    if (id.startsWith("(")) return shop.catalog.products(List.of(id.substring(1, id.length() - 1).split(",")));
                    if (p.size() == 3 && p.get(2).equals("set_products")) return shop.catalog.setProducts(id);
                    if (p.size() == 3 && p.get(2).equals("availability")) return shop.catalog.availability(id, c.q("storeid"));
                    // the click and collect store chosen for the product: its stock there
                    if (c.q("storeid") != null) return shop.catalog.availability(id, c.q("storeid"));
                    return shop.catalog.product(id);
                }
                break;
            case "product_search":
                return shop.catalog.search(c.q("q"), c.query.getOrDefault("refine", List.of()), c.q("sort"), c.qInt("start", 0), c.qInt("count", 25));
            case "search_suggestion":
                return shop.catalog.suggestions(c.q("q"));
            case "Search-GetPopularSearch": {
                JsonObject o = new JsonObject();
                o.add("c_popularSearches", shop.catalog.seed.get("popular_searches"));
                return o;
            }
            case "stores":
                if (p.size() == 2) return shop.catalog.store(p.get(1), c.q("productlist"));
                // Only a search by latitude and longitude is served here. A request that locates
                // by country and postal code instead gets this 400, whereas the real commerce API
                // accepts either pair.
                if (c.q("latitude") == null || c.q("longitude") == null) throw new Shop.Fault(400, "MissingParameterException", "latitude and longitude are required");
                return shop.catalog.stores(Double.parseDouble(c.q("latitude")), Double.parseDouble(c.q("longitude")),
                        c.q("max_distance") == null ? 50 : Double.parseDouble(c.q("max_distance")), c.q("country_code"), c.q("productlist"), c.qInt("start", 0), c.qInt("count", 10));
            case "folders":
                if (p.size() == 2 && p.get(1).equals("store-services")) return shop.catalog.storeServices();
                break;
            case "promotions":
                if (p.size() == 2) return shop.promotion(p.get(1));
                break;
            case "register":
                if (c.is("POST", 1)) {
                    shop.registerAlert(c.obj());
                    return null;
                }
                break;
            case "customers":
                return customers(c);
            case "baskets":
                return baskets(c);
            case "orders":
                return orders(c);
            default:
        }
        throw new Shop.Fault(404, "NotFoundException", c.method + " " + String.join("/", p) + " is not served");
    }

    private JsonElement customers(Call c) {
        List<String> p = c.path;
        if (c.is("POST", 2) && p.get(1).equals("auth")) {
            String type = str(c.obj(), "type");
            if ("credentials".equals(type)) {
                JsonObject customer = shop.login(c.exchange.getRequestHeaders().getFirst("Authorization"));
                return issue(c, str(customer, "customer_id"), false, Shop.view(customer));
            }
            // Only guest and credentials logins are served, so a refresh or session auth request
            // gets this 400, while the real commerce API also accepts those two types.
            if (!"guest".equals(type)) throw new Shop.Fault(400, "InvalidAuthTypeException", "Unknown auth type " + type);
            String id = shop.newGuest();
            JsonObject body = new JsonObject();
            body.addProperty("_v", "21.3");
            body.addProperty("_type", "customer");
            body.addProperty("customer_id", id);
            body.addProperty("auth_type", "guest");
            body.addProperty("preferred_locale", c.q("locale"));
            return issue(c, id, true, body);
        }
        if (c.is("POST", 1)) return shop.register(c.obj());
        if (c.is("POST", 2) && p.get(1).equals("password_reset")) {
            shop.resetPassword(c.obj());
            return null;
        }
        if (p.size() < 2) throw new Shop.Fault(404, "NotFoundException", "No resource");
        String id = sameCustomer(c, p.get(1));
        if (c.is("GET", 2)) return Shop.view(shop.customer(id));
        if (c.is("PATCH", 2)) return shop.patchCustomer(id, c.obj());
        String sub = p.size() > 2 ? p.get(2) : "";
        if (c.is("GET", 3) && sub.equals("baskets")) {
            JsonObject out = new JsonObject();
            com.google.gson.JsonArray list = new com.google.gson.JsonArray();
            // The list holds at most the one basket that basketOf gives. The real commerce API
            // lists each open basket of the customer.
            JsonObject b = shop.basketOf(id);
            if (b != null) list.add(shop.recompute(b));
            out.add("baskets", list);
            out.addProperty("total", list.size());
            return out;
        }
        if (c.is("GET", 3) && sub.equals("orders")) return shop.customerOrders(id, c.qInt("start", 0), c.qInt("count", 10));
        if (c.is("GET", 3) && sub.equals("offers")) {
            JsonObject b = shop.basketOf(id);
            return shop.offers(id, b == null ? null : str(b, "basket_id"));
        }
        if (c.is("PUT", 3) && sub.equals("password")) {
            shop.changePassword(id, c.obj());
            return Shop.view(shop.customer(id));
        }
        if (sub.equals("addresses")) {
            if (c.is("GET", 3)) return shop.addresses(id, c.qInt("start", 0), c.qInt("count", 50));
            if (c.is("POST", 3)) return shop.addAddress(id, c.obj());
            if (c.is("GET", 4)) return shop.address(id, p.get(3));
            if (c.is("PATCH", 4)) return shop.updateAddress(id, p.get(3), c.obj());
            if (c.is("DELETE", 4)) {
                shop.removeAddress(id, p.get(3));
                return null;
            }
        }
        if (sub.equals("payment_instruments")) {
            if (c.is("GET", 3)) return shop.savedCards(id);
            if (c.is("POST", 3)) return shop.saveCard(id, c.obj());
            if (c.is("DELETE", 4)) {
                shop.removeCard(id, p.get(3));
                return null;
            }
        }
        if (sub.equals("wishlist") && p.size() >= 4 && p.get(3).equals("items")) {
            if (c.is("GET", 4)) return shop.wishlist(id, c.qInt("start", 0), c.qInt("count", 50));
            if (c.is("POST", 4)) return shop.addWish(id, c.obj());
            if (c.is("DELETE", 5)) {
                shop.removeWish(id, p.get(4));
                return null;
            }
        }
        throw new Shop.Fault(404, "NotFoundException", c.method + " " + String.join("/", p) + " is not served");
    }

    private JsonElement baskets(Call c) {
        List<String> p = c.path;
        String me = customerOf(c);
        if (c.is("POST", 1)) return shop.createBasket(me);
        if (p.size() < 2) throw new Shop.Fault(404, "NotFoundException", "No resource");
        JsonObject b = shop.basket(p.get(1), me);
        String sub = p.size() > 2 ? p.get(2) : "";
        if (c.is("GET", 2)) return shop.recompute(b);
        if (c.is("PATCH", 2)) return shop.patchBasket(b, c.obj());
        if (c.is("DELETE", 2)) {
            shop.baskets.remove(p.get(1));
            return null;
        }
        if (sub.equals("items")) {
            if (c.is("POST", 3)) return shop.addItems(b, c.body == null ? new JsonObject() : c.body);
            if (c.is("PATCH", 4)) return shop.updateItem(b, p.get(3), c.obj());
            if (c.is("DELETE", 4)) return shop.removeItem(b, p.get(3));
        }
        if (sub.equals("coupons")) {
            if (c.is("POST", 3)) return shop.addCoupon(b, str(c.obj(), "code"));
            if (c.is("DELETE", 4)) return shop.removeCoupon(b, p.get(3));
        }
        if (sub.equals("shipments") && p.size() >= 4) {
            JsonObject s = shop.shipment(b);
            String part = p.size() > 4 ? p.get(4) : "";
            if (c.is("PATCH", 4)) {
                // the order step's shipment: the basket's 3-D Secure JWT, with which the app sets up the session that payer authentication refers to
                if (!b.has("c_cardinalJwt")) b.addProperty("c_cardinalJwt", tokens.cardinal(p.get(1)));
                return shop.patchShipment(b, c.obj());
            }
            if (c.is("GET", 5) && part.equals("shipping_methods")) return shop.shippingMethods(shop.recompute(b));
            if (c.is("PUT", 5) && part.equals("shipping_method")) return shop.setShippingMethod(b, str(c.obj(), "id"));
            if (c.is("PUT", 5) && part.equals("shipping_address")) {
                String addressId = c.q("customer_address_id");
                JsonObject address = addressId == null ? c.obj() : shop.address(me, addressId).deepCopy();
                s.add("shipping_address", address);
                if ("1".equals(c.q("use_as_billing")) || "true".equals(c.q("use_as_billing"))) b.add("billing_address", address);
                return shop.recompute(b);
            }
        }
        if (c.is("PUT", 3) && sub.equals("billing_address")) {
            String addressId = c.q("customer_address_id");
            b.add("billing_address", addressId == null ? c.obj() : shop.address(me, addressId).deepCopy());
            return shop.recompute(b);
        }
        // The lookup is not told which basket is asked about, so the answer cannot differ per
        // basket. The real commerce API lists the methods that apply to the given basket.
        if (c.is("GET", 3) && sub.equals("payment_methods")) return shop.paymentMethods();
        if (sub.equals("payment_instruments")) {
            if (c.is("POST", 3)) return shop.addPaymentInstrument(b, c.obj());
            if (c.is("DELETE", 4)) return shop.removePaymentInstrument(b, p.get(3));
        }
        throw new Shop.Fault(404, "NotFoundException", c.method + " " + String.join("/", p) + " is not served");
    }

    private JsonElement orders(Call c) {
        List<String> p = c.path;
        String me = customerOf(c);
        if (c.is("POST", 1)) return shop.placeOrder(me, c.obj());
        if (p.size() >= 2) {
            JsonObject o = shop.order(p.get(1), me);
            if (c.is("GET", 2)) return o;
            if (c.method.equals("PATCH") || c.method.equals("POST")) return shop.patchOrder(o, p.subList(2, p.size()), c.obj());
        }
        throw new Shop.Fault(404, "NotFoundException", c.method + " " + String.join("/", p) + " is not served");
    }
}
