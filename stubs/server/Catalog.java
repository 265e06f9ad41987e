// Stands in for the app's backend (catalog part): categories, products, search with refinements, suggestions, stores by distance.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

class Catalog {
    final JsonObject seed;
    final String currency;
    final Map<String, JsonObject> categories = new LinkedHashMap<>();
    final Map<String, String> parents = new LinkedHashMap<>();
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> variants = new LinkedHashMap<>();
    final Map<String, String> masterOf = new LinkedHashMap<>();
    final Map<String, Integer> stock = new LinkedHashMap<>();
    final Reviews reviews;

    Catalog(JsonObject seed) {
        this.seed = seed;
        reviews = new Reviews(seed);
        currency = seed.getAsJsonObject("site").get("currency").getAsString();
        index(seed.getAsJsonObject("categories"), null);
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.put(str(p, "id"), p);
            if (p.has("variants")) {
                for (JsonElement v : p.getAsJsonArray("variants")) {
                    variants.put(str(v.getAsJsonObject(), "id"), v.getAsJsonObject());
                    masterOf.put(str(v.getAsJsonObject(), "id"), str(p, "id"));
                    stock.put(str(v.getAsJsonObject(), "id"), v.getAsJsonObject().get("stock").getAsInt());
                }
            } else {
                stock.put(str(p, "id"), p.has("stock") ? p.get("stock").getAsInt() : 0);
            }
        }
    }

    private void index(JsonObject c, String parent) {
        categories.put(str(c, "id"), c);
        if (parent != null) parents.put(str(c, "id"), parent);
        if (c.has("categories")) for (JsonElement e : c.getAsJsonArray("categories")) index(e.getAsJsonObject(), str(c, "id"));
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    JsonObject category(String id, int levels) {
        JsonObject c = categories.get(id);
        if (c == null) throw new Shop.Fault(404, "CategoryNotFoundException", "No category with id " + id);
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : c.entrySet()) if (!e.getKey().equals("categories")) out.add(e.getKey(), e.getValue());
        if (parents.containsKey(id)) out.addProperty("parent_category_id", parents.get(id));
        if (levels > 0 && c.has("categories")) {
            JsonArray children = new JsonArray();
            for (JsonElement ch : c.getAsJsonArray("categories")) children.add(category(str(ch.getAsJsonObject(), "id"), levels - 1));
            out.add("categories", children);
        }
        return out;
    }

    /** The names of the category and the categories above it (the root aside), top category first. */
    List<String> trail(String categoryId) {
        List<String> names = new ArrayList<>();
        for (String c = categoryId; c != null && parents.containsKey(c); c = parents.get(c)) names.add(0, str(categories.get(c), "name"));
        return names;
    }

    /** The category and all categories under it. */
    boolean isUnder(String categoryId, String ancestor) {
        for (String c = categoryId; c != null; c = parents.get(c)) if (c.equals(ancestor)) return true;
        return false;
    }

    double unitPrice(String id) {
        JsonObject v = variants.get(id);
        if (v != null && v.has("price")) return v.get("price").getAsDouble();
        JsonObject p = products.get(masterOf.getOrDefault(id, id));
        return (p.has("sales_price") ? p.get("sales_price") : p.get("price")).getAsDouble();
    }

    double listPrice(String id) {
        JsonObject v = variants.get(id);
        if (v != null && v.has("price")) return v.get("price").getAsDouble();
        return products.get(masterOf.getOrDefault(id, id)).get("price").getAsDouble();
    }

    String brandName(JsonObject p) {
        JsonObject b = categories.get(str(p, "brand"));
        return b == null ? null : str(b, "name");
    }

    /** A product document for a master, a standalone product or a variant id. */
    JsonObject product(String id) {
        String masterId = masterOf.getOrDefault(id, id);
        JsonObject p = products.get(masterId);
        if (p == null) throw new Shop.Fault(404, "ProductNotFoundException", "No product with id " + id);
        JsonObject v = variants.get(id);
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("name", str(p, "name"));
        d.addProperty("brand", brandName(p));
        d.addProperty("currency", currency);
        d.addProperty("long_description", str(p, "long_description"));
        d.addProperty("primary_category_id", str(p, "category"));
        for (Map.Entry<String, JsonElement> e : p.entrySet()) if (e.getKey().startsWith("c_")) d.add(e.getKey(), e.getValue());
        if (p.has("brand")) {
            JsonObject brand = new JsonObject();
            brand.addProperty("id", str(p, "brand"));
            brand.addProperty("name", brandName(p));
            d.add("c_brand", brand);
        }
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("link", str(p, "image"));
        image.addProperty("alt", str(p, "name"));
        images.add(image);
        JsonObject group = new JsonObject();
        group.addProperty("view_type", "hi-res");
        group.add("images", images);
        JsonArray groups = new JsonArray();
        groups.add(group);
        d.add("image_groups", groups);
        double min = Double.MAX_VALUE;
        int total = 0;
        if (p.has("variants")) {
            JsonArray vs = new JsonArray(), infos = new JsonArray();
            // the variant asked for, else the first one in stock
            String defaultId = v != null ? id : null;
            for (JsonElement e : p.getAsJsonArray("variants")) {
                String vid = str(e.getAsJsonObject(), "id");
                JsonObject vo = new JsonObject();
                vo.addProperty("product_id", vid);
                vo.addProperty("orderable", stock.get(vid) > 0);
                vo.addProperty("price", unitPrice(vid));
                JsonObject values = new JsonObject();
                values.addProperty(str(p, "variation_attribute"), str(e.getAsJsonObject(), "value"));
                values.addProperty("displayName", str(e.getAsJsonObject(), "value"));
                vo.add("variation_values", values);
                JsonObject info = new JsonObject();
                info.addProperty("productId", vid);
                info.addProperty("swatchImage", str(p, "image"));
                info.addProperty("salesPrice", unitPrice(vid));
                infos.add(info);
                vs.add(vo);
                min = Math.min(min, unitPrice(vid));
                total += stock.get(vid);
                if (defaultId == null && stock.get(vid) > 0) defaultId = vid;
            }
            d.add("variants", vs);
            d.add("c_variantInfo", infos);
            d.addProperty("c_default_variant_id", defaultId);
            d.addProperty("c_defaultVariationAttributeName", defaultId == null ? null : str(variants.get(defaultId), "value"));
            JsonObject attribute = new JsonObject();
            attribute.addProperty("id", str(p, "variation_attribute"));
            JsonArray attributes = new JsonArray();
            attributes.add(attribute);
            d.add("variation_attributes", attributes);
        }
        String priced = v != null ? id : masterId;
        d.addProperty("c_price", listPrice(priced));
        if (listPrice(priced) > unitPrice(priced)) d.addProperty("c_salesPrice", unitPrice(priced));
        d.addProperty("price", unitPrice(priced));
        d.addProperty("c_minPrice", min == Double.MAX_VALUE ? unitPrice(priced) : min);
        if (listPrice(priced) > unitPrice(priced))
            d.addProperty("c_actualDiscount", Math.round((1 - unitPrice(priced) / listPrice(priced)) * 100));
        int ats = v != null || !p.has("variants") ? stock.get(id) : total;
        JsonObject inv = new JsonObject();
        inv.addProperty("id", "inventory");
        inv.addProperty("ats", ats);
        inv.addProperty("stock_level", ats);
        inv.addProperty("orderable", ats > 0);
        d.add("inventory", inv);
        d.addProperty("orderable", ats > 0);
        if (v != null) {
            JsonObject values = new JsonObject();
            values.addProperty(str(p, "variation_attribute"), str(v, "value"));
            values.addProperty("displayName", str(v, "value"));
            d.add("variation_values", values);
            d.addProperty("c_variantName", str(v, "value"));
            JsonObject master = new JsonObject();
            master.addProperty("master_id", masterId);
            d.add("master", master);
        }
        d.addProperty("c_masterId", masterId);
        JsonArray breadcrumb = new JsonArray();
        trail(str(p, "category")).forEach(breadcrumb::add);
        JsonObject itemCategory = new JsonObject();
        itemCategory.add("breadcrumbLabel", breadcrumb);
        d.add("c_itemCategory", itemCategory);
        JsonObject delivery = new JsonObject();
        JsonObject warehouse = new JsonObject();
        warehouse.addProperty("status", ats > 0 ? "IN_STOCK" : "OUT_OF_STOCK");
        delivery.add("warehouseStock", warehouse);
        delivery.addProperty("isWebExclusive", false);
        int inStores = 0;
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject storeStock = e.getAsJsonObject().getAsJsonObject("stock");
            for (Map.Entry<String, JsonElement> line : storeStock.entrySet())
                if (line.getKey().equals(id) || v == null && masterId.equals(masterOf.get(line.getKey()))) inStores += line.getValue().getAsInt();
        }
        delivery.addProperty("availableInAllStoresStock", inStores > 0);
        delivery.addProperty("isValidPrice", true);
        d.add("c_deliveryAvailabilityData", delivery);
        JsonArray recos = new JsonArray();
        for (JsonObject o : products.values()) {
            if (o != p && str(o, "category").equals(str(p, "category"))) {
                JsonObject r = new JsonObject();
                r.addProperty("recommended_item_id", str(o, "id"));
                r.addProperty("displayName", str(o, "name"));
                recos.add(r);
            }
        }
        d.add("recommendations", recos);
        reviews.statistics(masterId, d);
        return d;
    }

    /**
     * The product document with the stock of the given store (currentStoreStock) for the product, or a master's
     * default variant: none there but some in other stores is ON_OTHERS_STOCK.
     */
    JsonObject availability(String id, String storeId) {
        JsonObject d = product(id);
        if (storeId == null) return d;
        JsonObject store = null;
        for (JsonElement e : seed.getAsJsonArray("stores")) if (storeId.equals(str(e.getAsJsonObject(), "id"))) store = e.getAsJsonObject();
        if (store == null) return d;
        String sku = d.has("c_default_variant_id") && !d.get("c_default_variant_id").isJsonNull() ? d.get("c_default_variant_id").getAsString() : id;
        int quantity = store.has("stock") && store.getAsJsonObject("stock").has(sku) ? store.getAsJsonObject("stock").get(sku).getAsInt() : 0;
        JsonObject current = new JsonObject();
        current.addProperty("status", quantity > 0 ? "IN_STOCK"
                : d.getAsJsonObject("c_deliveryAvailabilityData").get("availableInAllStoresStock").getAsBoolean() ? "ON_OTHERS_STOCK" : "OUT_OF_STOCK");
        current.addProperty("quantity", quantity);
        current.addProperty("selectedStoreId", storeId);
        current.addProperty("selectedStoreName", str(store, "name"));
        d.getAsJsonObject("c_deliveryAvailabilityData").add("currentStoreStock", current);
        return d;
    }

    JsonObject products(List<String> ids) {
        JsonArray data = new JsonArray();
        for (String id : ids) if (products.containsKey(masterOf.getOrDefault(id, id))) data.add(product(id));
        JsonObject out = new JsonObject();
        out.addProperty("count", data.size());
        out.add("data", data);
        return out;
    }

    /** The beauty board posts of a product or its master (the seed's), a page of ten. */
    JsonArray beautyBoard(String productId, int page) {
        String masterId = masterOf.getOrDefault(productId, productId);
        if (!products.containsKey(masterId)) throw new Shop.Fault(404, "ProductNotFoundException", "No product with id " + productId);
        List<JsonElement> posts = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("beauty_board_posts")) if (masterId.equals(str(e.getAsJsonObject(), "productId"))) posts.add(e);
        JsonArray out = new JsonArray();
        for (int i = page * 10; i < Math.min(posts.size(), page * 10 + 10); i++) out.add(posts.get(i));
        return out;
    }

    JsonObject setProducts(String id) {
        JsonObject d = product(id);
        JsonArray set = new JsonArray();
        JsonObject p = products.get(id);
        if (p.has("set_products")) for (JsonElement e : p.getAsJsonArray("set_products")) set.add(product(e.getAsString()));
        d.add("set_products", set);
        return d;
    }

    /**
     * Product search: q (words in name, brand, category or bar code), refine=cgid=x, c_brand=a|b, price=(lo..hi),
     * c_finish=a|b (an attribute of the product); sort; start/count.
     */
    JsonObject search(String q, List<String> refines, String sort, int start, int count) {
        String cgid = null;
        List<String> brands = new ArrayList<>();
        Map<String, List<String>> attributes = new LinkedHashMap<>();
        double lo = 0, hi = Double.MAX_VALUE;
        JsonObject selected = new JsonObject();
        for (String r : refines) {
            int eq = r.indexOf('=');
            if (eq < 0) continue;
            String key = r.substring(0, eq), value = r.substring(eq + 1);
            selected.addProperty(key, value);
            if (key.equals("cgid")) cgid = value;
            else if (key.equals("c_brand")) brands.addAll(List.of(value.split("\\|")));
            else if (key.equals("price")) {
                String[] b = value.replace("(", "").replace(")", "").split("\\.\\.");
                lo = Double.parseDouble(b[0]);
                hi = b.length > 1 ? Double.parseDouble(b[1]) : Double.MAX_VALUE;
            } else if (key.startsWith("c_")) attributes.put(key, List.of(value.split("\\|")));
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject p : products.values()) {
            if (!searchable(p) || q != null && !q.isBlank() && !matches(p, q)) continue;
            if (cgid != null && !isUnder(str(p, "category"), cgid) && !cgid.equals(str(p, "brand"))) continue;
            matching.add(p);
        }
        // each refinement counts the products that the other refinements leave
        final double low = lo, high = hi;
        Predicate<JsonObject> byBrand = p -> brands.isEmpty() || brands.contains(brandName(p));
        Predicate<JsonObject> byPrice = p -> unitPrice(str(p, "id")) >= low && unitPrice(str(p, "id")) < high;
        Predicate<JsonObject> byAttributes = p -> attributes.entrySet().stream().allMatch(a -> a.getValue().contains(str(p, a.getKey())));
        JsonArray refinements = new JsonArray();
        refinements.add(refinement("cgid", "Categoria", where(matching, byBrand.and(byPrice).and(byAttributes)), p -> str(p, "category"), id -> str(categories.get(id), "name")));
        refinements.add(refinement("c_brand", "Marca", where(matching, byPrice.and(byAttributes)), this::brandName, b -> b));
        refinements.add(refinement("price", "Precio", where(matching, byBrand.and(byAttributes)), p -> bucket(unitPrice(str(p, "id"))), b -> b.substring(1, b.length() - 1).replace("..", " - ") + " " + currency));
        refinements.add(refinement("c_finish", "Acabado", where(matching, byBrand.and(byPrice)), p -> str(p, "c_finish"), b -> b));
        List<JsonObject> hits = where(matching, byBrand.and(byPrice).and(byAttributes));
        if ("price-low-to-high".equals(sort)) hits.sort(Comparator.comparingDouble(p -> unitPrice(str(p, "id"))));
        else if ("price-high-to-low".equals(sort)) hits.sort(Comparator.comparingDouble((JsonObject p) -> unitPrice(str(p, "id"))).reversed());
        else if ("name".equals(sort)) hits.sort(Comparator.comparing(p -> str(p, "name")));
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(hits.size(), start + count); i++) {
            page.add(tile(hits.get(i)));
        }
        JsonObject out = new JsonObject();
        out.addProperty("query", q == null ? "" : q);
        out.addProperty("start", start);
        out.addProperty("count", page.size());
        out.addProperty("total", hits.size());
        out.add("hits", page);
        out.add("refinements", refinements);
        out.add("selected_refinements", selected);
        JsonArray sorting = new JsonArray();
        String[][] options = {{"best-matches", "Relevancia"}, {"price-low-to-high", "Precio ascendente"}, {"price-high-to-low", "Precio descendente"}, {"name", "Nombre"}};
        for (String[] o : options) {
            JsonObject option = new JsonObject();
            option.addProperty("id", o[0]);
            option.addProperty("label", o[1]);
            option.addProperty("c_selected", o[0].equals(sort == null ? "best-matches" : sort));
            sorting.add(option);
        }
        out.add("sorting_options", sorting);
        return out;
    }

    /** A search hit: the product document with what a list tile shows (prices, shades count, set total). */
    private JsonObject tile(JsonObject p) {
        String id = str(p, "id");
        JsonObject h = product(id);
        h.addProperty("product_id", id);
        h.addProperty("product_name", str(p, "name"));
        h.addProperty("c_isProductSet", p.has("set_products"));
        if (p.has("variants")) {
            h.addProperty("c_variantsCount", p.getAsJsonArray("variants").size());
            h.addProperty("c_variationTemplate", str(p, "variation_attribute"));
            java.util.Set<Double> prices = new java.util.HashSet<>();
            for (JsonElement v : p.getAsJsonArray("variants")) prices.add(unitPrice(str(v.getAsJsonObject(), "id")));
            if (prices.size() < 2) h.remove("c_minPrice");
        }
        if (p.has("set_products")) {
            h.addProperty("c_productSetCount", p.getAsJsonArray("set_products").size());
            h.addProperty("c_totalPrice", listPrice(id));
        }
        return h;
    }

    private static List<JsonObject> where(List<JsonObject> products, Predicate<JsonObject> condition) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject p : products) if (condition.test(p)) kept.add(p);
        return kept;
    }

    private static String bucket(double price) {
        return price < 10 ? "(0..10)" : price < 20 ? "(10..20)" : price < 50 ? "(20..50)" : price < 100 ? "(50..100)" : "(100..1000)";
    }

    private JsonObject refinement(String attribute, String label, List<JsonObject> products,
                                  java.util.function.Function<JsonObject, String> valueOf, java.util.function.UnaryOperator<String> labelOf) {
        Map<String, Integer> counts = new java.util.TreeMap<>();
        for (JsonObject p : products) {
            String v = valueOf.apply(p);
            if (v != null) counts.merge(v, 1, Integer::sum);
        }
        JsonArray values = new JsonArray();
        counts.forEach((v, n) -> {
            JsonObject o = new JsonObject();
            o.addProperty("value", v);
            o.addProperty("label", labelOf.apply(v));
            o.addProperty("hit_count", n);
            values.add(o);
        });
        JsonObject r = new JsonObject();
        r.addProperty("attribute_id", attribute);
        r.addProperty("label", label);
        r.add("values", values);
        return r;
    }

    /** Gift wraps, samples and services outside the catalogue's categories (the engraving) are not sold alone: searches, suggestions and recommendations leave them out. */
    boolean searchable(JsonObject p) {
        return !p.has("c_isGiftWrap") && !p.has("c_sample") && categories.containsKey(str(p, "category"));
    }

    private boolean matches(JsonObject p, String q) {
        String text = (str(p, "name") + " " + brandName(p) + " " + str(categories.get(str(p, "category")), "name") + " " + str(p, "ean")).toLowerCase(Locale.ROOT);
        for (String word : q.toLowerCase(Locale.ROOT).trim().split("\\s+")) if (!text.contains(word)) return false;
        return true;
    }

    JsonObject suggestions(String q) {
        String term = q == null ? "" : q.toLowerCase(Locale.ROOT).trim();
        JsonArray brandList = new JsonArray(), categoryList = new JsonArray(), productList = new JsonArray(), terms = new JsonArray();
        for (String b : categories.keySet()) {
            if (!"brands".equals(parents.get(b)) || !str(categories.get(b), "name").toLowerCase(Locale.ROOT).contains(term)) continue;
            int n = 0;
            for (JsonObject p : products.values()) if (b.equals(str(p, "brand"))) n++;
            JsonObject o = new JsonObject();
            o.addProperty("id", b);
            o.addProperty("name", str(categories.get(b), "name"));
            o.addProperty("count", n);
            brandList.add(o);
        }
        for (Map.Entry<String, JsonObject> c : categories.entrySet()) {
            String parent = parents.get(c.getKey());
            if (parent == null || "brands".equals(parent) || c.getKey().equals("brands") || !str(c.getValue(), "name").toLowerCase(Locale.ROOT).contains(term)) continue;
            int n = 0;
            for (JsonObject p : products.values()) if (isUnder(str(p, "category"), c.getKey())) n++;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.getKey());
            o.addProperty("name", str(c.getValue(), "name"));
            o.addProperty("parent_category_name", str(categories.get(parent), "name"));
            o.addProperty("c_count", n);
            categoryList.add(o);
        }
        for (JsonObject p : products.values()) {
            if (term.isEmpty() || !searchable(p) || !matches(p, term)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("product_id", str(p, "id"));
            o.addProperty("product_name", str(p, "name"));
            o.addProperty("currency", currency);
            o.addProperty("price", listPrice(str(p, "id")));
            o.addProperty("c_salesPrice", unitPrice(str(p, "id")));
            o.addProperty("c_minPrice", product(str(p, "id")).get("c_minPrice").getAsDouble());
            o.addProperty("c_brandName", brandName(p));
            o.addProperty("c_imageUrl", str(p, "image"));
            o.addProperty("c_isProductSet", p.has("set_products"));
            productList.add(o);
            for (String w : str(p, "name").toLowerCase(Locale.ROOT).split("\\s+")) {
                if (!w.startsWith(term.split("\\s+")[0]) || terms.toString().contains("\"" + w + "\"")) continue;
                JsonObject t = new JsonObject();
                t.addProperty("value", w);
                terms.add(t);
            }
        }
        JsonObject out = new JsonObject();
        JsonObject bs = new JsonObject();
        bs.add("c_brands", brandList);
        out.add("brand_suggestions", bs);
        JsonObject cs = new JsonObject();
        cs.add("categories", categoryList);
        out.add("category_suggestions", cs);
        JsonObject ps = new JsonObject();
        ps.add("products", productList);
        JsonArray suggested = new JsonArray();
        JsonObject st = new JsonObject();
        st.addProperty("original_term", q);
        st.add("terms", terms);
        suggested.add(st);
        ps.add("suggested_terms", suggested);
        out.add("product_suggestions", ps);
        return out;
    }

    /** Stores within maxDistance km of the point, nearest first, paged. */
    /** The store without its stock table, with c_storeAvailableInventory for the listed product ids. */
    private static JsonObject storeView(JsonObject s, String productList) {
        JsonObject o = s.deepCopy();
        o.remove("stock");
        if (productList != null && !productList.isBlank()) {
            JsonObject inventory = new JsonObject();
            for (String id : productList.split(",")) {
                String pid = id.trim();
                JsonObject stock = s.getAsJsonObject("stock");
                if (!pid.isEmpty()) inventory.addProperty(pid, stock != null && stock.has(pid) ? stock.get(pid).getAsInt() : 0);
            }
            o.add("c_storeAvailableInventory", inventory);
        }
        return o;
    }

    JsonObject stores(double lat, double lon, double maxDistance, String country, String productList, int start, int count) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (country != null && !country.equalsIgnoreCase(str(s, "country_code"))) continue;
            double d = distanceKm(lat, lon, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble());
            if (d > maxDistance) continue;
            JsonObject o = storeView(s, productList);
            o.addProperty("distance", Math.round(d * 100) / 100.0);
            o.addProperty("distance_unit", "km");
            found.add(o);
        }
        found.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        JsonArray data = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + count); i++) data.add(found.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("count", data.size());
        out.addProperty("start", start);
        out.addProperty("total", found.size());
        out.add("data", data);
        return out;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    JsonObject store(String id, String productList) {
        for (JsonElement e : seed.getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            if (!id.equals(str(s, "id"))) continue;
            JsonObject o = storeView(s, productList);
            JsonArray services = new JsonArray();
            for (JsonElement f : seed.getAsJsonArray("store_services")) {
                JsonElement sid = f.getAsJsonObject().get("id");
                boolean bookable = s.getAsJsonArray("c_bookableServices").contains(sid);
                if (!bookable && !s.getAsJsonArray("c_otherServices").contains(sid)) continue;
                // the service as this store gives it: booked at this store, or not booked here (no booking pages)
                JsonObject service = f.getAsJsonObject().deepCopy();
                JsonObject detail = service.getAsJsonObject("c_serviceDetail");
                if (detail != null) {
                    String booking = str(detail, "bookingServicesUrl");
                    detail.addProperty("bookable", bookable);
                    detail.remove("bookingServicesUrl");
                    if (bookable && booking != null) {
                        detail.addProperty("bookingServicesUrl", booking + "?storeId=" + id);
                        detail.addProperty("bookingServicesPopinUrl", booking + "?storeId=" + id + "&popin=true");
                    }
                }
                services.add(service);
            }
            o.add("c_services", services);
            return o;
        }
        throw new Shop.Fault(404, "StoreNotFoundException", "No store with id " + id);
    }

    JsonObject storeServices() {
        JsonObject out = new JsonObject();
        out.addProperty("id", "store-services");
        out.add("folders", seed.getAsJsonArray("store_services"));
        return out;
    }
}
