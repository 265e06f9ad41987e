/*
 * Marker interface, with no members, for collection point page view models.
 */
package fr.valnodor.aoc2.ui.collectionpoint.main.base

interface BaseCollectionPointFragmentViewModel
