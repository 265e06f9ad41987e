package fr.valnodor.aoc2.data.productsdetails.remote.multipleMainDetails

// SKELETON
class MultipleProductsMainDetails
