package fr.valnodor.aoc2.data.productsdetails.remote.secondarydetails

// SKELETON
class PdpProductSecondaryDetails
