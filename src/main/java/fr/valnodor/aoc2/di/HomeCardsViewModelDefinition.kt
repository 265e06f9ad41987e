/*
 * Koin definition for the home cards view model, built from the application, a coordinator and a
 * cards repository.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.cards.CardsRepositoryImpl
import fr.valnodor.aoc2.ui.homecards.HomeCardsCoordinatorImpl
import fr.valnodor.aoc2.ui.homecards.main.HomeCardsActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * Arguments are positional and must match the constructor's order.
 */
val HomeCardsViewModelDefinition: Definition<HomeCardsActivityViewModelImpl> = {
        HomeCardsActivityViewModelImpl(
            androidApplication(),
            get<HomeCardsCoordinatorImpl>(),
            get<CardsRepositoryImpl>()
        )
    }
