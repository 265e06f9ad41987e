package fr.valnodor.aoc2.data.checkout.remote

// SKELETON
class SamplesResponse
