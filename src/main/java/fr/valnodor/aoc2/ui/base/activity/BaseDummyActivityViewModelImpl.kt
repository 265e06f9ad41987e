package fr.valnodor.aoc2.ui.base.activity

import android.app.Application

import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl

/** Toolbar view model with no behaviour of its own, for a screen that needs only the base one. */
open class BaseDummyActivityViewModelImpl(application: Application, coordinator: AppCoordinatorImpl) :
    BaseWithToolbarActivityViewModelImpl<AppCoordinatorImpl>(application, coordinator)
