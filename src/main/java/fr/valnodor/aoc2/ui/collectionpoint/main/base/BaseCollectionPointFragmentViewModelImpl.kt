/*
 * Open view model base that pairs the fragment view model with that marker interface.
 */
package fr.valnodor.aoc2.ui.collectionpoint.main.base

import fr.valnodor.aoc2.ui.base.fragment.BaseFragmentViewModelImpl

open class BaseCollectionPointFragmentViewModelImpl : BaseFragmentViewModelImpl(), BaseCollectionPointFragmentViewModel
