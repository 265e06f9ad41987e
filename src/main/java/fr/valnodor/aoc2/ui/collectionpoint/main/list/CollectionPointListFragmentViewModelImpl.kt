package fr.valnodor.aoc2.ui.collectionpoint.main.list

import fr.valnodor.aoc2.ui.collectionpoint.main.base.BaseCollectionPointFragmentViewModelImpl

/**
 * Relies entirely on the base implementation; the list is fed by the shared collection point view
 * model of the activity.
 */
class CollectionPointListFragmentViewModelImpl : BaseCollectionPointFragmentViewModelImpl()
