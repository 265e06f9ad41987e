package fr.valnodor.aoc2.data.productsdetails.remote.maindetails

// SKELETON
class ImageGroup
