// Stands in for the app's backend (services beside the commerce API): Settings key-value configs, home cards, realtime
// tracking hits, DQE
// address checks, parcel tracking, in-store sales history, Target2Sell recommendations and ranking, Centiro and
// Ecocea collection points, ship from store; and the commerce API's sessions, custom objects, samples and gift wraps.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static server.Catalog.str;

class Services {
    /** Answer of route for a request that is not one of these services'. */
    static final JsonElement NOT_MINE = new JsonObject();

    private final Shop shop;
    private final JsonObject seed;

    Services(Shop shop) {
        this.shop = shop;
        this.seed = shop.catalog.seed;
    }

    private static Shop.Fault notFound(String type, String what) {
        return new Shop.Fault(404, type, "No " + what);
    }

    JsonElement route(BackendServer.Call c, Customer customer) {
        List<String> p = c.path;
        switch (c.service) {
            case "settings":
                if (c.is("GET", 2)) return settings(p.get(0), p.get(1));
                break;
            case "cards":
                if (c.method.equals("GET") && p.size() == 3 && p.get(0).equals("bin")) return cards(c.q("location"), c.q("langue"), c.q("time"));
                if (c.method.equals("GET") && p.size() == 8 && p.get(0).equals("content")) return trigger(p.get(3), p.get(4), p.get(6));
                break;
            case "dqe":
                if (c.is("GET", 1)) return dqe(p.get(0), c);
                break;
            case "parceltracking":
                if (c.is("POST", 2)) return parcelTracking(str(c.obj(), "OrderNumber"));
                break;
            case "realtime":
                if (c.is("GET", 1)) {
                    JsonObject hit = new JsonObject();
                    hit.addProperty("type", p.get(0));
                    c.query.forEach((key, values) -> hit.addProperty(key, values.get(0)));
                    return hit;
                }
                break;
            case "saleshistory":
                if (c.is("GET", 0)) return salesHistory(c.q("customercode"), "true".equals(c.q("sort")));
                break;
            case "1.1":
                if (c.method.equals("POST")) return recommendations(c.obj());
                break;
            case "t2s":
                if (c.is("GET", 2) && p.get(1).equals("indexes")) return ranking(c.q("uEM"));
                break;
            case "centiro":
                if (c.method.equals("POST")) return centiro(c.obj().getAsJsonObject("geoAddress"));
                break;
            case "lockers":
                if (c.is("POST", 1)) return lockers(c.obj());
                break;
            case "bazaarvoice": {
                JsonElement reviews = shop.catalog.reviews.route(c, shop.catalog);
                if (reviews != null) return reviews;
                break;
            }
            case "beauty-board":
                if (c.is("GET", 1) && p.get(0).equals("pdp")) return shop.catalog.beautyBoard(c.q("productId"), c.qInt("pageNumber", 0));
                break;
            case "shipFromStore":
                if (c.method.equals("POST")) return shipFromStore(c.obj().getAsJsonObject("eligibleStore"));
                break;
            default:
                if (p.isEmpty()) break;
                if (c.is("GET", 3) && p.get(0).equals("custom_objects")) return customObject(p.get(1), p.get(2));
                if (c.is("GET", 1) && p.get(0).equals("samples")) return samples();
                if (c.is("POST", 1) && p.get(0).equals("sessions")) {
                    String sid = UUID.randomUUID().toString().replace("-", "");
                    c.exchange.getResponseHeaders().add("Set-Cookie", "dwsid=" + sid + "; Path=/; HttpOnly");
                    c.exchange.getResponseHeaders().add("Set-Cookie", "dwcustomer=" + customer.get() + "; Path=/; HttpOnly");
                    return null;
                }
                if (c.is("PUT", 3) && p.get(0).equals("baskets") && p.get(2).equals("gift_wrap"))
                    return giftWrap(shop.basket(p.get(1), customer.get()), c.q("wrapID"), c.obj());
                if (c.is("POST", 3) && p.get(0).equals("baskets") && p.get(2).equals("payer_authentication"))
                    return payerAuthentication(shop.basket(p.get(1), customer.get()), str(c.obj(), "c_csCardinalId"), c.exchange.getRequestHeaders().getFirst("Host"));
                if (c.is("DELETE", 4) && p.get(0).equals("baskets") && p.get(2).equals("rewards"))
                    return removeReward(shop.basket(p.get(1), customer.get()), p.get(3));
                if (c.is("GET", 1) && p.get(0).equals("offers")) return seed.getAsJsonArray("ecrm_offers");
                if (p.get(0).equals("customers") && p.size() >= 3 && p.get(2).equals("rewards")) {
                    if (!p.get(1).equals(customer.get())) throw new Shop.Fault(403, "InvalidCustomerException", "The token is for another customer");
                    if (c.is("GET", 3)) return rewards(p.get(1), c.q("key"));
                    if (c.is("POST", 5) && p.get(4).equals("charity")) return charity(p.get(1), p.get(3), str(c.obj(), "c_retailPromoCode"));
                }
                if (c.is("POST", 3) && p.get(0).equals("baskets") && p.get(2).equals("coupons") && c.obj().has("c_retailPromoCode")) {
                    // a capsule's reward is applied by its id: the basket gets the reward's coupon
                    JsonObject reward = reward(customer.get(), str(c.obj(), "code"));
                    JsonObject b = shop.addCoupon(shop.basket(p.get(1), customer.get()), reward != null ? str(reward, "promoCouponCode") : str(c.obj(), "code"));
                    JsonArray items = b.getAsJsonArray("coupon_items");
                    items.get(items.size() - 1).getAsJsonObject().add("c_retailPromoCode", c.obj().get("c_retailPromoCode"));
                    if (reward != null) items.get(items.size() - 1).getAsJsonObject().addProperty("c_rewardId", str(reward, "id"));
                    return b;
                }
        }
        return NOT_MINE;
    }

    /** The customer of the call's token, asked for only by the calls that need one. */
    interface Customer {
        String get();
    }

    // ---- Settings: key-value configs by country (app-config, local-config) and by language (wording)

    private JsonObject settings(String kind, String key) {
        JsonObject byKey = seed.getAsJsonObject("settings").getAsJsonObject(kind);
        if (byKey == null || !byKey.has(key)) throw notFound("ConfigNotFoundException", kind + " for " + key);
        JsonObject out = new JsonObject();
        out.add("keys", byKey.get(key));
        return out;
    }

    // ---- home cards: the cards of a country and language live at the given time (yyyyMMddHHmm), and trigger cards

    private JsonObject cards(String location, String language, String time) {
        JsonArray children = new JsonArray();
        for (JsonElement e : seed.getAsJsonObject("home_cards").getAsJsonArray("cards")) {
            JsonObject card = e.getAsJsonObject();
            if (!card.getAsJsonArray("c_locations").contains(new com.google.gson.JsonPrimitive(String.valueOf(location).toLowerCase(Locale.ROOT)))) continue;
            if (!card.getAsJsonArray("c_languages").contains(new com.google.gson.JsonPrimitive(String.valueOf(language)))) continue;
            if (time != null && (time.compareTo(str(card, "c_from")) < 0 || time.compareTo(str(card, "c_to")) > 0)) continue;
            JsonObject shown = card.deepCopy();
            for (String k : new String[]{"c_locations", "c_languages", "c_from", "c_to"}) shown.remove(k);
            children.add(shown);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", "aoc");
        out.addProperty("type", "widget");
        out.add("children", children);
        return out;
    }

    private JsonObject trigger(String country, String locale, String name) {
        JsonObject triggers = seed.getAsJsonObject("home_cards").getAsJsonObject("triggers").getAsJsonObject(country + "/" + locale);
        if (triggers == null || !triggers.has(name)) throw notFound("CardNotFoundException", name + " card for " + country + "/" + locale);
        return triggers.getAsJsonObject(name);
    }

    // ---- DQE: e-mail syntax, phone numbers, cities of a postal code, address suggestions

    private static boolean sameCountry(JsonObject a, String country) {
        return country != null && (country.equalsIgnoreCase(str(a, "country")) || country.equalsIgnoreCase(str(a, "country3")));
    }

    private JsonObject dqe(String check, BackendServer.Call c) {
        JsonObject out = new JsonObject();
        JsonArray addresses = seed.getAsJsonArray("addresses");
        switch (check) {
            case "DQEEMAILLOOKUP": {
                String email = c.q("Email") == null ? "" : c.q("Email").trim();
                JsonObject r = new JsonObject();
                r.addProperty("eMail", email.toLowerCase(Locale.ROOT));
                r.addProperty("eMailOrigine", email);
                r.addProperty("IdError", email.matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}") ? "00" : "91");
                r.addProperty("Redressement", email.equals(email.toLowerCase(Locale.ROOT)) ? 0 : 1);
                out.add("1", r);
                return out;
            }
            case "TEL": {
                String digits = c.q("Tel") == null ? "" : c.q("Tel").replaceAll("[^0-9+]", "");
                if (digits.startsWith("+34")) digits = digits.substring(3);
                else if (digits.startsWith("0034")) digits = digits.substring(4);
                boolean valid = digits.matches("[6789][0-9]{8}");
                JsonObject r = new JsonObject();
                r.addProperty("Tel", valid ? "+34" + digits : c.q("Tel"));
                r.addProperty("IdError", valid ? "1" : "0");
                r.addProperty("Type", !valid ? "" : digits.charAt(0) == '6' || digits.charAt(0) == '7' ? "MOBILE" : "FIXE");
                out.add("1", r);
                return out;
            }
            case "CP": {
                int n = 0;
                Map<String, Boolean> seen = new LinkedHashMap<>();
                for (JsonElement e : addresses) {
                    JsonObject a = e.getAsJsonObject();
                    if (!sameCountry(a, c.q("Pays")) || !str(a, "postal_code").equals(c.q("CodePostal")) || seen.put(str(a, "city"), true) != null) continue;
                    JsonObject r = new JsonObject();
                    r.addProperty("IDLocalite", str(a, "postal_code") + "-" + ++n);
                    r.addProperty("CodePostal", str(a, "postal_code"));
                    r.addProperty("Localite", str(a, "city"));
                    r.addProperty("Province", str(a, "state"));
                    out.add(String.valueOf(n), r);
                }
                return out;
            }
            case "ADR": {
                String text = c.q("Adresse") == null ? "" : c.q("Adresse").toLowerCase(Locale.ROOT);
                int n = 0;
                for (JsonElement e : addresses) {
                    JsonObject a = e.getAsJsonObject();
                    String full = str(a, "street") + " " + str(a, "postal_code") + " " + str(a, "city");
                    if (!sameCountry(a, c.q("Pays")) || text.isBlank()) continue;
                    boolean all = true;
                    for (String word : text.split("[\\s,]+")) all &= full.toLowerCase(Locale.ROOT).contains(word);
                    if (!all) continue;
                    JsonObject r = new JsonObject();
                    r.addProperty("Adresse", str(a, "street"));
                    r.addProperty("CodePostal", str(a, "postal_code"));
                    r.addProperty("Localite", str(a, "city"));
                    r.addProperty("Province", str(a, "state"));
                    r.addProperty("Label", full);
                    out.add(String.valueOf(++n), r);
                }
                return out;
            }
            default:
                throw notFound("NotFoundException", "DQE check " + check);
        }
    }

    // ---- parcel tracking of placed orders, in-store sales history

    private JsonObject parcelTracking(String orderNo) {
        JsonObject o = orderNo == null ? null : shop.orders.get(orderNo);
        if (o == null) throw notFound("OrderNotFoundException", "order " + orderNo);
        String shipping = str(o, "shipping_status");
        JsonObject pack = new JsonObject();
        pack.addProperty("PackageNumber", orderNo + "-1");
        pack.addProperty("Carrier", "Valnodor Logistica");
        pack.addProperty("Status", "shipped".equals(shipping) ? "IN_TRANSIT" : "delivered".equals(shipping) ? "DELIVERED" : "PREPARATION");
        pack.addProperty("StatusDate", str(o, "creation_date"));
        int items = 0;
        for (JsonElement e : o.getAsJsonArray("product_items")) items += e.getAsJsonObject().get("quantity").getAsInt();
        pack.addProperty("ItemCount", items);
        JsonArray packages = new JsonArray();
        packages.add(pack);
        JsonObject out = new JsonObject();
        out.addProperty("OrderNumber", orderNo);
        out.add("Packages", packages);
        return out;
    }

    private JsonObject salesHistory(String customerCode, boolean newestFirst) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("instore_orders"))
            if (str(e.getAsJsonObject(), "customercode").equals(customerCode)) mine.add(e.getAsJsonObject());
        if (newestFirst) mine.sort(Comparator.comparing((JsonObject o) -> str(o, "date")).reversed());
        JsonArray orders = new JsonArray();
        mine.forEach(orders::add);
        JsonObject out = new JsonObject();
        out.add("data", orders);
        return out;
    }

    // ---- Target2Sell: products like the given ones (same category, then same brand), ranking indexes from orders

    private JsonObject recommendations(JsonObject body) {
        List<String> given = new ArrayList<>();
        for (String id : String.valueOf(str(body, "iID")).split("\\|")) given.add(shop.catalog.masterOf.getOrDefault(id, id));
        List<JsonObject> candidates = new ArrayList<>();
        for (JsonObject p : shop.catalog.products.values()) if (!given.contains(str(p, "id")) && shop.catalog.searchable(p)) candidates.add(p);
        candidates.sort(Comparator.comparingInt((JsonObject p) -> {
            int score = 0;
            for (String id : given) {
                JsonObject g = shop.catalog.products.get(id);
                if (g == null) continue;
                if (str(g, "category").equals(str(p, "category"))) score += 2;
                if (str(g, "brand").equals(str(p, "brand"))) score += 1;
            }
            return -score;
        }));
        JsonArray items = new JsonArray();
        for (JsonObject p : candidates) {
            JsonObject item = new JsonObject();
            item.addProperty("id", str(p, "id"));
            items.add(item);
        }
        JsonObject block = new JsonObject();
        block.addProperty("id", String.valueOf(body.get("pID")));
        block.add("items", items);
        JsonArray blocks = new JsonArray();
        blocks.add(block);
        JsonObject out = new JsonObject();
        out.add("blocks", blocks);
        return out;
    }

    /** Items bought per category by the customer whose encrypted e-mail is given; empty for "undefined" or unknown. */
    private JsonObject ranking(String encryptedEmail) {
        JsonObject out = new JsonObject();
        String customerId = null;
        for (JsonObject c : shop.customers.values())
            if (encryptedEmail != null && encryptedEmail.equals(Shop.encrypt(str(c, "email")))) customerId = str(c, "customer_id");
        if (customerId == null) return out;
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject o : shop.orders.values()) {
            if (!customerId.equals(str(o.getAsJsonObject("customer_info"), "customer_id"))) continue;
            for (JsonElement e : o.getAsJsonArray("product_items")) {
                JsonObject l = e.getAsJsonObject();
                counts.merge(str(l, "c_category"), l.get("quantity").getAsInt(), Integer::sum);
            }
        }
        counts.forEach((k, v) -> out.addProperty(k, String.valueOf(v)));
        return out;
    }

    // ---- collection points: Centiro parcel shops around a point, Ecocea lockers of an address

    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    private JsonObject centiro(JsonObject point) {
        double lat = point.get("latitude").getAsDouble(), lon = point.get("longitude").getAsDouble();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("collection_points")) {
            JsonObject cp = e.getAsJsonObject();
            if (!"parcelshop".equals(str(cp, "type"))) continue;
            double d = Catalog.distanceKm(lat, lon, cp.get("latitude").getAsDouble(), cp.get("longitude").getAsDouble());
            if (d > 25) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(cp, "id"));
            o.addProperty("name", str(cp, "name"));
            o.addProperty("address1", str(cp, "address"));
            o.addProperty("zipCode", str(cp, "postal_code"));
            o.addProperty("city", str(cp, "city"));
            o.add("latitude", cp.get("latitude"));
            o.add("longitude", cp.get("longitude"));
            o.addProperty("distance", Shop.round(d));
            JsonArray times = new JsonArray();
            for (int i = 0; i < DAYS.length; i++) {
                String hours = str(cp.getAsJsonObject("hours"), DAYS[i]);
                if (hours == null || !hours.contains("-")) continue;
                JsonObject open = new JsonObject();
                open.addProperty("openingTime", hours.split("-")[0]);
                open.addProperty("closingTime", hours.split("-")[1]);
                JsonArray openHours = new JsonArray();
                openHours.add(open);
                JsonObject day = new JsonObject();
                day.addProperty("day", i + 1);
                day.add("openHours", openHours);
                times.add(day);
            }
            o.add("openingTimes", times);
            found.add(o);
        }
        found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        JsonArray shops = new JsonArray();
        found.forEach(shops::add);
        JsonObject out = new JsonObject();
        out.add("parcelShops", shops);
        return out;
    }

    /** Lockers of the market whose postal code or city the address names, of the asked types. */
    private JsonObject lockers(JsonObject body) {
        String address = String.valueOf(str(body, "address")).toLowerCase(Locale.ROOT);
        JsonArray types = body.has("types") && body.get("types").isJsonArray() ? body.getAsJsonArray("types") : null;
        JsonArray lockers = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("collection_points")) {
            JsonObject cp = e.getAsJsonObject();
            if ("parcelshop".equals(str(cp, "type")) || !str(cp, "country").equalsIgnoreCase(str(body, "country"))) continue;
            if (types != null && !types.contains(cp.get("type"))) continue;
            if (!address.contains(str(cp, "postal_code")) && !address.contains(str(cp, "city").toLowerCase(Locale.ROOT))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(cp, "id"));
            o.addProperty("name", str(cp, "name"));
            o.addProperty("address", str(cp, "address"));
            o.addProperty("zipCode", str(cp, "postal_code"));
            o.addProperty("city", str(cp, "city"));
            o.add("latitude", cp.get("latitude"));
            o.add("longitude", cp.get("longitude"));
            JsonArray days = new JsonArray();
            for (int i = 0; i < DAYS.length; i++) {
                String hours = str(cp.getAsJsonObject("hours"), DAYS[i]);
                if (hours == null || !hours.contains("-")) continue;
                JsonObject slot = new JsonObject();
                slot.addProperty("start", hours.split("-")[0]);
                slot.addProperty("end", hours.split("-")[1]);
                JsonArray slots = new JsonArray();
                slots.add(slot);
                JsonObject day = new JsonObject();
                day.addProperty("day", String.valueOf(i + 1));
                day.add("slots", slots);
                days.add(day);
            }
            o.add("openingDaysAndHours", days);
            lockers.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("lockers", lockers);
        return out;
    }

    // ---- ship from store: a store of the delivery city holding every item, with two-hour slots of its next open days

    private JsonObject shipFromStore(JsonObject eligible) {
        JsonObject address = eligible.getAsJsonObject("customerContact").getAsJsonObject("address");
        String city = String.valueOf(str(address, "city"));
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (!city.equalsIgnoreCase(str(s, "city"))) continue;
            boolean holds = true;
            for (JsonElement id : eligible.getAsJsonArray("productItemIds")) {
                JsonElement n = s.getAsJsonObject("stock").get(id.getAsString());
                holds &= n != null && n.getAsInt() > 0;
            }
            if (!holds) continue;
            JsonArray timeSlots = new JsonArray();
            LocalDate day = LocalDate.now(ZoneId.of("Europe/Madrid"));
            for (int i = 1; i <= 7 && timeSlots.size() < 3; i++) {
                LocalDate d = day.plusDays(i);
                String hours = str(s.getAsJsonObject("c_openingHours"), d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH).toLowerCase(Locale.ROOT));
                if (hours == null || !hours.contains("-")) continue;
                int open = Integer.parseInt(hours.substring(0, 2)), close = Integer.parseInt(hours.substring(6, 8));
                JsonArray slots = new JsonArray();
                for (int h = open; h + 2 <= close; h += 2) {
                    JsonObject slot = new JsonObject();
                    slot.addProperty("pickingLimitDate", d.minusDays(1) + "T20:00:00");
                    slot.addProperty("startHour", String.format(Locale.ROOT, "%02d:00", h));
                    slot.addProperty("endHour", String.format(Locale.ROOT, "%02d:00", h + 2));
                    slots.add(slot);
                }
                JsonObject ts = new JsonObject();
                ts.addProperty("date", d.format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")));
                ts.add("slots", slots);
                timeSlots.add(ts);
            }
            JsonObject out = new JsonObject();
            out.addProperty("storeCode", str(s, "id"));
            out.add("timeSlots", timeSlots);
            return out;
        }
        throw notFound("NoEligibleStoreException", "store of " + city + " holds every item");
    }

    // ---- commerce API: custom objects, samples, gift wraps

    private JsonObject customObject(String type, String key) {
        JsonObject ofType = seed.getAsJsonObject("custom_objects").getAsJsonObject(type);
        if (ofType == null || !ofType.has(key)) throw notFound("CustomObjectNotFoundException", type + " object " + key);
        JsonObject o = ofType.getAsJsonObject(key).deepCopy();
        o.addProperty("object_type", type);
        o.addProperty("key_value", key);
        return o;
    }

    /** The samples that are still in stock: free products of their own, added to the basket by their id. */
    private JsonObject samples() {
        JsonArray samples = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("samples"))
            if (shop.catalog.stock.getOrDefault(str(e.getAsJsonObject(), "product_id"), 0) > 0) samples.add(e);
        JsonObject out = new JsonObject();
        out.add("samples", samples);
        return out;
    }

    /** 3-D Secure payer authentication of the basket's card for a Cardinal session: recorded on the basket. */
    private JsonObject payerAuthentication(JsonObject basket, String cardinalId, String host) {
        JsonObject card = null;
        for (JsonElement e : basket.getAsJsonArray("payment_instruments"))
            if ("CREDIT_CARD".equals(str(e.getAsJsonObject(), "payment_method_id"))) card = e.getAsJsonObject();
        // a basket paid otherwise (PayPal, gift cards, cash on delivery) has nothing to authenticate
        if (card == null) return new JsonObject();
        if (cardinalId == null || cardinalId.isBlank()) throw new Shop.Fault(400, "MissingParameterException", "c_csCardinalId is required");
        // the issuer of a card that the seed lists asks for a challenge (3-D Secure version given), others pass frictionless
        JsonObject challenges = seed.getAsJsonObject("three_d_secure_challenges");
        String digits = card.has("payment_card") ? str(card.getAsJsonObject("payment_card"), "number_last_digits") : null;
        // The decision to challenge comes only from the seed's table keyed by the card's last
        // digits, and no issuer or directory server is asked, unlike real 3-D Secure, where the
        // card issuer's access control server decides whether to challenge.
        String version = digits != null && challenges.has(digits) ? str(challenges, digits) : null;
        JsonObject paRes = new JsonObject();
        String transaction = UUID.nameUUIDFromBytes((str(basket, "basket_id") + cardinalId).getBytes()).toString();
        paRes.addProperty("reasonCode", version == null ? 100 : 475);
        paRes.addProperty("authenticationTransactionID", transaction);
        // The PAReq here is only the Base64 of a short text holding the transaction id, not the
        // encoded XML message that a real 3-D Secure 1 access control server reads.
        if (version != null) paRes.addProperty("PAReq", java.util.Base64.getEncoder().encodeToString(("PAReq " + transaction).getBytes()));
        // a 3-D Secure 1 challenge is answered on the bank's page (an address on this machine)
        if (version != null && version.startsWith("1.")) paRes.addProperty("AcsURL", "http://" + host + "/acs/" + transaction);
        paRes.addProperty("specificationVersion", version == null ? "2.2.0" : version);
        basket.add("c_payerAuthentication", paRes);
        return paRes;
    }

    /** The rewards of a capsule offer of the customer (as offers), each applied when its retail code is on a basket coupon. */
    private JsonObject rewards(String customerId, String key) {
        JsonObject all = shop.customer(customerId).getAsJsonObject("rewards");
        if (all == null || key == null || !all.has(key)) throw notFound("RewardNotFoundException", "rewards for " + key);
        JsonObject basket = shop.basketOf(customerId);
        JsonArray offers = new JsonArray();
        for (JsonElement e : all.getAsJsonArray(key)) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            boolean applied = false;
            if (basket != null) for (JsonElement ci : basket.getAsJsonArray("coupon_items"))
                applied |= String.valueOf(str(r, "id")).equals(str(ci.getAsJsonObject(), "c_rewardId"));
            r.addProperty("isApplied", applied);
            offers.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("c_offers", offers);
        return out;
    }

    /** The customer's reward of that id, if the code names one (a registered customer's, with rewards). */
    private JsonObject reward(String customerId, String id) {
        JsonObject all = shop.customers.containsKey(customerId) ? shop.customer(customerId).getAsJsonObject("rewards") : null;
        if (all != null && id != null) for (Map.Entry<String, JsonElement> key : all.entrySet())
            for (JsonElement e : key.getValue().getAsJsonArray()) if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** Gives a charity reward away: it leaves the customer's rewards. */
    private JsonObject charity(String customerId, String rewardId, String retailPromoCode) {
        JsonObject all = shop.customer(customerId).getAsJsonObject("rewards");
        if (all != null) for (String key : all.keySet()) for (JsonElement e : all.getAsJsonArray(key)) {
            JsonObject r = e.getAsJsonObject();
            if (!rewardId.equals(str(r, "id"))) continue;
            if (!"charity".equals(str(r, "type"))) throw new Shop.Fault(400, "InvalidRewardException", rewardId + " is not a charity reward");
            all.getAsJsonArray(key).remove(e);
            JsonObject out = new JsonObject();
            out.addProperty("id", rewardId);
            out.addProperty("c_retailPromoCode", retailPromoCode);
            out.addProperty("status", "donated");
            return out;
        }
        throw notFound("RewardNotFoundException", "reward " + rewardId);
    }

    private JsonObject removeReward(JsonObject basket, String retailPromoCode) {
        for (JsonElement e : basket.getAsJsonArray("coupon_items"))
            if (retailPromoCode.equals(str(e.getAsJsonObject(), "c_retailPromoCode"))) return shop.removeCoupon(basket, str(e.getAsJsonObject(), "coupon_item_id"));
        throw notFound("CouponItemNotFoundException", "reward " + retailPromoCode + " in the basket");
    }

    /** With a wrap id (a variant of a gift wrap product) the shipment becomes a gift in that wrap; without, it is no gift. */
    private JsonObject giftWrap(JsonObject basket, String wrapId, JsonObject body) {
        JsonObject s = shop.shipment(basket);
        if (wrapId == null) {
            s.addProperty("gift", false);
            s.remove("gift_message");
            s.remove("c_giftWrapProductId");
            return shop.recompute(basket);
        }
        String master = shop.catalog.masterOf.get(wrapId);
        JsonObject wrap = master == null ? null : shop.catalog.products.get(master);
        if (wrap == null || !wrap.has("c_isGiftWrap")) throw new Shop.Fault(400, "InvalidGiftWrapException", wrapId + " is not a gift wrap");
        s.addProperty("gift", true);
        s.addProperty("c_giftWrapProductId", wrapId);
        if (body.has("gift_message")) s.add("gift_message", body.get("gift_message"));
        return shop.recompute(basket);
    }
}
