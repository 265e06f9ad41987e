package fr.valnodor.aoc2.ui.productslist

enum class BannerType {
    LOGO
}
