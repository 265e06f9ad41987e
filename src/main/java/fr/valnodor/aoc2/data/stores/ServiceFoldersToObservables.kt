package fr.valnodor.aoc2.data.stores

import fr.valnodor.aoc2.data.stores.remote.ServiceFolder

import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * Converts the ServiceFolders list to an Observable emitting each entry individually.
 */
internal object ServiceFoldersToObservables : (List<ServiceFolder>) -> ObservableSource<out ServiceFolder> {
    override operator fun invoke(list: List<ServiceFolder>): ObservableSource<out ServiceFolder> {
        // Emits the entries in list order, then completes; an empty list completes with no items.
        return Observable.fromIterable<ServiceFolder>(list)
    }

}
