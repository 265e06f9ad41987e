package fr.valnodor.aoc2.ui.internalbrowser

interface InternalBrowserActivityViewModel
