/*
 * Declares lookups by string key for app configuration values and wording values.
 */
package fr.valnodor.aoc2.data.configuration;

import fr.valnodor.aoc2.data.BaseSimpleRepositoryInterface;

public interface SettingsConfigurationRepositoryInterface extends BaseSimpleRepositoryInterface {
    String getAppConfigValue(String key);

    String getWordingConfigValue(String key);
}
