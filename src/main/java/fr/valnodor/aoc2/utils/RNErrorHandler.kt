package fr.valnodor.aoc2.utils

import android.app.Application

/** Created per React Native screen by Koin, with or without the application context. */
class RNErrorHandler @JvmOverloads constructor(private val application: Application? = null)
