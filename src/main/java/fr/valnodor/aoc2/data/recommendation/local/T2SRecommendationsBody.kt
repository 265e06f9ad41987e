package fr.valnodor.aoc2.data.recommendation.local

// SKELETON
class T2SRecommendationsBody
