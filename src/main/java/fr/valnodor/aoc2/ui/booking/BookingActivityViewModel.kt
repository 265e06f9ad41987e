package fr.valnodor.aoc2.ui.booking

/** Marker type for the booking web view screen; it declares no members. */
interface BookingActivityViewModel
