package fr.valnodor.aoc2.data.banners.local

// SKELETON
class LocalMarketingBanner
