/*
 * Backs the React Native in-store purchase history screen. It is the repository's callback as well
 * as the bridge's action target. A load-data action from JavaScript fetches the user's in-store
 * orders, shows a wait overlay, and the results go back through the stored bridge Callback.
 * onAnyInstoreOrders hides the overlay. performAction replaces bridgeHandler on every call, so
 * later replies always go to the most recent caller.
 */
package fr.valnodor.aoc2.ui.purchaseHistory.instoreorder;

import com.facebook.react.bridge.Callback;

import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.data.purchaseHistory.PurchaseHistoryRepository;
import fr.valnodor.aoc2.data.user.UserViewModel;
import fr.valnodor.aoc2.data.user.UserViewModelImpl;
import fr.valnodor.aoc2.ui.base.fragment.RNBaseFragmentViewModelImpl;

import org.koin.java.KoinJavaComponent;

public class InstoreOrdersFragmentViewModelImpl extends RNBaseFragmentViewModelImpl implements InstoreOrdersFragmentViewModel, PurchaseHistoryRepository.InstoreOrdersCallBack{
    /**
     * Set by performAction and read by both the order callback and invokeRnMessage; null until the
     * first action arrives.
     */
    protected Callback bridgeHandler;

    private final PurchaseHistoryRepository purchaseHistoryRepository;

    public InstoreOrdersFragmentViewModelImpl(SettingsConfigurationRepository settingsConfigurationRepository, SiteConfigurationRepository siteConfigRepository, PurchaseHistoryRepository purchaseHistoryRepository) {
        super(settingsConfigurationRepository, siteConfigRepository);
        this.purchaseHistoryRepository = purchaseHistoryRepository;
        doDestroyHost = false;
    }

    @Override
    public void performAction(String actionName, String params, Callback handler) {
        // Looks up the user view model from Koin on every action rather than holding it as a
        // field.
        UserViewModel uservm = (UserViewModel) KoinJavaComponent.get(UserViewModelImpl.class);
        String valnodorCardNumber = uservm.getUser().getValnodorCardNumber();
        this.bridgeHandler = handler;

        // For any other action, or when the user has no card number, nothing is loaded and no
        // overlay is shown, although the handler above has already been replaced.
        if (actionName.equals(RNActionNames.ACCOUNT_STORE_PURCHASE_LOAD_DATA.getActionName()) && valnodorCardNumber != null) {
            purchaseHistoryRepository.loadInstoreOrders(this,valnodorCardNumber);
            showWaitBlack(true);
        }
    }

    @Override
    public void onAnyInstoreOrders() {
        showWaitBlack(false);
    }

    @Override
    public void onReceivedInstoreOrders(String jsonString) {
        // Unlike invokeRnMessage this has no null check; it depends on performAction having stored
        // the handler before the load was started.
        bridgeHandler.invoke(jsonString);
    }

    @Override
    public void onErrorInstoreOrders(Throwable throwable) {
        // On failure only a toast is shown; the bridge callback is not invoked, so JavaScript gets
        // no reply.
        showToast("Error Instore Orders");
    }

    @Override
    public void invokeRnMessage(String messageNotification) {
        if (bridgeHandler != null) {
            bridgeHandler.invoke(messageNotification);
        }
    }

    @Override
    protected String getRNScreenName() {
        return "account.history.store";
    }
}
