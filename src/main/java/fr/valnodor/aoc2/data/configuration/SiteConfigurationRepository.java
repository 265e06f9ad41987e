/*
 * Fetches the site configuration map, persists it in shared preferences and publishes it through
 * LiveData. It then resolves the basket promotion named under c_enrolmentInBasket, stores that
 * promotion's fields and may refresh the T2S ranking. Finally it emits the configuration map, not
 * the promotion. The constructor seeds the LiveData from preferences, so getValue works before any
 * fetch. When any step fails, the chain emits the last persisted map, or an empty
 * NoSiteConfigResponse if none exists.
 */
package fr.valnodor.aoc2.data.configuration;

import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.basket.local.EnrollmentInBasket;
import fr.valnodor.aoc2.data.basket.promotion.remote.PromotionResponse;
import fr.valnodor.aoc2.data.configuration.remote.siteconfig.SiteConfigResponse;
import fr.valnodor.aoc2.data.network.basket.BasketServiceCall;
import fr.valnodor.aoc2.data.network.configuration.ConfigServiceCall;
import fr.valnodor.aoc2.data.recommendation.T2sRankingRepository;
import fr.valnodor.aoc2.data.user.UserViewModelImpl;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.koin.java.KoinJavaComponent;

public class SiteConfigurationRepository extends BaseSimpleRepository<ConfigServiceCall, SiteConfigResponse>
        implements SiteConfigurationRepositoryInterface {

    private static final String TAG = SiteConfigurationRepository.class.getSimpleName();

    /**
     * The current configuration. It is seeded in the constructor with setValue and updated from
     * the io thread with postValue.
     */
    MutableLiveData<Map<String, Object>> siteConfig = new MutableLiveData<>();

    private final Aoc2SharedPreferences aoc2SharedPreferences;

    public SiteConfigurationRepository(
            ConfigServiceCall configServiceCall,
            Aoc2SharedPreferences aoc2SharedPreferences) {
        super(configServiceCall);
        this.aoc2SharedPreferences = aoc2SharedPreferences;
        // LiveData.setValue must run on the main thread, so this constructor must be called there.
        siteConfig.setValue(loadPreviousSiteConfig());
    }

    @Override
    public Observable<Map<String, Object>> loadSiteConfig() {
        // Carries the configuration map past the promotion flatMap, so that the last map step can
        // emit the configuration rather than the promotion.
        AtomicReference<Map<String, Object>> atomicMap = new AtomicReference<>();

        // This runs immediately, before any subscription, while the network call starts only when
        // the returned Observable is subscribed.
        aoc2SharedPreferences.cleanPromotionData();
        return serviceCall
                .getSiteConfig()
                .subscribeOn(Schedulers.io())
                .map(res -> {
                    atomicMap.set(res);
                    persistSiteConfig(res);
                    // postValue is used because this step runs on an io thread.
                    siteConfig.postValue(res);
                    return res;
                })
                .flatMap((result) -> {
                            // When the key is missing, or it holds no promotion id, an empty
                            // PromotionResponse keeps the chain going so the later map still runs.
                            Object object = result.get("c_enrolmentInBasket");
                            if (object != null) {
                                EnrollmentInBasket enrollmentInBasket = new EnrollmentInBasket((Map<String, Object>) object);
                                if(enrollmentInBasket.getPromoInBasketID() !=null) {
                                    return KoinJavaComponent.<BasketServiceCall>inject(BasketServiceCall.class).getValue()
                                            .getBasketPromotion(enrollmentInBasket.getPromoInBasketID());
                                } else {
                                    return Observable.just(new PromotionResponse());
                                }
                            } else {
                                return Observable.just(new PromotionResponse());
                            }
                        }
                )
                .map(res -> {
                    // These writes happen even with an empty PromotionResponse, so whatever its
                    // getters return replaces the stored promotion values.
                    aoc2SharedPreferences.setBasketPromotionId(res.getId());
                    aoc2SharedPreferences.setBasketPromotionLegals(res.getCPromotionLegals());
                    aoc2SharedPreferences.setBasketPromotionDetails(res.getDetails());
                    aoc2SharedPreferences.setBasketPromotionName(res.getName());
                    if (aoc2SharedPreferences.getEnableT2sTracking()) {
                        T2sRankingRepository t2sRankingRepository = KoinJavaComponent.<T2sRankingRepository>inject(T2sRankingRepository.class).getValue();
                        UserViewModelImpl userViewModel = KoinJavaComponent.<UserViewModelImpl>inject(UserViewModelImpl.class).getValue();
                        // Logged-out users are ranked with the literal "undefined" instead of an
                        // encrypted email.
                        t2sRankingRepository.updateT2SRanking(aoc2SharedPreferences.isUserLoggedIn() ? userViewModel.getUserEncryptedEmail() : "undefined");
                    }
                    return atomicMap.get();
                })
                .onErrorResumeNext(throwable -> {
                    Map<String, Object> siteConfigResponse = loadPreviousSiteConfig();
                    if (siteConfigResponse != null) {
                        return Observable.just(siteConfigResponse);
                    } else {
                        // Callers can tell that no configuration exists by this type, since it is
                        // an empty map.
                        return Observable.just(new NoSiteConfigResponse());
                    }
                });
    }

    /**
     * Returns null when there is no configuration or it is empty. A value sent with postValue is
     * visible here only after the main thread has delivered it.
     */
    public  Object getValue(String key) {
        if (!CollectionUtils.isEmpty(siteConfig.getValue())) {
            return siteConfig.getValue().get(key);
        }
        return null;
    }

    private void persistSiteConfig(Map<String, Object> siteConfigResponse) {
        Aoc2Log.d(TAG, "Save site Config " + siteConfigResponse);
        aoc2SharedPreferences.setSiteConfig(siteConfigResponse);
        // A non-map value under either key throws ClassCastException inside the map step, which
        // sends the chain to the fallback.
        aoc2SharedPreferences.setEngravingConfigs((Map<String, Object>) siteConfigResponse.get("c_engravingConfigs"));
        aoc2SharedPreferences.setMyOffersConfigs((Map<String, Object>) siteConfigResponse.get("c_myOffersConfigs"));
    }

    private Map<String, Object> loadPreviousSiteConfig() {
        return aoc2SharedPreferences.getSiteConfig();
    }

    static class NoSiteConfigResponse extends HashMap<String, Object> {
    }
}
