/*
 * Reads the Application from Koin each time app is accessed and keeps no reference itself, so Koin
 * must have started before the first read.
 */
package fr.valnodor.aoc2.app

import android.app.Application
import org.koin.java.KoinJavaComponent

/** Gives code without a caller context the running application, as registered with Koin. */
class ApplicationWrapper {
    val app: Application
        get() = KoinJavaComponent.get(Application::class.java)
}
