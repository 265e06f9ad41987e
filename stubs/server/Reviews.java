// Stands in for the app's backend (product reviews part, Bazaarvoice's conversations API): pages of a product's
// reviews (data/reviews.json) with its filters and sort, review submission (data/submitreview.json) and the
// review statistics that product documents carry (c_bvReviewCount, c_bvAverageRating).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Catalog.str;

class Reviews {
    private static final List<String> REQUIRED = List.of("ProductId", "Rating", "Title", "ReviewText", "UserNickname");
    private final List<JsonObject> reviews = new ArrayList<>();
    private final String passkey;

    Reviews(JsonObject seed) {
        passkey = str(seed.getAsJsonObject("site"), "c_bazaarvoicePasskey");
        if (seed.has("reviews")) for (JsonElement e : seed.getAsJsonArray("reviews")) reviews.add(e.getAsJsonObject().deepCopy());
    }

    JsonElement route(BackendServer.Call c, Catalog catalog) {
        if (c.path.size() != 2 || !c.path.get(0).equals("data")) return null;
        if (passkey == null || !passkey.equals(c.q("passkey"))) return errors("ERROR_PARAM_INVALID_API_KEY", "The passkey is not valid", c.q("Locale"));
        if (c.method.equals("GET") && c.path.get(1).equals("reviews.json"))
            return page(c.query.getOrDefault("Filter", List.of()), c.q("Sort"), c.qInt("Offset", 0), c.qInt("Limit", 10), c.q("Locale"));
        if (c.method.equals("POST") && c.path.get(1).equals("submitreview.json")) return submit(form(c), catalog);
        return null;
    }

    /** Filters are "Field:value" or "Field:operator:value" (eq, neq, lt, lte, gt, gte); the sort is "Field:asc|desc". */
    private JsonObject page(List<String> filters, String sort, int offset, int limit, String locale) {
        List<JsonObject> found = new ArrayList<>();
        // Each filter is matched as one value, so a comma-separated list such as "Rating:4,5"
        // matches nothing in this stub, unlike the Bazaarvoice Conversations API, which reads such
        // a list as any of those values.
        for (JsonObject r : reviews) if (filters.stream().allMatch(f -> matches(r, f.split(":", 3)))) found.add(r);
        if (sort != null && !sort.isEmpty()) {
            // Only the first sort field is used here, so "Sort=Rating:desc,SubmissionTime:asc"
            // sorts by rating alone, with "desc,SubmissionTime" read as the direction and so
            // ascending, unlike the Bazaarvoice Conversations API, which sorts by each listed
            // field in turn.
            String[] s = sort.split(":");
            Comparator<JsonObject> by = Comparator.comparing(r -> String.valueOf(str(r, s[0])));
            if (s[0].equals("Rating")) by = Comparator.comparingDouble(r -> r.get("Rating").getAsDouble());
            found.sort(s.length > 1 && s[1].equalsIgnoreCase("desc") ? by.reversed() : by);
        }
        JsonArray results = new JsonArray();
        for (int i = offset; i < Math.min(found.size(), offset + limit); i++) results.add(found.get(i));
        JsonObject out = answer(locale);
        out.addProperty("Offset", offset);
        out.addProperty("Limit", limit);
        out.addProperty("TotalResults", found.size());
        out.add("Results", results);
        return out;
    }

    private static boolean matches(JsonObject review, String[] filter) {
        String value = str(review, filter[0]);
        String operator = filter.length == 3 ? filter[1] : "eq", wanted = filter[filter.length - 1];
        if (value == null) return false;
        int order;
        try {
            order = Double.compare(Double.parseDouble(value), Double.parseDouble(wanted));
        } catch (NumberFormatException e) {
            order = value.compareToIgnoreCase(wanted);
        }
        switch (operator) {
            case "neq": return order != 0;
            case "lt": return order < 0;
            case "lte": return order <= 0;
            case "gt": return order > 0;
            case "gte": return order >= 0;
            default: return order == 0;
        }
    }

    /** A review is kept when every required field is given and the rating is 1 to 5; otherwise the form errors say why. */
    private JsonObject submit(Map<String, String> form, Catalog catalog) {
        JsonObject fieldErrors = new JsonObject();
        for (String field : REQUIRED) {
            String value = form.get(field);
            if (value == null || value.isBlank()) fieldErrors.add(field, fieldError(field, "ERROR_FORM_REQUIRED", field + " is required"));
        }
        String rating = form.get("Rating");
        if (rating != null && !rating.matches("[1-5]")) fieldErrors.add("Rating", fieldError("Rating", "ERROR_FORM_INVALID_OPTION", "Rating is 1 to 5"));
        String productId = form.get("ProductId");
        if (productId != null && !catalog.products.containsKey(productId)) fieldErrors.add("ProductId", fieldError("ProductId", "ERROR_FORM_INVALID_OPTION", "No product " + productId));
        JsonObject out = answer(form.get("Locale"));
        if (fieldErrors.size() > 0) {
            JsonObject formErrors = new JsonObject();
            formErrors.add("FieldErrors", fieldErrors);
            out.add("FormErrors", formErrors);
            out.addProperty("HasErrors", true);
            return out;
        }
        JsonObject review = new JsonObject();
        review.addProperty("Id", "RV" + (reviews.size() + 1));
        review.addProperty("ProductId", productId);
        review.addProperty("Rating", Integer.parseInt(rating));
        review.addProperty("Title", form.get("Title"));
        review.addProperty("ReviewText", form.get("ReviewText"));
        review.addProperty("UserNickname", form.get("UserNickname"));
        review.addProperty("IsRecommended", "true".equalsIgnoreCase(form.get("IsRecommended")));
        review.addProperty("SubmissionTime", Instant.now().toString());
        reviews.add(review);
        JsonObject submitted = new JsonObject();
        submitted.addProperty("Id", str(review, "Id"));
        out.add("Review", submitted);
        out.addProperty("SubmissionId", str(review, "Id"));
        return out;
    }

    /** The review count and average rating of a product, as its document carries them. */
    void statistics(String productId, JsonObject product) {
        int count = 0;
        double sum = 0;
        for (JsonObject r : reviews) if (productId.equals(str(r, "ProductId"))) {
            count++;
            sum += r.get("Rating").getAsDouble();
        }
        product.addProperty("c_bvReviewCount", count);
        if (count > 0) product.addProperty("c_bvAverageRating", Math.round(sum / count * 10) / 10.0);
    }

    /** The submitted fields, which the app sends as query parameters of the POST. */
    private static Map<String, String> form(BackendServer.Call c) {
        Map<String, String> form = new LinkedHashMap<>();
        c.query.forEach((k, v) -> form.put(k, v.get(0)));
        return form;
    }

    private static JsonObject fieldError(String field, String code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("Field", field);
        e.addProperty("Code", code);
        e.addProperty("Message", message);
        return e;
    }

    /** The frame of every answer, in the locale asked for. */
    private static JsonObject answer(String locale) {
        JsonObject out = new JsonObject();
        out.addProperty("HasErrors", false);
        out.add("Errors", new JsonArray());
        out.addProperty("Locale", locale);
        out.add("Includes", new JsonObject());
        return out;
    }

    private static JsonObject errors(String code, String message, String locale) {
        JsonObject out = answer(locale);
        out.addProperty("HasErrors", true);
        JsonArray errors = new JsonArray();
        JsonObject e = new JsonObject();
        e.addProperty("Code", code);
        e.addProperty("Message", message);
        errors.add(e);
        out.add("Errors", errors);
        return out;
    }
}
