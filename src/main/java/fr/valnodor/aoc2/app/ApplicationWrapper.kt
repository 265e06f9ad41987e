package fr.valnodor.aoc2.app

import android.app.Application

/** Gives code without a caller context the running application, through Koin. */
class ApplicationWrapper {
    val app: Application
        get() = ValnodorApp.instance
}
