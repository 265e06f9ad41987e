/*
 * Adds no members of its own; it is the base web view view model bound to the app coordinator. Any
 * InternalBrowserActivityViewModel members must therefore come from that base class or from
 * interface defaults.
 */
package fr.valnodor.aoc2.ui.internalbrowser

import android.app.Application

import fr.valnodor.aoc2.ui.base.activity.BaseWebViewActivityViewModelImpl
import fr.valnodor.aoc2.ui.base.coordinator.AppCoordinatorImpl

class InternalBrowserActivityViewModelImpl(
    application: Application,
    coordinator: AppCoordinatorImpl
) :
    BaseWebViewActivityViewModelImpl<AppCoordinatorImpl>(application, coordinator),
    InternalBrowserActivityViewModel
