// Stands in for the app's backend (commerce state): customers and logins, baskets and totals, coupons, shipping,
// payment instruments, orders, wishlists and offers, kept in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static server.Catalog.str;

class Shop {
    static class Fault extends RuntimeException {
        final int status;
        final String type, code;

        Fault(int status, String type, String message) {
            this(status, type, type, message);
        }

        Fault(int status, String type, String code, String message) {
            super(message);
            this.status = status;
            this.type = type;
            this.code = code;
        }
    }

    final Catalog catalog;
    final Map<String, JsonObject> customers = new LinkedHashMap<>();
    final Map<String, JsonObject> baskets = new LinkedHashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, List<String>> wishlists = new LinkedHashMap<>();
    private int guestCount, customerCount, orderCount, lineCount;

    Shop(JsonObject seed) {
        catalog = new Catalog(seed);
        for (JsonElement e : seed.getAsJsonArray("customers")) customers.put(str(e.getAsJsonObject(), "customer_id"), e.getAsJsonObject().deepCopy());
        customerCount = customers.size();
        if (seed.has("orders")) for (JsonElement e : seed.getAsJsonArray("orders")) orders.put(str(e.getAsJsonObject(), "order_no"), e.getAsJsonObject().deepCopy());
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    // ---- customers and logins

    String newGuest() {
        return "G" + String.format(Locale.ROOT, "%05d", ++guestCount);
    }

    /** The customer whose Basic credentials ("Basic base64(email:password)") match, else a 401 fault. */
    JsonObject login(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic "))
            throw new Fault(401, "AuthenticationFailedException", "Basic credentials are required");
        String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        String email = colon < 0 ? pair : pair.substring(0, colon), password = colon < 0 ? "" : pair.substring(colon + 1);
        for (JsonObject c : customers.values())
            if (email.equalsIgnoreCase(str(c, "email")) && password.equals(str(c, "password"))) return c;
        throw new Fault(401, "AuthenticationFailedException", "Wrong login or password");
    }

    JsonObject register(JsonObject body) {
        JsonObject customer = body.getAsJsonObject("customer");
        String email = customer == null ? null : str(customer, "email") != null ? str(customer, "email") : str(customer, "login");
        String password = str(body, "password");
        if (email == null || !email.contains("@")) throw new Fault(400, "InvalidEmailException", "A valid email is required");
        if (password == null || password.length() < 8) throw new Fault(400, "InvalidPasswordException", "The password needs at least 8 characters");
        for (JsonObject c : customers.values())
            if (email.equalsIgnoreCase(str(c, "email"))) throw new Fault(400, "LoginAlreadyInUseException", "The login is already in use");
        JsonObject c = customer.deepCopy();
        String id = "C" + String.format(Locale.ROOT, "%04d", ++customerCount);
        c.addProperty("customer_id", id);
        c.addProperty("email", email);
        c.addProperty("password", password);
        customers.put(id, c);
        return view(c);
    }

    static JsonObject view(JsonObject customer) {
        JsonObject v = customer.deepCopy();
        v.remove("password");
        v.remove("offers");
        v.remove("rewards");
        v.remove("addresses");
        v.remove("payment_instruments");
        v.addProperty("auth_type", "registered");
        v.addProperty("c_encryptedEmail", encrypt(str(customer, "email")));
        return v;
    }

    /** The customer's e-mail as the recommendation services know it: SHA-256 of the lower-case address, in hex. */
    static String encrypt(String email) {
        if (email == null) return null;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(email.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))) hex.append(String.format(Locale.ROOT, "%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject customer(String id) {
        JsonObject c = customers.get(id);
        if (c == null) throw new Fault(404, "CustomerNotFoundException", "No registered customer " + id);
        return c;
    }

    /** A body that carries "password" (an email change) must give the current password. */
    JsonObject patchCustomer(String id, JsonObject body) {
        JsonObject c = customer(id);
        if (body.has("password") && !str(c, "password").equals(str(body, "password")))
            throw new Fault(400, "InvalidPasswordException", "The current password is wrong");
        for (Map.Entry<String, JsonElement> e : body.entrySet())
            if (!List.of("password", "customer_id", "addresses", "payment_instruments", "offers").contains(e.getKey())) {
                if (e.getValue().isJsonNull()) c.remove(e.getKey()); // a null clears the attribute
                else c.add(e.getKey(), e.getValue());
            }
        return view(c);
    }

    void changePassword(String id, JsonObject body) {
        JsonObject c = customer(id);
        if (!str(c, "password").equals(str(body, "current_password"))) throw new Fault(400, "InvalidPasswordException", "The current password is wrong");
        // Unlike a real password change, the new password is only stored here, in plain, on the
        // customer record. Nothing else changes: no token or session is affected, and no e-mail is
        // sent.
        String password = str(body, "password");
        if (password == null || password.length() < 8) throw new Fault(400, "InvalidPasswordException", "The password needs at least 8 characters");
        c.addProperty("password", password);
    }

    /** POST customers/password_reset ({identification, type: "email"}): a reset e-mail to a registered login. */
    void resetPassword(JsonObject body) {
        String login = str(body, "identification");
        if (!"email".equals(str(body, "type")) || login == null) throw new Fault(400, "InvalidPasswordResetRequestException", "An e-mail identification is required");
        for (JsonObject c : customers.values()) if (login.equalsIgnoreCase(str(c, "email"))) return;
        throw new Fault(404, "CustomerNotFoundException", "No customer with the login " + login);
    }

    private JsonArray list(JsonObject owner, String key) {
        if (!owner.has(key)) owner.add(key, new JsonArray());
        return owner.getAsJsonArray(key);
    }

    static JsonObject page(JsonArray all, int start, int count) {
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + count); i++) data.add(all.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("count", data.size());
        out.addProperty("start", start);
        out.addProperty("total", all.size());
        out.add("data", data);
        return out;
    }

    JsonObject addresses(String id, int start, int count) {
        return page(list(customer(id), "addresses"), start, count);
    }

    JsonObject address(String id, String addressId) {
        JsonObject a = byKey(list(customer(id), "addresses"), "address_id", addressId);
        if (a == null) throw new Fault(404, "CustomerAddressNotFoundException", "No address " + addressId);
        return a;
    }

    JsonObject addAddress(String id, JsonObject body) {
        JsonArray all = list(customer(id), "addresses");
        JsonObject a = body.deepCopy();
        if (str(a, "address_id") == null || str(a, "address_id").isBlank()) a.addProperty("address_id", "A" + (++lineCount));
        if (byKey(all, "address_id", str(a, "address_id")) != null)
            throw new Fault(400, "DuplicateAddressNameException", "An address named " + str(a, "address_id") + " exists");
        for (String k : new String[]{"first_name", "last_name", "address1", "city", "postal_code", "country_code"})
            if (str(a, k) == null || str(a, k).isBlank()) throw new Fault(400, "MissingAddressFieldException", k + " is required");
        if (all.size() == 0) a.addProperty("preferred", true);
        preferOnly(all, a);
        all.add(a);
        return a;
    }

    JsonObject updateAddress(String id, String addressId, JsonObject body) {
        JsonObject a = address(id, addressId);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) if (!e.getValue().isJsonNull()) a.add(e.getKey(), e.getValue());
        preferOnly(list(customer(id), "addresses"), a);
        return a;
    }

    private static void preferOnly(JsonArray all, JsonObject a) {
        if (a.has("preferred") && a.get("preferred").getAsBoolean())
            for (JsonElement e : all) if (e != a) e.getAsJsonObject().addProperty("preferred", false);
    }

    void removeAddress(String id, String addressId) {
        list(customer(id), "addresses").remove(address(id, addressId));
    }

    JsonObject savedCards(String id) {
        return page(list(customer(id), "payment_instruments"), 0, Integer.MAX_VALUE);
    }

    JsonObject saveCard(String id, JsonObject body) {
        JsonObject pi = new JsonObject();
        pi.addProperty("payment_instrument_id", "CPI" + (++lineCount));
        pi.add("payment_method_id", body.get("payment_method_id"));
        if (body.has("payment_card") && body.get("payment_card").isJsonObject()) pi.add("payment_card", maskCard(body.getAsJsonObject("payment_card")));
        if (body.has("c_billingAddress")) pi.add("c_billingAddress", body.get("c_billingAddress"));
        list(customer(id), "payment_instruments").add(pi);
        return pi;
    }

    void removeCard(String id, String piId) {
        JsonObject pi = byKey(list(customer(id), "payment_instruments"), "payment_instrument_id", piId);
        if (pi == null) throw new Fault(404, "PaymentInstrumentNotFoundException", "No saved card " + piId);
        list(customer(id), "payment_instruments").remove(pi);
    }

    JsonObject offers(String customerId, String basketId) {
        JsonObject c = customer(customerId);
        JsonObject basket = basketId == null ? null : baskets.get(basketId);
        JsonArray offers = new JsonArray();
        if (c.has("offers")) for (JsonElement e : c.getAsJsonArray("offers")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            boolean applied = false;
            if (basket != null) for (JsonElement ci : basket.getAsJsonArray("coupon_items"))
                applied |= str(ci.getAsJsonObject(), "code").equalsIgnoreCase(String.valueOf(str(o, "promoCouponCode")));
            o.addProperty("isApplied", applied);
            offers.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("c_offers", offers);
        if (c.has("c_loyaltyInfo")) out.add("c_loyaltyInfo", c.get("c_loyaltyInfo"));
        if (catalog.seed.has("preferred_brand_promotion")) out.add("c_preferredBrand", preferredBrand(c, basket));
        return out;
    }

    /** The preferred-brand promotion of a customer: the brand chosen (c_preferredBrand, none yet), whether the basket holds it, which fixes it. */
    private JsonObject preferredBrand(JsonObject customer, JsonObject basket) {
        JsonObject promotion = catalog.seed.getAsJsonObject("preferred_brand_promotion").deepCopy();
        String brand = str(customer, "c_preferredBrand");
        boolean inBasket = false;
        if (brand != null && basket != null) for (JsonElement e : basket.getAsJsonArray("product_items")) {
            String pid = str(e.getAsJsonObject(), "product_id");
            JsonObject product = catalog.products.get(catalog.masterOf.getOrDefault(pid, pid));
            inBasket |= product != null && brand.equals(str(product, "brand"));
        }
        promotion.addProperty("preferredBrandId", brand);
        promotion.addProperty("preferredBrandName", catalog.categories.containsKey(brand) ? str(catalog.categories.get(brand), "name") : brand);
        promotion.addProperty("isOnTheBasket", inBasket);
        promotion.addProperty("canBeChanged", !inBasket);
        return promotion;
    }

    // ---- baskets

    JsonObject basketOf(String customerId) {
        for (JsonObject b : baskets.values()) if (customerId.equals(str(b.getAsJsonObject("customer_info"), "customer_id"))) return b;
        return null;
    }

    JsonObject createBasket(String customerId) {
        JsonObject existing = basketOf(customerId);
        if (existing != null) return existing;
        JsonObject b = new JsonObject();
        b.addProperty("basket_id", UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        b.addProperty("currency", catalog.currency);
        JsonObject info = new JsonObject();
        info.addProperty("customer_id", customerId);
        JsonObject c = customers.get(customerId);
        if (c != null) info.addProperty("email", str(c, "email"));
        b.add("customer_info", info);
        b.add("product_items", new JsonArray());
        b.add("coupon_items", new JsonArray());
        b.add("payment_instruments", new JsonArray());
        JsonObject shipment = new JsonObject();
        shipment.addProperty("shipment_id", "me");
        shipment.addProperty("id", "me");
        // as the commerce API's basket calculation does, the new shipment takes the default method
        JsonObject defaultMethod = new JsonObject();
        defaultMethod.addProperty("id", "standard");
        shipment.add("shipping_method", defaultMethod);
        JsonArray shipments = new JsonArray();
        shipments.add(shipment);
        b.add("shipments", shipments);
        baskets.put(str(b, "basket_id"), b);
        return recompute(b);
    }

    JsonObject basket(String basketId, String customerId) {
        JsonObject b = baskets.get(basketId);
        if (b == null) throw new Fault(404, "BasketNotFoundException", "No basket with id " + basketId);
        if (!customerId.equals(str(b.getAsJsonObject("customer_info"), "customer_id")))
            throw new Fault(403, "BasketNotAccessibleException", "The basket belongs to another customer");
        return b;
    }

    /** PATCH baskets/{id}: the basket's own attributes (c_ ones, such as the invoice's tax ids NIF and NIP). */
    JsonObject patchBasket(JsonObject b, JsonObject body) {
        if (body.has("c_nif") && !validNif(str(body, "c_nif"))) throw new Fault(400, "InvalidNifException", "The NIF/NIE is not valid");
        for (Map.Entry<String, JsonElement> e : body.entrySet()) if (e.getKey().startsWith("c_")) b.add(e.getKey(), e.getValue());
        return recompute(b);
    }

    /** A Spanish NIF (8 digits) or NIE (X, Y or Z and 7 digits) whose control letter matches. */
    static boolean validNif(String nif) {
        if (nif == null) return false;
        String n = nif.trim().toUpperCase(Locale.ROOT);
        if (!n.matches("[XYZ0-9][0-9]{7}[A-Z]")) return false;
        int number = Integer.parseInt("XYZ".indexOf(n.charAt(0)) >= 0 ? "XYZ".indexOf(n.charAt(0)) + n.substring(1, 8) : n.substring(0, 8));
        return "TRWAGMYFPDXBNJZSQVHLCKE".charAt(number % 23) == n.charAt(8);
    }

    JsonObject addItems(JsonObject b, JsonElement body) {
        JsonArray items = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        if (body.isJsonObject()) items.add(body);
        JsonArray before = b.getAsJsonArray("product_items").deepCopy();
        try {
            for (JsonElement e : items) addItem(b, e.getAsJsonObject());
        } catch (Fault f) {
            b.add("product_items", before);
            throw f;
        }
        return recompute(b);
    }

    private void addItem(JsonObject b, JsonObject item) {
        String pid = str(item, "product_id");
        int qty = item.has("quantity") ? item.get("quantity").getAsInt() : 1;
        if (pid == null || !catalog.stock.containsKey(pid))
            throw new Fault(400, "ProductItemNotAvailableException", "Product " + pid + " can not be ordered (unknown, or a master with variants)");
        JsonObject line = line(b, pid);
        int total = qty + (line == null ? 0 : line.get("quantity").getAsInt());
        checkQuantity(pid, total);
        if (line == null) {
            line = new JsonObject();
            line.addProperty("item_id", "L" + (++lineCount));
            line.addProperty("product_id", pid);
            b.getAsJsonArray("product_items").add(line);
        }
        line.addProperty("quantity", total);
        for (Map.Entry<String, JsonElement> extra : item.entrySet()) if (extra.getKey().startsWith("c_"))
            line.add(extra.getKey(), extra.getKey().equals("c_engraveDetails") && line.has("c_engraveDetails")
                    ? engravings(line.get("c_engraveDetails"), extra.getValue()) : extra.getValue());
    }

    /** A line's engravings (the JSON text {"engraves": [...]}) with those of another add to the line after them. */
    private static JsonElement engravings(JsonElement kept, JsonElement added) {
        JsonObject all = JsonParser.parseString(kept.getAsString()).getAsJsonObject();
        JsonArray more = JsonParser.parseString(added.getAsString()).getAsJsonObject().getAsJsonArray("engraves");
        if (!all.has("engraves")) return added;
        if (more != null) all.getAsJsonArray("engraves").addAll(more);
        return new JsonPrimitive(all.toString());
    }

    private void checkQuantity(String pid, int quantity) {
        if (quantity < 1) throw new Fault(400, "InvalidQuantityException", "The quantity must be at least 1");
        int max = catalog.seed.getAsJsonObject("site").get("c_maxQuantityPerProduct").getAsInt();
        if (quantity > max) throw new Fault(400, "QuantityLimitExceededException", "At most " + max + " of a product");
        if (quantity > catalog.stock.get(pid))
            throw new Fault(400, "ProductItemNotAvailableException", "Only " + catalog.stock.get(pid) + " of " + pid + " in stock");
    }

    private static JsonObject line(JsonObject b, String pid) {
        for (JsonElement e : b.getAsJsonArray("product_items")) if (pid.equals(str(e.getAsJsonObject(), "product_id"))) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject byKey(JsonArray array, String key, String value) {
        for (JsonElement e : array) if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    JsonObject updateItem(JsonObject b, String itemId, JsonObject body) {
        JsonObject line = byKey(b.getAsJsonArray("product_items"), "item_id", itemId);
        if (line == null) throw new Fault(404, "ProductItemNotFoundException", "No item " + itemId);
        if (body.has("quantity")) {
            int qty = body.get("quantity").getAsInt();
            if (qty == 0) return removeItem(b, itemId);
            checkQuantity(str(line, "product_id"), qty);
            line.addProperty("quantity", qty);
        }
        for (Map.Entry<String, JsonElement> extra : body.entrySet()) if (extra.getKey().startsWith("c_")) line.add(extra.getKey(), extra.getValue());
        return recompute(b);
    }

    JsonObject removeItem(JsonObject b, String itemId) {
        JsonObject line = byKey(b.getAsJsonArray("product_items"), "item_id", itemId);
        if (line == null) throw new Fault(404, "ProductItemNotFoundException", "No item " + itemId);
        b.getAsJsonArray("product_items").remove(line);
        return recompute(b);
    }

    private JsonObject promotionByCode(String code) {
        for (JsonElement e : catalog.seed.getAsJsonArray("promotions"))
            if (code != null && code.equalsIgnoreCase(str(e.getAsJsonObject(), "coupon"))) return e.getAsJsonObject();
        return null;
    }

    JsonObject promotion(String id) {
        JsonObject p = byKey(catalog.seed.getAsJsonArray("promotions"), "id", id);
        if (p == null) throw new Fault(404, "PromotionNotFoundException", "No promotion " + id);
        JsonObject out = new JsonObject();
        for (String k : new String[]{"id", "name", "details", "c_promotionLegals"}) out.add(k, p.get(k));
        return out;
    }

    JsonObject addCoupon(JsonObject b, String code) {
        JsonObject promo = promotionByCode(code);
        if (promo == null) throw new Fault(400, "HookStatusException", "coupon_code_unknown", "Unknown coupon code " + code);
        for (JsonElement e : b.getAsJsonArray("coupon_items"))
            if (code.equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) throw new Fault(400, "HookStatusException", "coupon_code_already_in_basket", "The coupon is already in the basket");
        JsonObject item = new JsonObject();
        item.addProperty("coupon_item_id", "CP" + (++lineCount));
        item.addProperty("code", str(promo, "coupon"));
        b.getAsJsonArray("coupon_items").add(item);
        return recompute(b);
    }

    JsonObject removeCoupon(JsonObject b, String idOrCode) {
        JsonObject item = null;
        for (JsonElement e : b.getAsJsonArray("coupon_items")) {
            JsonObject c = e.getAsJsonObject();
            if (idOrCode.equals(str(c, "coupon_item_id")) || idOrCode.equalsIgnoreCase(str(c, "code"))) item = c;
        }
        if (item == null) throw new Fault(404, "CouponItemNotFoundException", "No coupon " + idOrCode);
        b.getAsJsonArray("coupon_items").remove(item);
        return recompute(b);
    }

    JsonObject shipment(JsonObject b) {
        return b.getAsJsonArray("shipments").get(0).getAsJsonObject();
    }

    private double shippingPrice(JsonObject method, double productTotal) {
        if (method.has("free_threshold") && productTotal >= method.get("free_threshold").getAsDouble()) return 0;
        return method.get("price").getAsDouble();
    }

    JsonObject shippingMethods(JsonObject b) {
        JsonArray methods = new JsonArray();
        for (JsonElement e : catalog.seed.getAsJsonArray("shipping_methods")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "name", "description", "c_deliveryType"}) o.add(k, m.get(k));
            o.addProperty("price", shippingPrice(m, b.get("product_total").getAsDouble()));
            methods.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("applicable_shipping_methods", methods);
        out.addProperty("default_shipping_method_id", "standard");
        return out;
    }

    JsonObject setShippingMethod(JsonObject b, String id) {
        if (id == null || byKey(catalog.seed.getAsJsonArray("shipping_methods"), "id", id) == null)
            throw new Fault(400, "InvalidShippingMethodIdException", "No shipping method " + id);
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        shipment(b).add("shipping_method", m);
        return recompute(b);
    }

    JsonObject patchShipment(JsonObject b, JsonObject body) {
        JsonObject s = shipment(b);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().equals("shipping_method")) setShippingMethod(b, str(e.getValue().getAsJsonObject(), "id"));
            else if (e.getKey().equals("shipping_address") && s.has("shipping_address") && e.getValue().isJsonObject())
                for (Map.Entry<String, JsonElement> a : e.getValue().getAsJsonObject().entrySet()) s.getAsJsonObject("shipping_address").add(a.getKey(), a.getValue());
            else s.add(e.getKey(), e.getValue());
        }
        if (body.has("c_fromStoreId")) s.add("c_storeId", body.get("c_fromStoreId"));
        return recompute(b);
    }

    JsonObject paymentMethods() {
        JsonObject out = new JsonObject();
        out.add("applicable_payment_methods", catalog.seed.getAsJsonArray("payment_methods"));
        return out;
    }

    JsonObject addPaymentInstrument(JsonObject b, JsonObject body) {
        String method = str(body, "payment_method_id");
        if (method == null || byKey(catalog.seed.getAsJsonArray("payment_methods"), "id", method) == null)
            throw new Fault(400, "InvalidPaymentMethodIdException", "No payment method " + method);
        JsonObject pi = body.deepCopy();
        if (method.equals("GIFT_CERTIFICATE")) {
            JsonObject card = byKey(catalog.seed.getAsJsonArray("gift_cards"), "code", String.valueOf(str(body, "gift_certificate_code")));
            if (card == null || !str(card, "pin").equals(str(body, "c_giftCardPinNo")))
                throw new Fault(400, "HookStatusException", "gift_card_invalid", "Unknown gift card or wrong PIN");
            if (card.get("balance").getAsDouble() <= 0) throw new Fault(400, "HookStatusException", "gift_card_empty", "The gift card has no balance left");
            if (byKey(b.getAsJsonArray("payment_instruments"), "gift_certificate_code", str(card, "code")) != null)
                throw new Fault(400, "HookStatusException", "gift_card_already_in_basket", "The gift card is already in the basket");
            pi.remove("c_giftCardPinNo");
            pi.add("amount", card.get("balance"));
        }
        pi.addProperty("payment_instrument_id", "PI" + (++lineCount));
        if (body.has("payment_card") && body.get("payment_card").isJsonObject()) pi.add("payment_card", maskCard(body.getAsJsonObject("payment_card")));
        b.getAsJsonArray("payment_instruments").add(pi);
        return recompute(b);
    }

    JsonObject removePaymentInstrument(JsonObject b, String id) {
        JsonObject pi = byKey(b.getAsJsonArray("payment_instruments"), "payment_instrument_id", id);
        if (pi == null) throw new Fault(404, "PaymentInstrumentNotFoundException", "No payment instrument " + id);
        b.getAsJsonArray("payment_instruments").remove(pi);
        return recompute(b);
    }

    /** Checks the card number (Luhn) and expiry, and keeps only the last four digits. */
    static JsonObject maskCard(JsonObject card) {
        JsonObject c = card.deepCopy();
        Integer month = null, year = null;
        String number = null;
        for (String k : card.keySet()) {
            if (k.startsWith("expiration_month") && !card.get(k).isJsonNull()) month = card.get(k).getAsInt();
            if (k.startsWith("expiration_year") && !card.get(k).isJsonNull()) year = card.get(k).getAsInt();
            if (k.equals("number") && !card.get(k).isJsonNull()) number = card.get(k).getAsString().replace(" ", "");
        }
        if (month != null && year != null) {
            java.time.YearMonth now = java.time.YearMonth.now();
            if (java.time.YearMonth.of(year < 100 ? 2000 + year : year, month).isBefore(now))
                throw new Fault(400, "InvalidExpirationDateException", "The card has expired");
        }
        if (number != null && number.matches("\\d{12,19}")) {
            int sum = 0;
            for (int i = 0; i < number.length(); i++) {
                int d = number.charAt(number.length() - 1 - i) - '0';
                if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
                sum += d;
            }
            if (sum % 10 != 0) throw new Fault(400, "InvalidPaymentCardNumberException", "The card number is not valid");
            c.remove("number");
            c.addProperty("masked_number", "*".repeat(number.length() - 4) + number.substring(number.length() - 4));
            c.addProperty("number_last_digits", number.substring(number.length() - 4));
        }
        c.remove("security_code");
        return c;
    }

    /** A product promotion (one with a category): an adjustment, with its legal text, on each line of that category; the discount. */
    private double productDiscount(JsonObject b, JsonObject promo, JsonObject coupon) {
        double off = 0;
        for (JsonElement e : b.getAsJsonArray("product_items")) {
            JsonObject l = e.getAsJsonObject();
            if (!catalog.isUnder(str(l, "c_category"), str(promo, "category"))) continue;
            double d = round(l.get("price").getAsDouble() * promo.get("percent").getAsDouble() / 100);
            JsonObject adj = new JsonObject();
            adj.addProperty("price_adjustment_id", "PA-" + str(coupon, "coupon_item_id") + "-" + str(l, "item_id"));
            adj.addProperty("promotion_id", str(promo, "id"));
            adj.addProperty("coupon_code", str(promo, "coupon"));
            adj.addProperty("item_text", str(promo, "name"));
            adj.addProperty("price", -d);
            adj.addProperty("c_legalText", str(promo, "c_promotionLegals"));
            JsonObject applied = new JsonObject();
            applied.addProperty("type", "percentage");
            applied.add("percentage", promo.get("percent"));
            adj.add("applied_discount", applied);
            l.getAsJsonArray("price_adjustments").add(adj);
            l.addProperty("price_after_item_discount", round(l.get("price").getAsDouble() - d));
            off += d;
        }
        return round(off);
    }

    /** Line prices, coupons, shipping, payment amounts and totals, from the lines and the catalog. */
    JsonObject recompute(JsonObject b) {
        double sub = 0;
        for (JsonElement e : b.getAsJsonArray("product_items")) {
            JsonObject l = e.getAsJsonObject();
            String pid = str(l, "product_id");
            JsonObject p = catalog.product(pid);
            double unit = catalog.unitPrice(pid), price = round(unit * l.get("quantity").getAsInt());
            l.addProperty("product_name", str(p, "name"));
            l.addProperty("item_text", str(p, "name"));
            l.addProperty("c_pid", catalog.masterOf.getOrDefault(pid, pid));
            l.add("c_brand", p.get("c_brand"));
            // the SKU's own name: the variant's, else (a product without variants is its own SKU) the product's
            l.addProperty("c_skuName", p.has("c_variantName") ? str(p, "c_variantName") : str(p, "name"));
            l.addProperty("currency", catalog.currency);
            l.addProperty("base_price", unit);
            l.addProperty("c_price", catalog.listPrice(pid));
            l.addProperty("c_salesPrice", unit);
            // the discount off the list price, in percent, that the basket line's tag shows
            if (catalog.listPrice(pid) > unit) l.addProperty("c_actualDiscount", round((1 - unit / catalog.listPrice(pid)) * 100));
            l.addProperty("c_productGrossUnitPrice", unit);
            l.addProperty("price", price);
            l.addProperty("price_after_item_discount", price);
            l.add("inventory", p.get("inventory"));
            l.addProperty("stock_level", catalog.stock.get(pid));
            l.addProperty("orderable", catalog.stock.get(pid) >= l.get("quantity").getAsInt());
            l.addProperty("c_category", str(p, "primary_category_id"));
            l.add("price_adjustments", new JsonArray());
            JsonObject seeded = catalog.products.get(catalog.masterOf.getOrDefault(pid, pid));
            if (seeded.has("c_sample")) l.add("c_sample", seeded.get("c_sample"));
            // the category path of the line's product, top category first, as the order tracking reads it
            List<String> trail = catalog.trail(str(p, "primary_category_id"));
            l.addProperty("c_variantBreadCrumbTrail", String.join(" > ", trail));
            if (!trail.isEmpty()) l.addProperty("c_topCategory", trail.get(0));
            sub += price;
        }
        sub = round(sub);
        double discount = 0;
        JsonArray adjustments = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("coupon_items")) {
            JsonObject ci = e.getAsJsonObject();
            JsonObject promo = promotionByCode(str(ci, "code"));
            ci.addProperty("valid", true);
            if (promo.has("category")) {
                double off = productDiscount(b, promo, ci);
                ci.addProperty("status_code", off > 0 ? "applied" : "no_applicable_promotion");
                discount = round(discount + off);
                continue;
            }
            boolean applies = !promo.has("min_subtotal") || sub >= promo.get("min_subtotal").getAsDouble();
            double d = !applies ? 0 : promo.has("percent") ? round(sub * promo.get("percent").getAsDouble() / 100) : Math.min(promo.get("amount").getAsDouble(), sub - discount);
            applies &= d > 0;
            ci.addProperty("status_code", applies ? "applied" : "no_applicable_promotion");
            if (!applies) continue;
            discount = round(discount + d);
            JsonObject adj = new JsonObject();
            adj.addProperty("price_adjustment_id", "PA-" + str(ci, "coupon_item_id"));
            adj.addProperty("promotion_id", str(promo, "id"));
            adj.addProperty("coupon_code", str(promo, "coupon"));
            adj.addProperty("item_text", str(promo, "name"));
            adj.addProperty("price", -d);
            JsonObject applied = new JsonObject();
            applied.addProperty("type", promo.has("percent") ? "percentage" : "amount");
            applied.add(promo.has("percent") ? "percentage" : "amount", promo.has("percent") ? promo.get("percent") : promo.get("amount"));
            adj.add("applied_discount", applied);
            adjustments.add(adj);
        }
        double productTotal = round(sub - discount);
        for (JsonElement e : b.getAsJsonArray("product_items")) {
            JsonObject l = e.getAsJsonObject();
            l.addProperty("price_after_order_discount", sub == 0 ? 0 : round(l.get("price").getAsDouble() * productTotal / sub));
        }
        b.add("order_price_adjustments", adjustments);
        b.addProperty("product_sub_total", sub);
        b.addProperty("product_total", productTotal);
        JsonObject s = shipment(b);
        double shipping = 0;
        if (s.has("shipping_method")) {
            JsonObject m = byKey(catalog.seed.getAsJsonArray("shipping_methods"), "id", str(s.getAsJsonObject("shipping_method"), "id"));
            shipping = shippingPrice(m, productTotal);
            JsonObject sm = new JsonObject();
            for (String k : new String[]{"id", "name", "description", "c_deliveryType"}) sm.add(k, m.get(k));
            sm.addProperty("price", shipping);
            s.add("shipping_method", sm);
            s.addProperty("c_gtmShippingMethodName", str(m, "name"));
            if (m.has("free_threshold")) s.add("c_freeShippingThreshold", m.get("free_threshold"));
            else s.remove("c_freeShippingThreshold");
        }
        s.addProperty("price", shipping);
        b.addProperty("shipping_total", shipping);
        double total = round(productTotal + shipping);
        b.addProperty("order_total", total);
        b.addProperty("c_VATTitle", "IVA");
        b.addProperty("c_VATValue", round(total - total / 1.21));
        b.addProperty("c_loyaltyPointPotentiallyGained", Math.floor(productTotal));
        double fixed = 0;
        JsonObject rest = null;
        for (JsonElement e : b.getAsJsonArray("payment_instruments")) {
            JsonObject pi = e.getAsJsonObject();
            JsonObject giftCard = byKey(catalog.seed.getAsJsonArray("gift_cards"), "code", String.valueOf(str(pi, "gift_certificate_code")));
            if ("GIFT_CERTIFICATE".equals(str(pi, "payment_method_id")) && giftCard != null) {
                // each card covers what it can of the rest, up to its balance (another card's removal gives it more)
                double a = Math.min(giftCard.get("balance").getAsDouble(), round(total - fixed));
                pi.addProperty("amount", a);
                fixed = round(fixed + a);
            } else if (rest == null) rest = pi;
            else pi.addProperty("amount", 0.0);
        }
        if (rest != null) rest.addProperty("amount", round(total - fixed));
        JsonObject c = customers.get(str(b.getAsJsonObject("customer_info"), "customer_id"));
        if (c != null && c.has("c_loyaltyInfo")) {
            JsonObject loyalty = c.getAsJsonObject("c_loyaltyInfo").deepCopy();
            loyalty.addProperty("loyaltyPointToGain", Math.floor(productTotal));
            b.add("c_loyaltyInfo", loyalty);
        }
        return b;
    }

    // ---- orders

    JsonObject placeOrder(String customerId, JsonObject body) {
        JsonObject b = basket(str(body, "basket_id"), customerId);
        recompute(b);
        if (b.getAsJsonArray("product_items").size() == 0) throw new Fault(400, "EmptyBasketException", "The basket has no items");
        if (!shipment(b).has("shipping_method")) throw new Fault(400, "MissingShippingMethodException", "No shipping method is set");
        double paid = 0;
        for (JsonElement e : b.getAsJsonArray("payment_instruments")) paid += e.getAsJsonObject().get("amount").getAsDouble();
        if (round(paid) < b.get("order_total").getAsDouble())
            throw new Fault(400, "PaymentNotCoveredException", "The payment instruments do not cover the order total");
        for (JsonElement e : b.getAsJsonArray("product_items")) {
            JsonObject l = e.getAsJsonObject();
            if (!l.get("orderable").getAsBoolean()) throw new Fault(400, "ProductItemNotAvailableException", str(l, "product_id") + " is out of stock");
        }
        for (JsonElement e : b.getAsJsonArray("product_items")) {
            JsonObject l = e.getAsJsonObject();
            catalog.stock.merge(str(l, "product_id"), -l.get("quantity").getAsInt(), Integer::sum);
        }
        for (JsonElement e : b.getAsJsonArray("payment_instruments")) {
            JsonObject card = byKey(catalog.seed.getAsJsonArray("gift_cards"), "code", String.valueOf(str(e.getAsJsonObject(), "gift_certificate_code")));
            if (card != null) card.addProperty("balance", round(card.get("balance").getAsDouble() - e.getAsJsonObject().get("amount").getAsDouble()));
        }
        JsonObject o = b.deepCopy();
        o.remove("basket_id");
        o.addProperty("order_no", String.format(Locale.ROOT, "%08d", ++orderCount));
        o.addProperty("order_token", UUID.randomUUID().toString());
        o.addProperty("c_basketId", str(b, "basket_id"));
        o.addProperty("status", "created");
        // a wallet payment (PayPal, Klarna, Sofort, FIT) is paid once its page confirms it
        boolean wallet = false;
        for (JsonElement e : b.getAsJsonArray("payment_instruments")) {
            JsonObject pi = e.getAsJsonObject();
            wallet |= List.of("PayPal", "KLARNA-SSL", "Sofort", "FIT").contains(str(pi, "payment_method_id"));
            // an instrument that the payment SDK's page takes (c_saveCard, c_isapm): the order opens its payment session
            if (pi.has("c_saveCard") || pi.has("c_isapm")) {
                JsonObject session = new JsonObject();
                session.addProperty("paymentId", UUID.randomUUID().toString());
                session.add("amount", pi.get("amount"));
                session.addProperty("currency", catalog.currency);
                session.addProperty("targetUrl", str(catalog.seed.getAsJsonObject("site"), "c_torrarelRedirectionBaseUrl"));
                o.add("c_paymentResponseData", session);
                wallet = true;
            }
        }
        // Apart from the wallet and payment-page instruments, the order counts as paid as soon as
        // it is placed. No card or other instrument is authorized with a payment processor, as a
        // real backend would do before accepting the payment.
        o.addProperty("payment_status", wallet ? "not_paid" : "paid");
        o.addProperty("shipping_status", "not_shipped");
        o.addProperty("creation_date", Instant.now().toString());
        orders.put(str(o, "order_no"), o);
        baskets.remove(str(b, "basket_id"));
        return o;
    }

    JsonObject order(String orderNo, String customerId) {
        JsonObject o = orders.get(orderNo);
        if (o == null || !customerId.equals(str(o.getAsJsonObject("customer_info"), "customer_id")))
            throw new Fault(404, "OrderNotFoundException", "No order " + orderNo);
        return o;
    }

    /** PATCH orders/{no}[/payment_instruments[/{id}]]: merges the body into the order or the instrument. */
    JsonObject patchOrder(JsonObject o, List<String> rest, JsonObject body) {
        JsonObject target = o;
        if (!rest.isEmpty() && rest.get(0).equals("payment_instruments")) {
            JsonArray pis = o.getAsJsonArray("payment_instruments");
            target = rest.size() > 1 ? byKey(pis, "payment_instrument_id", rest.get(1)) : pis.size() > 0 ? pis.get(0).getAsJsonObject() : null;
            if (target == null) throw new Fault(404, "PaymentInstrumentNotFoundException", "No payment instrument");
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().equals("payment_card") && e.getValue().isJsonObject()) target.add("payment_card", maskCard(e.getValue().getAsJsonObject()));
            else target.add(e.getKey(), e.getValue());
        }
        // the payment SDK's verdict on the order's payment session
        if (body.has("c_authDetails") && body.get("c_authDetails").isJsonObject()) {
            JsonObject auth = body.getAsJsonObject("c_authDetails");
            if (!String.valueOf(str(o, "order_token")).equals(str(auth, "orderToken"))) throw new Fault(403, "InvalidOrderTokenException", "The order token does not match");
            if (!"accept".equals(str(auth, "type"))) return failOrder(o);
            o.addProperty("payment_status", "paid");
        }
        // a wallet payment (PayPal, Klarna, Sofort, FIT) is confirmed with its token, or cancelled: the order fails
        for (String cancel : new String[]{"c_payPalCancel", "c_klarnaCANCEL", "c_sofortCancel", "c_fitCancel"})
            if (body.has(cancel) && body.get(cancel).getAsBoolean()) return failOrder(o);
        for (String token : new String[]{"c_payPalToken", "c_preapprovalToken", "c_orderToken"})
            if (body.has(token) && !"failed".equals(str(o, "status"))) o.addProperty("payment_status", "paid");
        return o;
    }

    /** As the platform fails an unpaid order: its stock and gift card amounts come back and its basket opens again. */
    private JsonObject failOrder(JsonObject o) {
        if ("failed".equals(str(o, "status"))) return o;
        o.addProperty("status", "failed");
        o.addProperty("payment_status", "not_paid");
        for (JsonElement e : o.getAsJsonArray("product_items")) {
            JsonObject l = e.getAsJsonObject();
            catalog.stock.merge(str(l, "product_id"), l.get("quantity").getAsInt(), Integer::sum);
        }
        for (JsonElement e : o.getAsJsonArray("payment_instruments")) {
            JsonObject card = byKey(catalog.seed.getAsJsonArray("gift_cards"), "code", String.valueOf(str(e.getAsJsonObject(), "gift_certificate_code")));
            if (card != null) card.addProperty("balance", round(card.get("balance").getAsDouble() + e.getAsJsonObject().get("amount").getAsDouble()));
        }
        JsonObject b = o.deepCopy();
        for (String k : new String[]{"order_no", "order_token", "status", "payment_status", "shipping_status", "creation_date"}) b.remove(k);
        b.addProperty("basket_id", str(o, "c_basketId"));
        if (basketOf(str(b.getAsJsonObject("customer_info"), "customer_id")) == null) baskets.put(str(b, "basket_id"), recompute(b));
        return o;
    }

    JsonObject customerOrders(String customerId, int start, int count) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject o : orders.values()) if (customerId.equals(str(o.getAsJsonObject("customer_info"), "customer_id"))) mine.add(0, o);
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(mine.size(), start + count); i++) data.add(mine.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("count", data.size());
        out.addProperty("start", start);
        out.addProperty("total", mine.size());
        out.add("data", data);
        if (!mine.isEmpty()) out.addProperty("c_lastOrderDate", str(mine.get(0), "creation_date"));
        return out;
    }

    // ---- back-in-stock alerts

    final List<JsonObject> alerts = new ArrayList<>();

    void registerAlert(JsonObject body) {
        String email = str(body, "email"), pid = str(body, "productId");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fault(400, "InvalidEmailException", "A valid email is required");
        catalog.product(pid == null ? "" : pid);
        for (JsonObject a : alerts) if (email.equalsIgnoreCase(str(a, "email")) && pid.equals(str(a, "productId"))) return;
        alerts.add(body.deepCopy());
    }

    // ---- wishlist

    JsonObject wishlist(String customerId, int start, int count) {
        List<String> ids = wishlists.getOrDefault(customerId, List.of());
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(ids.size(), start + count); i++) data.add(wishItem(ids.get(i)));
        JsonObject out = new JsonObject();
        out.addProperty("count", data.size());
        out.addProperty("start", start);
        out.addProperty("total", ids.size());
        out.add("data", data);
        return out;
    }

    private JsonObject wishItem(String pid) {
        JsonObject item = new JsonObject();
        item.addProperty("id", pid);
        item.addProperty("product_id", pid);
        item.addProperty("quantity", 1);
        item.add("product", catalog.product(pid));
        return item;
    }

    JsonObject addWish(String customerId, JsonObject body) {
        String pid = str(body, "product_id");
        catalog.product(pid == null ? "" : pid);
        List<String> ids = wishlists.computeIfAbsent(customerId, k -> new ArrayList<>());
        if (!ids.contains(pid)) ids.add(pid);
        return wishItem(pid);
    }

    void removeWish(String customerId, String pid) {
        if (!wishlists.getOrDefault(customerId, new ArrayList<>()).remove(pid))
            throw new Fault(404, "ProductListProductNotFoundException", pid + " is not in the wishlist");
    }
}
