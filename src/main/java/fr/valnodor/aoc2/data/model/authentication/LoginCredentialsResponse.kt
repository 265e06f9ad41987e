package fr.valnodor.aoc2.data.model.authentication

// SKELETON
class LoginCredentialsResponse
