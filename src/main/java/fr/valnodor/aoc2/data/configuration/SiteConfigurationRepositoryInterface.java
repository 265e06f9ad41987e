/*
 * Declares loading the site configuration as an Observable emitting a key-value map.
 */
package fr.valnodor.aoc2.data.configuration;

import fr.valnodor.aoc2.data.BaseSimpleRepositoryInterface;

import io.reactivex.Observable;

import java.util.Map;

public interface SiteConfigurationRepositoryInterface extends BaseSimpleRepositoryInterface {
    Observable<Map<String, Object>> loadSiteConfig();
}
