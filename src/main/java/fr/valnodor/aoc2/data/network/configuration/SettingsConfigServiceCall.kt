package fr.valnodor.aoc2.data.network.configuration

import fr.valnodor.aoc2.data.network.BaseApiValnodorServiceCall
import fr.valnodor.aoc2.data.network.MockServiceConfig
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences

/** Calls of the Settings service (SettingsUrlBuilder); no request of the first commit goes through it yet. */
class SettingsConfigServiceCall(aoc2SharedPreferences: Aoc2SharedPreferences, mockServiceConfig: MockServiceConfig) :
    BaseApiValnodorServiceCall(aoc2SharedPreferences, mockServiceConfig)
