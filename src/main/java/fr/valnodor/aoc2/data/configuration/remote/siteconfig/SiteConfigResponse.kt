package fr.valnodor.aoc2.data.configuration.remote.siteconfig

// SKELETON
class SiteConfigResponse
