/*
 * Builds the app's Room database for Koin. invoke takes the application context from the resolving
 * scope and opens the database file named DATABASE_NAME; the parameters are ignored.
 */
package fr.valnodor.aoc2.di

import androidx.room.Room
import fr.valnodor.aoc2.data.Aoc2DatabaseWrapper
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition of the app's Room database (the local basket and wish list), in the app's files. Its callers
 * query it on the main thread too (the checkout clears the local basket once an order is placed), which Room allows
 * only when asked.
 */
object Aoc2DatabaseWrapperDefinition : Function2<Scope, ParametersHolder, Aoc2DatabaseWrapper> {
    /**
     * Name of the database file. A different name opens a new, empty database, and data in the old
     * file is left unread.
     */
    const val DATABASE_NAME = "aoc2_database"

    override fun invoke(scope: Scope, parameters: ParametersHolder): Aoc2DatabaseWrapper =
        Room.databaseBuilder(scope.androidApplication(), Aoc2DatabaseWrapper::class.java, DATABASE_NAME)
            .allowMainThreadQueries().build()
}
