/*
 * Gives a mutable property reference to ServicesResponse.serviceFolders. get and set both cast the
 * receiver to ServicesResponse, so any other receiver throws a ClassCastException.
 */
package fr.valnodor.aoc2.data.stores

import fr.valnodor.aoc2.data.stores.remote.ServiceFolder
import fr.valnodor.aoc2.data.stores.remote.ServicesResponse

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * Mutable property reference to ServicesResponse.serviceFolders.
 */
internal object ServiceFoldersProperty : MutablePropertyReference1Impl(ServicesResponse::class.java, "serviceFolders", "getServiceFolders()Ljava/util/List;", 0) {
    override operator fun get(receiver: Any?): Any? = (receiver as ServicesResponse).serviceFolders

    /**
     * The value is cast unchecked to List<ServiceFolder>.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as ServicesResponse).serviceFolders = value as List<ServiceFolder>
    }

}
