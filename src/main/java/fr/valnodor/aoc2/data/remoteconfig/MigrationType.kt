/*
 * Gson reads both "force" and "FORCE" as FORCE; any other value becomes null.
 */
package fr.valnodor.aoc2.data.remoteconfig

import com.google.gson.annotations.SerializedName

enum class MigrationType {
    @SerializedName(value = "force", alternate = ["FORCE"])
    FORCE
}
