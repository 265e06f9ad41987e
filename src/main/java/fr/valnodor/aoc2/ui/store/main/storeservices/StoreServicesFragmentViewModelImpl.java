/*
 * Loads the store services as soon as it is constructed and exposes them as LiveData to the
 * services pager, together with one background entry per service. For each service the background
 * is a configured slider image on the hub host, else the service's own background image, else a
 * placeholder drawable name. Detail-button clicks become a LiveData event for the fragment, and
 * page selections become a swipe analytics event.
 */
package fr.valnodor.aoc2.ui.store.main.storeservices;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.FBATypes;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.stores.StoresRepository;
import fr.valnodor.aoc2.data.stores.remote.CServiceDetail;
import fr.valnodor.aoc2.data.stores.remote.ServiceFolder;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.ui.base.fragment.store.BaseStoreFragmentViewModelImpl;
import fr.valnodor.aoc2.ui.store.main.StoreServicesListener;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.FBAEventsConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StoreServicesFragmentViewModelImpl extends BaseStoreFragmentViewModelImpl implements StoreServicesFragmentViewModel, StoresRepository.ServicesCallBack, StoreServicesListener, ServicesViewPagerAdapter.OnStoresServicesViewPagerAdapterListener {

    private static final String TAG = StoreServicesFragmentViewModelImpl.class.getSimpleName();

    public MutableLiveData<List<ServiceFolder>> storesServicesList = new MutableLiveData<>();

    /**
     * One entry per service, in the order of storesServicesList, so the fragment can index it by
     * pager position.
     */
    public MutableLiveData<List<String>> backgroundList = new MutableLiveData<>();

    MutableLiveData<String> mTitle = new MutableLiveData<>();

    MutableLiveData<String> goToServiceDetailsId = new MutableLiveData<>();

    /**
     * For example, setIndex("StoreServicesFragmentImpl") makes getText emit "section
     * StoreServicesFragmentImpl".
     */
    private final LiveData<String> mText = Transformations.map(mTitle, input -> "section " + input);
    private final String hubUrlService;
    private final SettingsConfigurationRepository settingsConfigurationRepository;

    public StoreServicesFragmentViewModelImpl(StoresRepository storesRepository,
                                              SettingsConfigurationRepository settingsConfigurationRepository,
                                              Aoc2SharedPreferences aoc2SharedPreferences) {
        super();

        this.storesRepository = storesRepository;
        this.hubUrlService = aoc2SharedPreferences.getHubUrlService();
        this.settingsConfigurationRepository = settingsConfigurationRepository;

        // The load starts in the constructor; LiveData keeps the last value, so a fragment that
        // observes later still receives it.
        loadAllStoresServices();
    }

    @Override
    public void setIndex(String index) {
        mTitle.setValue(index);
    }

    @Override
    public LiveData<String> getText() {
        return mText;
    }


    private void loadAllStoresServices() {
        storesRepository.loadStoresServices(this);
    }

    @Override
    public void onLoadStoresServicesResponse(List<ServiceFolder> storesServices) {
        Aoc2Log.d(TAG, "onLoadStoresServicesResponse success");
        // Published first, so active observers see the service list before its backgrounds.
        storesServicesList.setValue(storesServices);
        List<String> listBackground = new ArrayList<>();
        if (storesServices != null && !storesServices.isEmpty()) {
            for (ServiceFolder serviceFolder : storesServices) {

                // A service with a null id makes requireNonNull throw here.
                String serviceUrl = getServiceImageUrl(Objects.requireNonNull(serviceFolder.getId()));
                // Background choice per service: the configured slider URL, else the service's own
                // background image when it has a CServiceDetail, else the placeholder drawable
                // name; each branch adds one entry, so indices stay aligned.
                if (null != serviceUrl) {
                    listBackground.add(serviceUrl);
                } else {
                    if (serviceFolder.getCServiceDetail() != null) {
                        listBackground.add(serviceFolder.getBackgroundImage());
                    } else {
                        listBackground.add("src_assets_images_product_placeholder");
                    }
                }
            }
        }
        backgroundList.setValue(listBackground);
    }

    @Override
    public void onLoadAllStoresServicesError(Throwable t) {
    }

    @Override
    public void onServicesAny() {
        showWait(false);
    }

    private String getServiceImageUrl(String id) {
        // For id "click-collect" the key is "SERVICE_CLICK_COLLECT_SERVICE_SLIDER"; a configured
        // value "a.jpg" becomes hubUrlService + "/a.jpg", and a null or empty value returns null.
        String key = "SERVICE_" + id.toUpperCase().replace("-", "_") + "_SERVICE_SLIDER";
        Aoc2Log.d("services_keys", key);
        String url = settingsConfigurationRepository.getLocalConfigValue(key);

        if (url != null && url.length() > 0) {
            url = hubUrlService + "/" + url;
            return url;
        } else {
            return null;
        }
    }

    @Override
    public void onDiscoverServiceDetailsButtonClicked(String serviceId) {
        goToServiceDetailsId.setValue(serviceId);
    }

    @Override
    public void onSwipeOnServicePicture(int position) {
        processSwipeOnServiceFBAEvent(position);
    }

    private void processSwipeOnServiceFBAEvent(int position) {
        // Does nothing before the list loads or for a service without a CServiceDetail; position
        // must be a valid index into the list.
        if (storesServicesList.getValue() != null) {
            CServiceDetail cServiceDetail = storesServicesList.getValue().get(position).getCServiceDetail();
            if (cServiceDetail == null) {
                return;
            }
            // Cleared so keys from an earlier event do not carry into this one.
            fbaEventsMap.clear();
            // Position 0 of 5 services gives "1/5".
            fbaEventsMap.put("service_number", String.valueOf(position + 1) + "/" + storesServicesList.getValue().size());
            fbaEventsMap.put("service_name", storesServicesList.getValue().get(position).getCServiceDetail().getName());
            // Bookable services are tagged with the booking action name, and others with the
            // discover one.
            if (cServiceDetail.getBookable()) {
                fbaEventsMap.put("service_action", FBAEventsConstants.ServiceType.BOOKING.getServiceTypeName());
            } else {
                fbaEventsMap.put("service_action", FBAEventsConstants.ServiceType.DISCOVER.getServiceTypeName());
            }
            fbaEvents.setValue(new FBAEvents(FBATypes.FIREBASE, "swipe_service", fbaEventsMap));
        }
    }
}
