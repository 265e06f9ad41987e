/*
 * Acts as a filter predicate that keeps a service folder only when its first destructured
 * component, id, is non-null.
 */
package fr.valnodor.aoc2.data.stores

import fr.valnodor.aoc2.data.stores.remote.ServiceFolder

/**
 * Checks ServiceFolder has Id.
 */
internal object ServiceFolderHasId : (ServiceFolder) -> Boolean {
    override operator fun invoke(folder: ServiceFolder): Boolean {
        val (id) = folder
        return id != null
    }

}
