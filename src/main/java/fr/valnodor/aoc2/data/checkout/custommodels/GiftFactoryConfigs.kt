/*
 * Reads gift-wrap settings from an untyped string-keyed map, casting each entry once when the
 * object is built.
 */
package fr.valnodor.aoc2.data.checkout.custommodels

class GiftFactoryConfigs (map: Map<String?, Any?>) {
    /**
     * A missing key or null value gives null, but a value of another type throws
     * ClassCastException here; giftFactoryMaxWraps alone is kept uncast.
     */
    val activateGiftFactory: Boolean? = map["activateGiftFactory"] as Boolean?
    val boxGiftMaster: String? = map["boxGiftMaster"] as String?
    val pouchGiftMaster: String? = map["pouchGiftMaster"] as String?
    val giftWrapThreshold: Double? = map["giftWrapThreshold"] as Double?
    val enableGiftFactory: Boolean? = map["enableGiftFactory"] as Boolean?
    val enableGiftFactoryMessage: Boolean? = map["enableGiftFactoryMessage"] as Boolean?
    val giftFactoryDefaultImage: String? = map["giftFactoryDefaultImage"] as String?
    val enableDefaultGift: Boolean? = map["enableDefaultGift"] as Boolean?
    val giftFactoryMaxWraps: Any? = map["giftFactoryMaxWraps"]


}
