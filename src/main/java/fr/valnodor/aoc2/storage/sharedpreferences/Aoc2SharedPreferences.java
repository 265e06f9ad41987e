/*
 * Wraps one private SharedPreferences file, obtained through a Context from Koin, with a typed
 * getter and setter per key. Plain values use the store's native types and dates are kept as epoch
 * milliseconds. Objects, lists and maps go through one Gson instance as JSON strings, and most
 * setters remove the key on null instead of storing it. Site configuration getters decode the
 * stored JSON map on every call and coerce its loose values through asBoolean, asString and
 * siteList. Temporary card numbers and security codes are encrypted with an RSA key pair created
 * lazily in memory, so they decrypt only within the process that stored them.
 */
package fr.valnodor.aoc2.storage.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.koin.java.KoinJavaComponent;

import fr.valnodor.aoc2.data.basket.remote.PaymentCard;
import fr.valnodor.aoc2.data.checkout.paymentmethods.TemporaryCreditCardData;
import fr.valnodor.aoc2.data.configuration.local.AppConfigResponse;
import fr.valnodor.aoc2.data.configuration.local.LocalConfigResponse;
import fr.valnodor.aoc2.data.configuration.local.WordingConfigResponse;
import fr.valnodor.aoc2.data.productsdetails.remote.maindetails.RemoteProductDetailsMainDetails;
import fr.valnodor.aoc2.data.suggestionsearch.local.SearchHistoryModel;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.utils.security.CipherWrapper;

/**
 * The app's persisted state, one SharedPreferences key per value. Settings that no caller writes
 * are read from the stored site configuration (c_ keys) or from its engraving and my-offers
 * sections.
 */
public class Aoc2SharedPreferences {

    /**
     * Name of the single preferences file; clear() empties all of it, configuration and card data
     * included.
     */
    private static final String PREFERENCES_NAME = "aoc2_preferences";

    /**
     * Each constant names one stored value; renaming one leaves what earlier installs stored under
     * the old name unreadable by these getters.
     */
    private static final String CUSTOMER_ID = "customer_id";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String ACCESS_TOKEN_DATE = "access_token_date";
    private static final String JWT_TOKEN = "jwt_token";
    private static final String USER_LOGGED_IN = "user_logged_in";
    private static final String AUTHENTICATED_USER = "authenticated_user";
    private static final String LAST_SUCCESSFUL_AUTH_USER_EMAIL = "last_successful_auth_user_email";
    private static final String USER_LOYALTY_WAITING = "user_loyalty_waiting";
    private static final String OFFERS_COUNT = "offers_count";
    private static final String APPLIED_OFFERS_COUNT = "applied_offers_count";
    private static final String FETCH_OFFERS_DATE = "fetch_offers_date";
    private static final String OFFERS_IDS = "offers_ids";
    private static final String CURRENCY = "currency";
    private static final String MARKET = "market";
    private static final String NETWORK_CONFIG_NAME = "network_config_name";
    private static final String CONFIG_DATE = "config_date";
    private static final String CONFIG_DATE_TIMESTAMP = "config_date_timestamp";
    private static final String APPLICATION_LOCALE = "application_locale";
    private static final String APPLICATION_COUNTRY = "application_country";
    private static final String FIRST_TIME_LAUNCH = "first_time_launch";
    private static final String WELCOME_CARD_LAST_SHOW_DATE = "welcome_card_last_show_date";
    private static final String USER_SESSION_COUNT = "user_session_count";
    private static final String USER_VISITOR_FREQUENCY = "user_visitor_frequency";
    private static final String USER_SESSION_ID = "user_session_id";
    private static final String USER_ONLINE_ORDERS_NUMBER = "user_online_orders_number";
    private static final String USER_IN_STORE_ORDERS_NUMBER = "user_in_store_orders_number";
    private static final String USER_LAST_ORDER_DATE = "user_last_order_date";
    private static final String USER_ONGOING_ORDER = "user_ongoing_order";
    private static final String USER_WISHLIST_TYPE = "user_wishlist_type";
    private static final String MY_FAVORITE_STORE_ID = "my_favorite_store_id";
    private static final String MY_FAVORITE_STORE_NAME = "my_favorite_store_name";
    private static final String CLICK_AND_COLLECT_STORE_ID = "click_and_collect_store_id";
    private static final String CLICK_AND_COLLECT_STORE_NAME = "click_and_collect_store_name";
    private static final String GEOLOCATION_PERMISSION_STATUS = "geolocation_permission_status";
    private static final String BATCH_COOKIES = "batch_cookies";
    private static final String FIREBASE_ANALYTICS_COOKIES = "firebase_analytics_cookies";
    private static final String APPS_FLYER_COOKIES = "apps_flyer_cookies";
    private static final String ACCEPT_ALL_CONSENT = "accept_all_consent";
    private static final String REVEALED_LOCKED_CARD_IDS = "revealed_locked_card_ids";
    private static final String BASKET_PROMOTION_ID = "basket_promotion_id";
    private static final String BASKET_PROMOTION_LEGALS = "basket_promotion_legals";
    private static final String BASKET_PROMOTION_DETAILS = "basket_promotion_details";
    private static final String BASKET_PROMOTION_NAME = "basket_promotion_name";
    private static final String SITE_CONFIG = "site_config";
    private static final String ENGRAVING_CONFIGS = "engraving_configs";
    private static final String MY_OFFERS_CONFIGS = "my_offers_configs";
    private static final String CREDIT_CARDS_MAPPING = "credit_cards_mapping";
    private static final String ENCRYPTED_CREDIT_CARDS = "encrypted_credit_cards";
    private static final String APP_CONFIG = "app_config";
    private static final String LOCAL_CONFIG = "local_config";
    private static final String WORDING_CONFIG = "wording_config";
    private static final String ENGRAVING_SKU = "engraving_sku";
    private static final String SEARCH_HISTORY = "search_history";

    /**
     * With Map<String, Object>, Gson reads every JSON number as a Double, which is why asString
     * and getOffersExpiresInDays handle Double and Number values.
     */
    private static final Type MAP_TYPE = new TypeToken<Map<String, Object>>() {}.getType();
    private static final Type STRING_MAP_TYPE = new TypeToken<Map<String, String>>() {}.getType();
    /**
     * The type tokens keep the generic element types for Gson; without them, list items of a class
     * type would come back as maps.
     */
    private static final Type STRING_LIST_TYPE = new TypeToken<List<String>>() {}.getType();
    private static final Type TEMPORARY_CARDS_TYPE = new TypeToken<List<TemporaryCreditCardData>>() {}.getType();
    private static final Type SEARCH_HISTORY_TYPE = new TypeToken<List<SearchHistoryModel>>() {}.getType();

    private final SharedPreferences preferences;
    /**
     * One Gson serves every key and also makes the deep card copy in withCardSecrets.
     */
    private final Gson gson = new Gson();
    /** Key pair of the temporary cards' number and security code; held for the process only. */
    private KeyPair creditCardsKeyPair;

    /**
     * A Context must already be registered in Koin when this is built; MODE_PRIVATE limits the
     * file to this app.
     */
    public Aoc2SharedPreferences() {
        Context context = KoinJavaComponent.get(Context.class);
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void clear() {
        // Removes every key at once, including the configuration, the card mapping and the
        // encrypted cards; the in-memory key pair is not reset.
        preferences.edit().clear().apply();
    }

    // ---------------- session and user

    public String getCustomerId() {
        return preferences.getString(CUSTOMER_ID, null);
    }

    public void setCustomerId(String customerId) {
        putString(CUSTOMER_ID, customerId);
    }

    public String getAccessToken() {
        return preferences.getString(ACCESS_TOKEN, null);
    }

    public void setAccessToken(String accessToken) {
        putString(ACCESS_TOKEN, accessToken);
    }

    public void setAccessTokenDate(Date date) {
        putDate(ACCESS_TOKEN_DATE, date);
    }

    public void clearAccessTokenDate() {
        preferences.edit().remove(ACCESS_TOKEN_DATE).apply();
    }

    public void setJwtToken(String jwtToken) {
        putString(JWT_TOKEN, jwtToken);
    }

    public boolean isUserLoggedIn() {
        // False until a value is stored.
        return preferences.getBoolean(USER_LOGGED_IN, false);
    }

    public void setUserLoggedIn(boolean userLoggedIn) {
        preferences.edit().putBoolean(USER_LOGGED_IN, userLoggedIn).apply();
    }

    public User getAuthenticatedUser() {
        return fromJson(AUTHENTICATED_USER, User.class);
    }

    public void setAuthenticatedUser(User user) {
        // A null user removes the key, so getAuthenticatedUser then returns null; unlike
        // clearAuthenticatedUser, this leaves USER_LOGGED_IN as it was.
        putString(AUTHENTICATED_USER, user == null ? null : gson.toJson(user));
    }

    /** The signed-in user leaves (logout): with no authenticated user, nobody is logged in. */
    public void clearAuthenticatedUser() {
        // Both changes go through one editor, so they are applied together.
        preferences.edit().remove(AUTHENTICATED_USER).putBoolean(USER_LOGGED_IN, false).apply();
    }

    public String getLastSuccessfulAuthUserEmail() {
        return preferences.getString(LAST_SUCCESSFUL_AUTH_USER_EMAIL, null);
    }

    public void setLastSuccessfulAuthUserEmail(String email) {
        putString(LAST_SUCCESSFUL_AUTH_USER_EMAIL, email);
    }

    public boolean isUserLoyaltyWaiting() {
        return preferences.getBoolean(USER_LOYALTY_WAITING, false);
    }

    public void setUserLoyaltyWaiting(boolean waiting) {
        preferences.edit().putBoolean(USER_LOYALTY_WAITING, waiting).apply();
    }

    // ---------------- offers

    public int getOffersCount() {
        // 0 when no count was ever stored.
        return preferences.getInt(OFFERS_COUNT, 0);
    }

    public void setOffersCount(int offersCount) {
        preferences.edit().putInt(OFFERS_COUNT, offersCount).apply();
    }

    public Date getFetchOffersDate() {
        // Null when no date was stored or it was set to null.
        return getDate(FETCH_OFFERS_DATE);
    }

    public void setFetchOffersDate(Date date) {
        putDate(FETCH_OFFERS_DATE, date);
    }

    public List<String> getOffersIds() {
        // Null, not an empty list, when nothing is stored.
        return fromJson(OFFERS_IDS, STRING_LIST_TYPE);
    }

    public void setOffersIds(List<String> offersIds) {
        putString(OFFERS_IDS, offersIds == null ? null : gson.toJson(offersIds));
    }

    public List<SearchHistoryModel> getSearchHistory() {
        return fromJson(SEARCH_HISTORY, SEARCH_HISTORY_TYPE);
    }

    public void setSearchHistory(List<SearchHistoryModel> history) {
        // Unlike the other JSON setters, there is no null check: a null history is stored as the
        // JSON text "null", which Gson reads back as null.
        putString(SEARCH_HISTORY, gson.toJson(history));
    }

    public int getAppliedOffersCount() {
        return preferences.getInt(APPLIED_OFFERS_COUNT, 0);
    }

    public void setAppliedOffersCount(int appliedOffersCount) {
        preferences.edit().putInt(APPLIED_OFFERS_COUNT, appliedOffersCount).apply();
    }

    public boolean isMyOfferEnabled() {
        // A missing section or key reads as false; a string "true" in any letter case also counts,
        // through asBoolean.
        return asBoolean(section(MY_OFFERS_CONFIGS).get("enabled"));
    }

    public int getOffersExpiresInDays() {
        Object days = section(MY_OFFERS_CONFIGS).get("expiresInDays");
        // Gson gives numbers as Double, so 30 arrives as 30.0 and intValue() yields 30; a string
        // such as "30" is parsed; any other value, including a missing key, gives 0.
        return days instanceof Number ? ((Number) days).intValue() : days instanceof String ? Integer.parseInt((String) days) : 0;
    }

    public void setMyOffersConfigs(Map<String, Object> configs) {
        putString(MY_OFFERS_CONFIGS, configs == null ? null : gson.toJson(configs));
    }

    // ---------------- market and locale

    /** The currency of the last product shown, else the site's (the first product set's looks read it before). */
    public String getCurrency() {
        String currency = preferences.getString(CURRENCY, null);
        // The site value is used only while the key is absent; setCurrency(null) removes it, which
        // brings the site value back.
        return currency != null ? currency : siteString("currency");
    }

    public void setCurrency(String currency) {
        putString(CURRENCY, currency);
    }

    public String getMarket() {
        return preferences.getString(MARKET, null);
    }

    public void setMarket(String market) {
        putString(MARKET, market);
    }

    public String getNetworkConfigName() {
        return preferences.getString(NETWORK_CONFIG_NAME, null);
    }

    public void setNetworkConfigName(String networkConfigName) {
        putString(NETWORK_CONFIG_NAME, networkConfigName);
    }

    public void setConfigDate(Date date) {
        putDate(CONFIG_DATE, date);
    }

    public void setConfigDateTimeStamp(String timeStamp) {
        putString(CONFIG_DATE_TIMESTAMP, timeStamp);
    }

    public String getApplicationLocale() {
        return preferences.getString(APPLICATION_LOCALE, null);
    }

    public void setApplicationLocale(String locale) {
        putString(APPLICATION_LOCALE, locale);
    }

    public String getApplicationCountry() {
        return preferences.getString(APPLICATION_COUNTRY, null);
    }

    public void setApplicationCountry(String country) {
        putString(APPLICATION_COUNTRY, country);
    }

    // ---------------- launches, visits and tracking data

    public boolean isFirstTime() {
        // Defaults to true, so a fresh install counts as a first launch until
        // setFirstTimeLaunch(false) is called.
        return preferences.getBoolean(FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean firstTime) {
        preferences.edit().putBoolean(FIRST_TIME_LAUNCH, firstTime).apply();
    }

    public void setWelcomeCardLastShowDate() {
        // Stamps the current device time.
        putDate(WELCOME_CARD_LAST_SHOW_DATE, new Date());
    }

    /** Whole days since the welcome card was last shown; Long.MAX_VALUE when it never was. */
    public long getWelcomeCardLastShowDateSinceDays() {
        Date date = getDate(WELCOME_CARD_LAST_SHOW_DATE);
        // The elapsed milliseconds are truncated to whole days, so a card shown 47 hours ago gives
        // 1; a stored time in the future gives a negative count.
        return date == null ? Long.MAX_VALUE : TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - date.getTime());
    }

    public void updateUSerSessionCount() {
        // Starts from 0 when the key is absent, so the first call stores 1.
        preferences.edit().putInt(USER_SESSION_COUNT, preferences.getInt(USER_SESSION_COUNT, 0) + 1).apply();
    }

    /** The visitor frequency is the number of sessions counted when it is set. */
    public void setUserVisitorFrequency() {
        // Copies the session count as it is now; later increments do not change this value until
        // it is set again.
        preferences.edit().putInt(USER_VISITOR_FREQUENCY, preferences.getInt(USER_SESSION_COUNT, 0)).apply();
    }

    public int getUserVisitorFrequency() {
        return preferences.getInt(USER_VISITOR_FREQUENCY, 0);
    }

    public String getUserSessionId() {
        return preferences.getString(USER_SESSION_ID, null);
    }

    public void setUserSessionId(String sessionId) {
        putString(USER_SESSION_ID, sessionId);
    }

    public int getUserOnlineOrdersNumber() {
        return preferences.getInt(USER_ONLINE_ORDERS_NUMBER, 0);
    }

    public void setUserOnlineOrdersNumber(int number) {
        preferences.edit().putInt(USER_ONLINE_ORDERS_NUMBER, number).apply();
    }

    public int getUserInStoreOrdersNumber() {
        return preferences.getInt(USER_IN_STORE_ORDERS_NUMBER, 0);
    }

    public void setUserInStoreOrdersNumber(int number) {
        preferences.edit().putInt(USER_IN_STORE_ORDERS_NUMBER, number).apply();
    }

    public String getUserLastOrderDate() {
        return preferences.getString(USER_LAST_ORDER_DATE, null);
    }

    public void setUserLastOrderDate(String date) {
        putString(USER_LAST_ORDER_DATE, date);
    }

    public int getUserOnGoingOrder() {
        return preferences.getInt(USER_ONGOING_ORDER, 0);
    }

    public void setUserOngoingOrder(int onGoingOrder) {
        preferences.edit().putInt(USER_ONGOING_ORDER, onGoingOrder).apply();
    }

    public String getUserWishlistType() {
        return preferences.getString(USER_WISHLIST_TYPE, null);
    }

    public void setUserWishlistType(String type) {
        putString(USER_WISHLIST_TYPE, type);
    }

    // ---------------- stores

    public String getMyFavoriteStoreId() {
        return preferences.getString(MY_FAVORITE_STORE_ID, null);
    }

    public void setMyFavoriteStore(String storeId) {
        putString(MY_FAVORITE_STORE_ID, storeId);
    }

    public String getMyFavoriteStoreName() {
        return preferences.getString(MY_FAVORITE_STORE_NAME, null);
    }

    public void setMyFavoriteStoreName(String storeName) {
        putString(MY_FAVORITE_STORE_NAME, storeName);
    }

    public String getLastStoreSelectedIdForClickAndCollect() {
        return preferences.getString(CLICK_AND_COLLECT_STORE_ID, null);
    }

    public void setLastSelectedStoreIdForClickAndCollect(String storeId) {
        putString(CLICK_AND_COLLECT_STORE_ID, storeId);
    }

    public void setLastSelectedStoreNameForClickAndCollect(String storeName) {
        putString(CLICK_AND_COLLECT_STORE_NAME, storeName);
    }

    public int getGeolocationPermissionStatus() {
        // -1 when no status was stored.
        return preferences.getInt(GEOLOCATION_PERMISSION_STATUS, -1);
    }

    public void setGeolocationPermissionStatus(int status) {
        preferences.edit().putInt(GEOLOCATION_PERMISSION_STATUS, status).apply();
    }

    // ---------------- cookie consents

    public boolean getBatchCookies() {
        // Each consent reads as false until one is stored.
        return preferences.getBoolean(BATCH_COOKIES, false);
    }

    public void setBatchCookies(boolean consent) {
        preferences.edit().putBoolean(BATCH_COOKIES, consent).apply();
    }

    public boolean getFirebaseAnalyticsCookies() {
        return preferences.getBoolean(FIREBASE_ANALYTICS_COOKIES, false);
    }

    public void setFirebaseAnalyticsCookies(boolean consent) {
        preferences.edit().putBoolean(FIREBASE_ANALYTICS_COOKIES, consent).apply();
    }

    public boolean getAppsFlyerAnalyticsCookies() {
        return preferences.getBoolean(APPS_FLYER_COOKIES, false);
    }

    public void setAppsFlyerCookies(boolean consent) {
        preferences.edit().putBoolean(APPS_FLYER_COOKIES, consent).apply();
    }

    /** Accepting or refusing all sets each service's consent too. */
    public void setAcceptAllConsent(boolean consent) {
        // One editor writes the overall flag and the three service flags together; the
        // single-service setters later change one flag without touching ACCEPT_ALL_CONSENT.
        preferences.edit()
                .putBoolean(ACCEPT_ALL_CONSENT, consent)
                .putBoolean(BATCH_COOKIES, consent)
                .putBoolean(FIREBASE_ANALYTICS_COOKIES, consent)
                .putBoolean(APPS_FLYER_COOKIES, consent)
                .apply();
    }

    // ---------------- home cards

    public void addRevealedLockedCardId(String cardId) {
        // A null id is ignored, so null never enters the stored set.
        if (cardId == null) {
            return;
        }
        // The set returned by getStringSet must not be modified, so a new copy is changed and
        // stored instead.
        Set<String> ids = new HashSet<>(preferences.getStringSet(REVEALED_LOCKED_CARD_IDS, new HashSet<>()));
        ids.add(cardId);
        preferences.edit().putStringSet(REVEALED_LOCKED_CARD_IDS, ids).apply();
    }

    public boolean isRevealedLockedCard(String cardId) {
        // An empty set stands in when nothing is stored, so every card reads as not revealed.
        return preferences.getStringSet(REVEALED_LOCKED_CARD_IDS, new HashSet<>()).contains(cardId);
    }

    public void clearRevealedLockedCardIds() {
        preferences.edit().remove(REVEALED_LOCKED_CARD_IDS).apply();
    }

    // ---------------- basket promotion

    public void setBasketPromotionId(String id) {
        putString(BASKET_PROMOTION_ID, id);
    }

    public String getBasketPromotionLegals() {
        return preferences.getString(BASKET_PROMOTION_LEGALS, null);
    }

    public void setBasketPromotionLegals(String legals) {
        putString(BASKET_PROMOTION_LEGALS, legals);
    }

    public String getBasketPromotionDetails() {
        return preferences.getString(BASKET_PROMOTION_DETAILS, null);
    }

    public void setBasketPromotionDetails(String details) {
        putString(BASKET_PROMOTION_DETAILS, details);
    }

    public void setBasketPromotionName(String name) {
        putString(BASKET_PROMOTION_NAME, name);
    }

    public void cleanPromotionData() {
        // All four promotion keys are removed in one editor.
        preferences.edit()
                .remove(BASKET_PROMOTION_ID)
                .remove(BASKET_PROMOTION_LEGALS)
                .remove(BASKET_PROMOTION_DETAILS)
                .remove(BASKET_PROMOTION_NAME)
                .apply();
    }

    // ---------------- payment instruments: basket instrument id -> customer instrument id

    public Map<String, String> getCreditCardsMapping() {
        // Returns a mutable map, a new one when nothing is stored, so the update methods can edit
        // it and save it back.
        Map<String, String> mapping = fromJson(CREDIT_CARDS_MAPPING, STRING_MAP_TYPE);
        return mapping == null ? new HashMap<>() : mapping;
    }

    /**
     * Points the new basket instrument at the card: a saved card is given by its customer
     * instrument id, a temporary one by the basket instrument id it replaces.
     */
    public void updatePaymentInstrumentsMapping(String newPaymentInstrumentId, String id, boolean isCustomerPaymentInstrument) {
        Map<String, String> mapping = getCreditCardsMapping();
        String customerId = id;
        if (isCustomerPaymentInstrument) {
            // A saved card keeps a single basket id: any earlier key pointing at it is dropped
            // first, so {b1: c9} with id c9 and new id b2 becomes {b2: c9}.
            mapping.values().removeIf(value -> value != null && value.equals(id));
        } else if (mapping.containsKey(id)) {
            // A temporary card carries its customer id forward: {b1: c9} with id b1 and new id b3
            // becomes {b3: c9}; if b1 is not a key, b3 maps to b1 itself.
            customerId = mapping.remove(id);
        }
        mapping.put(newPaymentInstrumentId, customerId);
        // The whole map is written back as one JSON object.
        putString(CREDIT_CARDS_MAPPING, gson.toJson(mapping));
    }

    public void deletePaymentInstrumentsFromMapping(String customerPaymentInstrumentId) {
        Map<String, String> mapping = getCreditCardsMapping();
        Iterator<Map.Entry<String, String>> entries = mapping.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            // An entry goes when the id is its key or its value; the argument must not be null,
            // since equals is called on it.
            if (entry.getKey().equals(customerPaymentInstrumentId) || customerPaymentInstrumentId.equals(entry.getValue())) {
                entries.remove();
            }
        }
        putString(CREDIT_CARDS_MAPPING, gson.toJson(mapping));
    }

    public String getCreditCardIdInCustomerByKey(String basketPaymentInstrumentId) {
        // Null for a basket id with no entry.
        return getCreditCardsMapping().get(basketPaymentInstrumentId);
    }

    public String getCreditCardIdInBasketByValue(String customerPaymentInstrumentId) {
        // Returns the first key whose value matches, in the map's iteration order; a null id never
        // matches.
        for (Map.Entry<String, String> entry : getCreditCardsMapping().entrySet()) {
            if (customerPaymentInstrumentId != null && customerPaymentInstrumentId.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    // ---------------- temporary credit cards: stored with their number and security code encrypted

    /** The stored temporary cards, decrypted; a card that can no longer be decrypted is left out. */
    public List<TemporaryCreditCardData> getEncryptedCreditCards() {
        // Null only when nothing is stored; otherwise a new list, which may hold fewer cards than
        // were stored.
        List<TemporaryCreditCardData> stored = fromJson(ENCRYPTED_CREDIT_CARDS, TEMPORARY_CARDS_TYPE);
        if (stored == null) {
            return null;
        }
        List<TemporaryCreditCardData> cards = new ArrayList<>();
        for (TemporaryCreditCardData card : stored) {
            try {
                // Decrypts a copy of the card; the stored JSON is not changed here.
                cards.add(withCardSecrets(card, false));
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                // encrypted with the key pair of an earlier process
            }
        }
        return cards;
    }

    public void setAndEncryptCreditCards(List<TemporaryCreditCardData> creditCards) {
        if (creditCards == null) {
            // A null list removes the key, so getEncryptedCreditCards returns null afterwards.
            putString(ENCRYPTED_CREDIT_CARDS, null);
            return;
        }
        List<TemporaryCreditCardData> encrypted = new ArrayList<>();
        // Every card is encrypted before anything is written, so a failure leaves the stored list
        // unchanged and is rethrown as an unchecked exception.
        try {
            for (TemporaryCreditCardData card : creditCards) {
                encrypted.add(withCardSecrets(card, true));
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Credit card encryption failed", e);
        }
        putString(ENCRYPTED_CREDIT_CARDS, gson.toJson(encrypted));
    }

    public TemporaryCreditCardData getTemporaryCreditCardById(String paymentInstrumentId) {
        List<TemporaryCreditCardData> cards = getEncryptedCreditCards();
        // Each lookup decrypts the whole stored list first.
        if (cards == null || paymentInstrumentId == null) {
            return null;
        }
        for (TemporaryCreditCardData card : cards) {
            if (paymentInstrumentId.equals(card.getPaymentInstrumentId())) {
                return card;
            }
        }
        return null;
    }

    public void deleteIfTemporaryEncryptedCreditCard(String paymentInstrumentId) {
        List<TemporaryCreditCardData> cards = getEncryptedCreditCards();
        // Writes back only when a card was removed; saving encrypts every remaining card again.
        if (cards != null && cards.removeIf(card -> card.getPaymentInstrumentId() != null && card.getPaymentInstrumentId().equals(paymentInstrumentId))) {
            setAndEncryptCreditCards(cards);
        }
    }

    /** The basket gave the temporary card a new payment instrument id. */
    public void updateEncryptedCreditCardDynamicId(String newPaymentInstrumentId, String oldPaymentInstrumentId) {
        List<TemporaryCreditCardData> cards = getEncryptedCreditCards();
        if (cards == null) {
            return;
        }
        // Each card with the old id gets the new one; its other fields are copied unchanged.
        for (int i = 0; i < cards.size(); i++) {
            TemporaryCreditCardData card = cards.get(i);
            if (card.getPaymentInstrumentId() != null && card.getPaymentInstrumentId().equals(oldPaymentInstrumentId)) {
                cards.set(i, new TemporaryCreditCardData(card.getAmount(), card.getPaymentCard(), newPaymentInstrumentId,
                        card.getPaymentMethodId(), card.getType()));
            }
        }
        // The list is saved back even when no card matched, which encrypts every card again.
        setAndEncryptCreditCards(cards);
    }

    private TemporaryCreditCardData withCardSecrets(TemporaryCreditCardData card, boolean encrypt) throws GeneralSecurityException {
        // A JSON round trip makes a separate PaymentCard, so setting the number and code here
        // leaves the caller's card object untouched.
        PaymentCard paymentCard = card.getPaymentCard() == null ? null : gson.fromJson(gson.toJson(card.getPaymentCard()), PaymentCard.class);
        if (paymentCard != null) {
            // Only the number and security code go through crypt; the other card fields are stored
            // as they are.
            paymentCard.setNumber(crypt(paymentCard.getNumber(), encrypt));
            paymentCard.setSecurityCode(crypt(paymentCard.getSecurityCode(), encrypt));
        }
        return new TemporaryCreditCardData(card.getAmount(), paymentCard, card.getPaymentInstrumentId(), card.getPaymentMethodId(), card.getType());
    }

    /**
     * Synchronized so that concurrent first calls create only one key pair; a second pair would
     * leave cards encrypted with the first unreadable.
     */
    private synchronized String crypt(String value, boolean encrypt) throws GeneralSecurityException {
        if (value == null) {
            return null;
        }
        // The pair is made on first use and kept only in memory, so after a restart older
        // ciphertexts fail to decrypt and getEncryptedCreditCards skips them.
        if (creditCardsKeyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            creditCardsKeyPair = generator.generateKeyPair();
        }
        CipherWrapper cipher = new CipherWrapper(CipherWrapper.Companion.getTRANSFORMATION_ASYMMETRIC());
        // The public key encrypts and the private key decrypts; the text returned by the encrypt
        // call is what gets stored in the JSON.
        return encrypt ? cipher.encrypt(value, creditCardsKeyPair.getPublic()) : cipher.decrypt(value, creditCardsKeyPair.getPrivate());
    }

    // ---------------- site configuration

    public AppConfigResponse getAppConfig() {
        // Null until a configuration has been stored.
        return fromJson(APP_CONFIG, AppConfigResponse.class);
    }

    public void setAppConfig(AppConfigResponse appConfig) {
        putString(APP_CONFIG, appConfig == null ? null : gson.toJson(appConfig));
    }

    public LocalConfigResponse getLocalConfig() {
        return fromJson(LOCAL_CONFIG, LocalConfigResponse.class);
    }

    public void setLocalConfig(LocalConfigResponse localConfig) {
        putString(LOCAL_CONFIG, localConfig == null ? null : gson.toJson(localConfig));
    }

    public WordingConfigResponse getWordingConfig() {
        return fromJson(WORDING_CONFIG, WordingConfigResponse.class);
    }

    public void setWordingConfig(WordingConfigResponse wordingConfig) {
        putString(WORDING_CONFIG, wordingConfig == null ? null : gson.toJson(wordingConfig));
    }

    public Map<String, Object> getSiteConfig() {
        // Decoded afresh on every call; any numbers inside come back as Double.
        return fromJson(SITE_CONFIG, MAP_TYPE);
    }

    public void setSiteConfig(Map<String, Object> siteConfig) {
        putString(SITE_CONFIG, siteConfig == null ? null : gson.toJson(siteConfig));
    }

    public void setEngravingConfigs(Map<String, Object> configs) {
        putString(ENGRAVING_CONFIGS, configs == null ? null : gson.toJson(configs));
    }

    public boolean isEngravingEnabledInApp() {
        // The engraving and offer settings read their own stored sections, not the site map.
        return asBoolean(section(ENGRAVING_CONFIGS).get("enabledInApp"));
    }

    public String getEngravingSkuId() {
        // A numeric sku id comes back from Gson as a Double; asString turns 1234.0 into "1234".
        return asString(section(ENGRAVING_CONFIGS).get("skuId"));
    }

    /** The engraving product, fetched at start from the configured sku id. */
    public RemoteProductDetailsMainDetails getEngravingSku() {
        return fromJson(ENGRAVING_SKU, RemoteProductDetailsMainDetails.class);
    }

    public void setEngravingSku(RemoteProductDetailsMainDetails engravingSku) {
        putString(ENGRAVING_SKU, engravingSku == null ? null : gson.toJson(engravingSku));
    }

    public boolean isWoosmapActive() {
        // Each site getter re-reads and re-parses the whole site configuration; a missing key
        // gives false for flags and null for strings and lists.
        return siteBoolean("c_isWoosmapActive");
    }

    public String getWoosmapKey() {
        return siteString("c_woosmapKey");
    }

    public boolean isRedDotActivated() {
        return siteBoolean("c_isRedDotActivated");
    }

    public List<String> getBrandsNoWishList() {
        // Null when the key is missing or holds neither an array nor a string.
        return siteList("c_brandsNoWishList");
    }

    public List<String> getBrandsNoDiscountList() {
        return siteList("c_brandsNoDiscountList");
    }

    public List<String> getBrandsNoCrossedPriceList() {
        return siteList("c_brandsNoCrossedPriceList");
    }

    public List<String> getNoFlagSpecialBrandsIds() {
        return siteList("c_noFlagSpecialBrandsIds");
    }

    public List<String> getNoRatingSpecialBrandsIds() {
        return siteList("c_noRatingSpecialBrandsIds");
    }

    public List<String> getWhiteBackgroundsSpecialBrandsIds() {
        return siteList("c_whiteBackgroundsSpecialBrandsIds");
    }

    public List<String> getOmnibusSpecialBrands() {
        return siteList("c_omnibusSpecialBrands");
    }

    public List<String> getOmnibusPremiumBrands() {
        return siteList("c_omnibusPremiumBrands");
    }

    public boolean isSpecialBrand(String brand) {
        // False for a null brand or a missing list; matching is exact and case-sensitive.
        List<String> brands = getOmnibusSpecialBrands();
        return brand != null && brands != null && brands.contains(brand);
    }

    public List<String> getProhibitedBrandsRecommendationsList() {
        return siteList("c_prohibitedBrandsRecommendations");
    }

    public String getImageViewType() {
        return siteString("c_imageViewType");
    }

    public boolean shouldActivateBazaarvoice() {
        return siteBoolean("c_activateBazaarvoice");
    }

    public String getBazarVoiceDynamicPasskey() {
        return siteString("c_bazaarvoicePasskey");
    }

    public String getHubUrlBase() {
        return siteString("c_hubUrlBase");
    }

    public String getHubUrlService() {
        return siteString("c_hubUrlService");
    }

    public boolean getIsLoyaltyProgramActiveByDefault() {
        return siteBoolean("c_isLoyaltyProgramActiveByDefault");
    }

    public boolean getIsUnlimited() {
        return siteBoolean("c_isUnlimited");
    }

    public boolean canActivateLoyalty() {
        return siteBoolean("c_canActivateLoyalty");
    }

    public boolean isEnableNewSubscriptionJourney() {
        return siteBoolean("c_enableNewSubscriptionJourney");
    }

    public boolean isAllowMultipleCouponOnOrder() {
        return siteBoolean("c_allowMultipleCouponOnOrder");
    }

    public boolean isStrikePromotionEnabled() {
        return siteBoolean("c_isStrikePromotionEnabled");
    }

    public boolean isEnableQuantityPrice() {
        return siteBoolean("c_enableQuantityPrice");
    }

    public boolean isPriorPriceEnabled() {
        return siteBoolean("c_isPriorPriceEnabled");
    }

    public boolean isExpressCheckoutEnabled() {
        return siteBoolean("c_isExpressCheckoutEnabled");
    }

    public boolean isAppointmentDisplayed() {
        return siteBoolean("c_isAppointmentDisplayed");
    }

    public boolean isBooxieActivated() {
        return siteBoolean("c_isBooxieActivated");
    }

    public boolean shouldPerformDsp2Authentication() {
        return siteBoolean("c_performDsp2Authentication");
    }

    public boolean getEnableT2sTracking() {
        return siteBoolean("c_enableT2sTracking");
    }

    public boolean getShouldDisplayInspirationAsWebView() {
        return siteBoolean("c_displayInspirationAsWebView");
    }

    public String getDhlPath() {
        return siteString("c_dhlPath");
    }

    public String getDspParesTermUrl() {
        return siteString("c_dspParesTermUrl");
    }

    public String getDspParesTermUrlSuccess() {
        return siteString("c_dspParesTermUrlSuccess");
    }

    public String getTorrarelRedirectionBaseUrl() {
        return siteString("c_torrarelRedirectionBaseUrl");
    }

    public String getLoginErrorAction2Url() {
        return siteString("c_loginErrorAction2Url");
    }

    public String getDefaultContactAddressId() {
        return siteString("c_defaultContactAddressId");
    }

    // ---------------- helpers

    private void putString(String key, String value) {
        // Null removes the key instead of storing it, so the getters fall back to their defaults.
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value).apply();
        }
    }

    private void putDate(String key, Date date) {
        if (date == null) {
            preferences.edit().remove(key).apply();
        } else {
            // Kept as epoch milliseconds.
            preferences.edit().putLong(key, date.getTime()).apply();
        }
    }

    private Date getDate(String key) {
        // contains() tells an unset date apart from one at epoch 0, which the getLong default
        // alone would hide.
        return preferences.contains(key) ? new Date(preferences.getLong(key, 0)) : null;
    }

    private <T> T fromJson(String key, Type type) {
        String json = preferences.getString(key, null);
        // A missing key gives null; text that is not valid JSON for the type makes Gson throw.
        return json == null ? null : gson.fromJson(json, type);
    }

    private Map<String, Object> section(String key) {
        Map<String, Object> map = fromJson(key, MAP_TYPE);
        // Never null, so callers can call get() directly; a missing section acts like an empty
        // one.
        return map == null ? new HashMap<>() : map;
    }

    private boolean siteBoolean(String key) {
        return asBoolean(section(SITE_CONFIG).get(key));
    }

    private String siteString(String key) {
        return asString(section(SITE_CONFIG).get(key));
    }

    /** A list value, given in the site configuration either as an array or as a "|" or "," separated string. */
    private List<String> siteList(String key) {
        Object value = section(SITE_CONFIG).get(key);
        // Array items go through asString, so a numeric item 12.0 becomes "12".
        if (value instanceof List) {
            List<String> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(asString(item));
            }
            return list;
        }
        if (value instanceof String) {
            List<String> list = new ArrayList<>();
            // Either separator splits, and each piece is trimmed while blank pieces are dropped:
            // "a| b,,c" gives [a, b, c].
            for (String item : ((String) value).split("[|,]")) {
                if (!item.trim().isEmpty()) {
                    list.add(item.trim());
                }
            }
            return list;
        }
        // Null, not an empty list, when the value is missing or of another kind.
        return null;
    }

    private static boolean asBoolean(Object value) {
        // A non-Boolean value counts as true only when its text is "true", ignoring case, so 1 or
        // "yes" read as false.
        return value instanceof Boolean ? (Boolean) value : value != null && Boolean.parseBoolean(value.toString());
    }

    private static String asString(Object value) {
        // A whole Double loses its decimal part, so 42.0 gives "42", while 4.5 stays "4.5"; other
        // values use toString().
        if (value instanceof Double && ((Double) value) % 1 == 0) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : value.toString();
    }
}
