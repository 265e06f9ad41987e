package fr.valnodor.aoc2.data.recommendation.remote

// SKELETON
class MainRecommendations
