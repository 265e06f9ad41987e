package fr.valnodor.aoc2.data.user

// SKELETON
class User
