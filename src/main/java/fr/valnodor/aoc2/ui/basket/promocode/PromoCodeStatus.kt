package fr.valnodor.aoc2.ui.basket.promocode

/** ENABLE: the code applies to the basket; DISABLE: it is in the basket but gives nothing. */
enum class PromoCodeStatus { ENABLE, DISABLE }
