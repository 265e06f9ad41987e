/*
 * Koin definition that builds the wishlist view model from the application, a coordinator, a
 * repository and a user view model, all pulled from the container.
 */
package fr.valnodor.aoc2.di

import fr.valnodor.aoc2.data.network.wishlist.WishListRepositoryImpl
import fr.valnodor.aoc2.data.user.UserViewModelImpl
import fr.valnodor.aoc2.ui.wishlist.WishlistCoordinatorImpl
import fr.valnodor.aoc2.ui.wishlist.main.WishlistActivityViewModelImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.core.definition.Definition

/**
 * Arguments are positional and must follow the constructor's order. A user view model is resolved
 * here like any other dependency.
 */
val WishlistViewModelDefinition: Definition<WishlistActivityViewModelImpl> = {
        WishlistActivityViewModelImpl(
            androidApplication(),
            get<WishlistCoordinatorImpl>(),
            get<WishListRepositoryImpl>(),
            get<UserViewModelImpl>()
        )
    }
