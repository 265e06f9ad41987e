/*
 * Holds the string constants shared across the app: event names, parameter keys and fixed
 * parameter values, grouped by area (user attributes, navigation, commerce, checkout, store
 * locator, home cards, environment, engraving, page views). Every plain value is a const val, so
 * Kotlin inlines each string at every Kotlin call site, and a caller compiled separately keeps the
 * old text until it is rebuilt. The nested enums carry the same kind of lowercase strings in a
 * property, so code with a fixed set of choices passes the enum and reads that property. Nothing
 * here holds state or does work.
 */
package fr.valnodor.aoc2.utils

object FBAEventsConstants {

    // Attributes

    const val USER_TYPE = "user_type"
    /**
     * Keys in this block are lowercase snake_case strings. Any consumer matching on them compares
     * the exact text, so changing a value changes what every caller sends even if the constant
     * name stays the same.
     */
    const val USER_LOGGED = "user_logged"
    const val USER_WISHLIST_TYPE = "user_wishlist_type"
    const val USER_PURCHASE_FREQUENCY = "user_purchase_frequency"
    const val USER_VISITOR_FREQUENCY = "user_visitor_frequency"
    const val USER_NEW_CUSTOMER = "user_new_customer"
    const val USER_GENDER = "user_gender"

    const val USER_ONGOING_ORDER = "user_ongoing_order"
    const val USER_STORE = "user_store"
    const val APP_COUNTRY = "app_country"
    const val USER_CARD_OWNER = "user_card_owner"
    const val USER_LOYALTY_CATEGORY = "user_loyalty_category"
    /**
     * This is the only key in the object whose text carries the valnodor prefix.
     */
    const val VALNODOR_USER_ID = "valnodor_user_id"


    // Navigation

    const val SEARCH_METHOD = "search_method"
    const val SEARCH_RESULTS_NUMBER = "search_results_number"
    const val PRODUCT_DISPLAY_TYPE = "product_display_type"
    const val FILTER_BRAND = "filter_brand"
    const val FILTER_ETC = "filter_etc"
    const val MENU_LINK = "menu_link"
    const val SERVICE_NAME = "service_name"
    const val SERVICE_ACTION = "service_action"
    const val WISHLIST = "wishlist"
    const val SEARCH_TERM = "search_term"

    // Navigation

    const val TREE_STRUCTURE = "tree_structure"


    /**
     * This value differs from ADD_TO_CART further down, so the two reach consumers as separate
     * event names.
     */
    const val ADD_TO_CART_PRODUCT_SET_EVENT = "add_to_cart_product_set"


    // Commerce

    // Attributes
    const val ITEM_NAME = "item_name"
    const val ITEM_ID = "item_id"
    const val PRICE = "price"
    const val ITEM_BRAND = "item_brand"
    const val ITEM_CATEGORY = "item_category"
    const val ITEM_VARIANT = "item_variant"
    const val BASKET_AMOUNT = "basket_amount"
    const val QUANTITY = "quantity"

    //Live

    const val PRODUCT_PROMOTION = "product_promotion"
    const val PRODUCT_SPECIAL_PROMO = "product_special_promo"
    const val PRODUCT_SPECIAL_PROMO_NAME = "product_special_promo_name"
    const val PRODUCT_INITIAL_PRICE = "product_initial_price"
    const val PRODUCT_DISCOUNT = "product_discount"
    const val PRODUCT_INSTOCK = "product_instock"
    const val PRODUCT_RATING = "product_rating"
    const val PRODUCT_NUM_RATING = "product_num_rating"
    const val PRODUCT_CUSTOMIZABLE = "product_customizable"
    const val PRODUCT_CUSTOMIZED = "product_customized"
    const val PRODUCT_SKU_AVAILABILITY = "product_sku_availability"
    const val PRODUCT_SKU_NAME = "product_sku_name"
    const val PRODUCT_CUSTOMIZATION_PRICE = "product_customization_price"
    const val PRODUCT_TRAVEL_SIZE_AVAILABILITY = "product_travel_size_availability"
    const val PRODUCT_REMOVE_METHOD = "product_remove_method"

    const val PRODUCT_VIDEO = "product_video"
    const val PRODUCT_VIDEO_NUMBER = "product_video_number"
    const val PRODUCT_PICTURE_NUMBER = "product_picture_number"

    /**
     * The constant name is PRODUCT_CART but the text is products_cart. Callers only ever send the
     * text, so search by the value when tracing where it is used.
     */
    const val PRODUCT_CART = "products_cart"
    const val PRODUCTS_CONFIRMATION = "products_confirmation"

    const val TRANSACTION_ID = "transaction_id"
    const val VALUE = "value"
    const val CURRENCY = "currency"
    const val COUPON = "coupon"
    const val SHIPPING = "shipping"

    //Checkout
    const val ORDER_PROMOTION = "order_promotion"

    //Events Constants

    const val HOME_PAGE_IMPRESSION = "homepage_impression"
    const val LOGIN_EVENT = "login"
    const val NEW_APP_DOWNLOAD = "new_app_download"
    const val BEGIN_CHECKOUT = "begin_checkout"
    /**
     * The name and the stored text differ here: ECOMMERCE_PURCHASE sends purchase, and LOGIN_EVENT
     * sends login.
     */
    const val ECOMMERCE_PURCHASE = "purchase"
    const val VIEW_SEARCH_RESULTS = "view_search_results"
    const val VIEW_ITEM_EVENT = "view_item"
    const val ADD_TO_CART = "add_to_cart"
    const val REMOVE_FROM_CART = "remove_from_cart"
    const val MENU_EVENT = "menu"
    const val APPLIED_SORT_EVENT = "applied_sort"
    const val APPLIED_FILTER_EVENT = "applied_filter"
    const val VIDEO_PLAYED_EVENT = "video_played"
    const val VIDEO_NAME = "video_name"
    const val SWIPE_PRODUCT_VIDEO_EVENT = "swipe_product_video"
    const val SWIPE_PRODUCT_PICTURE_EVENT = "swipe_product_picture"

    //Keys
    const val ACTION_TYPE = "action_type"
    const val ORIGIN = "origin"
    const val CHECKOUT_PROGRESS = "checkout_progress"
    const val CHECKOUT_STEP = "checkout_step"
    const val CART_STEP = "cart_step"
    const val MENU_FORMAT = "menu_format"
    const val SORT_TYPE = "sort_type"
    const val ADDRESS_STEP_VALIDATED = "address_step_validated"
    const val PAYMENT_STEP_VALIDATED = "payment_step_validated"
    const val DELIVERY_STEP_VALIDATED = "delivery_step_validated"

    const val HAS_GIFT_WRAP = "has_gift_wrap"
    const val GIFT_WRAP_COLOR = "gift_wrap_color"
    const val GIFT_WRAP_MESSAGE = "gift_wrap_message"

    //customer engagement
    const val CART_ORDERED = "cart_ordered"
    const val ORDER_PAYMENT_LABEL = "order_payment_label"
    const val ORDER_PAYMENT_METHOD = "order_payment_method"
    const val ORDER_SHIPPING_METHOD = "order_shipping_method"
    const val ORDER_BILLING_COUNTRY = "order_billing_country"
    const val ORDER_DELIVERY_COUNTRY = "order_delivery_country"
    const val ORDER_SAMPLES = "order_samples"
    const val ORDER_SHIPPING_PROVIDER = "order_shipping_provider"
    const val ORDER_SAMPLES_NUMBER = "order_samples_number"
    const val ORDER_STORE_NAME = "order_store_name"
    const val ORDER_STORE_FAVORITE = "order_store_favorite"
    const val ORDER_REORDER = "order_reorder"
    const val ORDER_ADDRESS_SAVED = "order_address_saved"
    const val ORDER_CREDIT_CARD_SAVED = "order_credit_card_saved"
    const val CREDIT_CARD_EXPIRED = "credit_card_expired"
    const val ORDER_ACCOUNT_CREATION = "order_account_creation"
    const val USER_IDENTIFIED = "user_identified"



    //Store locator
    const val SEARCH_STORE_EVENT = "search_store"
    const val SELECTED_STORE_EVENT = "selected_store"
    const val SERVICE_NUMBER = "service_number"

    const val STORE_DISTANCE = "store_distance"
    const val STORE_FAVORITE = "store_favorite"
    const val STORE_AVAILABILITY = "store_availability"
    const val STORE_ACTION_EVENT = "store_action"
    const val STORE_SEARCH_TYPE = "store_search_type"
    const val STORE_SEARCH_METHOD = "store_search_method"
    const val STORE_SEARCH_NUMBERS = "store_search_numbers"
    const val STORE_SEARCH_GEOLOC_ACTIVATED = "store_search_geoloc_activated"
    const val STORE_NAME = "store_name"
    const val STORE_LOCATOR = "store_locator"
    const val STORE_HOURS = "store_hours"
    const val STORE_LIST_NUMBER = "store_list_number"
    const val STORE_PRODUCT_DELETED = "store_product_deleted"
    const val STORE_PRODUCT_DELETED_NR = "store_product_deleted_nr"


    /**
     * Each enum keeps its outgoing text in its own property. StoreSearchType.MAP.name is MAP,
     * while storeSearchTypeName is map, and only the property matches the lowercase values used
     * elsewhere in this object.
     */
    enum class StoreSearchType(val storeSearchTypeName: String) {
        MAP("map"),
        LIST("list")
    }

    enum class StoreSearchMethod(val storeSearchMethodName: String) {
        GEOLOC("geoloc"),
        KEYWORD("keyword")
    }

    /**
     * StoreActionType has only call and itinerary. Any other action needs a new entry here before
     * callers can pass it.
     */
    enum class StoreActionType(val storeActionTypeName: String) {
        CALL("call"),
        ITINERARY("itinerary")
    }

    //Values

    const val INSPIRATION = "inspiration"
    const val SHOP = "shop"
    /**
     * These are the one-letter texts y and n. They are a different form from the integer 0 or 1
     * that FbaUtils produces, and the two forms never compare equal.
     */
    const val YES = "y"
    const val NO = "n"
    /**
     * This value contains spaces and a plus sign, unlike the snake_case strings around it. It must
     * be reproduced character for character.
     */
    const val ICON_AND_TEXT_MENU = "icon + text"
    const val BASKET_ID = "basket_id"
    const val BASKET_PRODUCTS = "basket_products"
    const val BASKET_BRANDS = "basket_brands"
    const val CARD_CATEGORY = "card_category"


    enum class SignUpMethod(val signUpMethodName: String) {
        AUTOLOGGED("autologged"),
        PREFILLED("prefilled"),
        EMPTY("empty"),
        SIGNUP("signup")
    }

    enum class ServiceType(val serviceTypeName: String) {
        DISCOVER("discover"),
        BOOKING("booking")
    }

    /**
     * SearchMethodPLP.KEYWORD and StoreSearchMethod.KEYWORD both produce keyword, so the text
     * alone does not show which enum supplied it.
     */
    enum class SearchMethodPLP(val searchMethodName: String) {
        KEYWORD("keyword"),
        BAR_CODE_SCAN("bar_code_scan")
    }

    /**
     * These values use a space rather than an underscore between words.
     */
    enum class ScreenType(val screenTypeName: String) {
        PRODUCT_SCREEN("product screen"),
        EXPRESS_POPIN("express popin")
    }

    //MENU View
    const val MY_ACCOUNT = "my_account"

    //Home Apple Event
    const val EXPRESS_CHECKOUT = "express_checkout"
    const val FID_PROGRAM_SUBSCRIPTION = "fid_program_subscription"
    const val SIGN_UP_ACCOUNT = "sign_up_account"
    const val TOUCH_HOME_PAGE_CARD = "homepage_click"

    const val CARD_TEMPLATE = "card_template"
    const val CARD_CREATIVE = "card_creative"
    const val CARD_DISPLAY_TIME= "card_display_time"
    const val CARD_DISPLAY_METHOD = "card_display_method"

    const val ENV_APP_VERSION = "env_app_version"
    /**
     * This value starts with a capital letter, unlike the env_ keys that follow. String comparison
     * is case-sensitive, so a lowercase environment would not match it.
     */
    const val ENVIRONMENT = "Environment"
    const val HOMEPAGE = "homepage"
    const val ENV_CHANNEL = "env_channel"
    const val ENV_WORK = "env_work"
    const val ENV_APP_OS = "env_app_os"
    const val ENV_TEMPLATE = "env_template"
    const val ENV_PLATFORM = "env_platform"
    const val ENV_COUNTRY = "env_country"
    const val ENV_LANGUAGE = "env_language"
    const val SIGN_UP_METHOD = "sign_up_method"

    //SERVICE PLAYED
    const val SWIPE_SERVICE_EVENT = "swipe_service"

    //Engraving
    const val ENGRAVING_STARTED_EVENT = "engraving_started event"
    const val ENGRAVING_VALIDATED_EVENT = "engraving_validated event"

    const val ENGRAVING_POLICE = "engraving_police"
    const val ENGRAVING_ORIGIN = "engraving_origin"
    const val ENGRAVING_LINES_NUMBER = "engraving_lines_number"


    // Page view additional parameters

    const val PAGE_TOP_CAT = "page_top_cat"
    const val PAGE_CAT = "page_cat"
    const val PAGE_SUB_CAT = "page_sub_cat"

    // Autres
    const val PAGE_NAME = "page_name"

}
