/*
 * Backs the service-detail screen. viewReady reads serviceId from the JSON launch params, and a
 * later STORE_LOCATOR_LOAD_SERVICE action fetches that service from the stores repository. The
 * success callback answers through the callback saved by performAction, then records tracking
 * data. Pushes on the store-map key go to the store screen, and other keys go to the base class.
 */
package fr.valnodor.aoc2.ui.store.main.storeservices;

import android.app.Application;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.data.stores.StoresRepository;
import fr.valnodor.aoc2.data.stores.remote.ServiceFolder;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.base.coordinator.RNBaseCoordinatorImpl;
import fr.valnodor.aoc2.utils.tracking.treestructure.StoreServicesScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure;

public class RNServiceDetailsActivityViewModelImpl extends RNBaseActivityViewModelImpl<RNBaseCoordinatorImpl>
        implements RNServiceDetailsActivityViewModel, StoresRepository.ServiceDetailCallback {

    /**
     * Push key that opens the store screen instead of the base push handling.
     */
    private static final String STORE_MAP_KEY = "store.map";

    private final StoresRepository storesRepository;

    private Callback handler;
    private String serviceId;

    public RNServiceDetailsActivityViewModelImpl(Application application,
                                                 RNBaseCoordinatorImpl coordinator,
                                                 SettingsConfigurationRepository settingsConfigurationRepository,
                                                 StoresRepository storesRepository,
                                                 SiteConfigurationRepository siteConfigurationRepository) {
        super(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository);
        this.storesRepository = storesRepository;
    }

    @Override
    public void viewReady(String params) {
        // For params {"serviceId":"abc"} this stores "abc"; it must run before any load-service
        // action, since the fetch sends serviceId as it stands.
        serviceId = new JsonParser().parse(params).getAsJsonObject().get("serviceId").getAsString();
        setRNViewBundle();
    }

    @Override
    public void push(String key, String params, Callback handler) {
        if (STORE_MAP_KEY.equals(key)) {
            coordinator.gotoStore(this, null, "store_map");
        } else {
            super.push(key, params, handler);
        }
    }

    @Override
    public void performAction(String actionName, String params, Callback handler) {
        // Saved for every action name, even ones that start no fetch; the success callback answers
        // whichever handler was saved last.
        this.handler = handler;
        if (actionName.equals(RNActionNames.STORE_LOCATOR_LOAD_SERVICE.getActionName())) {
            storesRepository.getServiceDetailsById(this, serviceId);
        }
    }

    @Override
    public void onGetServiceDetailsByIdSuccess(ServiceFolder serviceDetails) {
        Gson gson = new Gson();
        // Serialises the whole ServiceFolder with a default Gson and sends that JSON string as the
        // callback's single argument.
        handler.invoke(gson.toJson(serviceDetails));

        trackFbaTreeStructureInfo(
                new StoreServicesScreenData(
                        TreeStructure.StoreServices,
                        2,
                        serviceDetails.getName()
                ));
    }

    /**
     * Nothing is invoked here, so the saved callback gets no answer when the service is not found.
     */
    @Override
    public void onGetServiceDetailsByIdNotFound() {
    }

    @Override
    protected String getRNScreenName() {
        return "store.service.detail";
    }
}
