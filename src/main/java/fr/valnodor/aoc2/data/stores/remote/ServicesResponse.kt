/*
 * Gson model of the services response, whose folders are read as ServiceFolder items.
 */
package fr.valnodor.aoc2.data.stores.remote

import com.google.gson.annotations.SerializedName

data class ServicesResponse(
    @SerializedName("folders") var serviceFolders: List<ServiceFolder>?
)
