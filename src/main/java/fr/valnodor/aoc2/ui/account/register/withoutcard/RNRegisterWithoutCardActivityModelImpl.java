/*
 * View model behind the React Native registration form. push sends the phone-validation route to a
 * native form and leaves every other route to the base class. performAction dispatches
 * registration, email and phone validation, and city and address suggestions to repositories,
 * passing itself as the callback along with the bridge handler. Each success or error callback
 * answers that handler with a JSON string. onViewReady may store customer params that getRNData
 * then returns instead of the base data. A successful registration stores the user and sends the
 * registration tracking events.
 */
package fr.valnodor.aoc2.ui.account.register.withoutcard;

import android.app.Application;
import android.content.Context;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.valnodor.aoc2.data.FBAEvents;
import fr.valnodor.aoc2.data.FBATypes;
import fr.valnodor.aoc2.data.RnError;
import fr.valnodor.aoc2.data.account.RegisterWithoutCardCallback;
import fr.valnodor.aoc2.data.account.RegisterWithoutCardRepository;
import fr.valnodor.aoc2.data.account.authentication.remote.UserFormData;
import fr.valnodor.aoc2.data.account.phonevalidation.RNPhoneValidationData;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.dqe.DQERepository;
import fr.valnodor.aoc2.data.dqe.DQERepositoryImpl;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.data.user.User;
import fr.valnodor.aoc2.data.user.UserViewModelImpl;
import fr.valnodor.aoc2.ui.account.AccountCoordinatorImpl;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.base.coordinator.TrackingParams;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.FBAEventsConstants;
import fr.valnodor.aoc2.utils.RegisterProcessHelper;
import fr.valnodor.aoc2.utils.batch.BatchUtilsKt;
import fr.valnodor.aoc2.utils.tracking.treestructure.AccountScreenData;
import fr.valnodor.aoc2.utils.tracking.treestructure.TreeStructure;

import java.util.Map;

public class RNRegisterWithoutCardActivityModelImpl extends RNBaseActivityViewModelImpl<AccountCoordinatorImpl> implements DQERepositoryImpl.DQEEmailCallback, DQERepositoryImpl.DQEPhoneNumberCallback, DQERepositoryImpl.DQECitySuggestionCallback, RegisterWithoutCardCallback, DQERepositoryImpl.DQEAddressSuggestionCallback {

    private static final String TAG = RNRegisterWithoutCardActivityModelImpl.class.getSimpleName();
    private final UserViewModelImpl userViewModel;
    private final DQERepository dqeRepository;
    private final RegisterWithoutCardRepository registerWithoutCardRepository;
    /**
     * Set together with customer, and only in onViewReady when params are non-null.
     */
    private boolean isDataWithCardAvailable = Boolean.FALSE;
    private String customer;
    private Gson gson;


    public RNRegisterWithoutCardActivityModelImpl(
            Application application,
            AccountCoordinatorImpl coordinator,
            SettingsConfigurationRepository settingsConfigurationRepository,
            SiteConfigurationRepository siteConfigurationRepository,
            UserViewModelImpl userViewModel,
            DQERepositoryImpl dqeRepository,
            RegisterWithoutCardRepository registerWithoutCardRepository) {

        super(application, coordinator, settingsConfigurationRepository, siteConfigurationRepository, registerWithoutCardRepository);
        Aoc2Log.d(TAG, "in RNCreateAccountActivityViewModelImpl");

        this.registerWithoutCardRepository = registerWithoutCardRepository;
        this.userViewModel = userViewModel;
        this.dqeRepository = dqeRepository;
        gson = new Gson();
    }

    @Override
    @ReactMethod
    public void dismiss() {
        Aoc2Log.d(TAG, "In dismiss");
        coordinator.finishRegisterScreen(this);
    }

    @Override
    protected Object getRNData() {
        // The raw customer string passed to the screen goes to React Native unchanged.
        if (isDataWithCardAvailable) {
            return customer;
        } else
            return super.getRNData();
    }

    @Override
    public void onViewReady(Context context, String params) {
        super.onViewReady(context);
        // Null params leave the flag false and keep any customer stored by an earlier call.
        if (params != null) {
            isDataWithCardAvailable = true;
            customer = params;
        }
        setRNViewBundle();
        trackRegisterFirstStep();
    }

    @Override
    public void onResume() {
        // Once the user is logged in, coming back to this screen closes it instead of showing the
        // form again.
        if (aoc2SharedPreferences.isUserLoggedIn())
            coordinator.finishRegisterScreen(this);
    }

    @Override
    public void push(String routeName, String params, Callback callback) {
        // Only this route is handled natively: its JSON params become UserFormData tagged with the
        // "register" flow. The callback is not invoked on this path.
        if ("account.phoneValidation".equals(routeName)) {
            RNPhoneValidationData rnPhoneValidationData;
            rnPhoneValidationData = new RNPhoneValidationData("register", gson.fromJson(params, UserFormData.class));
            coordinator.goToPhoneValidationForm(routeName, rnPhoneValidationData);
        } else {
            super.push(routeName, params, callback);
        }
    }

    @Override
    public void performAction(String actionName, String params, Callback handler) {
        // The handler is kept in bridgeHandler before dispatch. An unknown action name does
        // nothing, and its handler is never answered.
        bridgeHandler = handler;
        if (actionName.equals(RNActionNames.ACCOUNT_REGISTER.getActionName())) {
            registerUser(params, handler);
        } else if (actionName.equals(RNActionNames.VALIDATE_EMAIL.getActionName())) {
            // Params must be a JSON object of strings. The keys read are "email", then "phone"
            // with "country", "zipCode" with "country", and "address" with "pays".
            Map<String, String> emailParam = gson.fromJson(params, new TypeToken<Map<String, String>>() {
            }.getType());
            dqeRepository.validateEmail(this, emailParam.get("email"), handler);
        } else if (actionName.equals(RNActionNames.VALIDATE_PHONE_NUMBER.getActionName())) {
            Map<String, String> phoneNumberParam = gson.fromJson(params, new TypeToken<Map<String, String>>() {
            }.getType());
            dqeRepository.validatePhoneNumber(this, phoneNumberParam.get("phone"), phoneNumberParam.get("country"), handler);
        } else if (RNActionNames.CITY_SUGGESTION.getActionName().equals(actionName)) {
            Map<String, String> params_map = gson.fromJson(params, new TypeToken<Map<String, String>>() {
            }.getType());
            dqeRepository.getCitySuggestion(this, params_map.get("zipCode"), params_map.get("country"), handler);
        } else if (RNActionNames.ADDRESS_SUGGESTION.getActionName().equals(actionName)) {
            Map<String, String> params_map = gson.fromJson(params, new TypeToken<Map<String, String>>() {
            }.getType());
            dqeRepository.getAddressSuggestion(this, params_map.get("address"), params_map.get("pays"), handler);
        }
    }


    private void registerUser(String params, Callback handler) {
        Aoc2Log.d(TAG, "in perform action -- ACCOUNT_REGISTER");
        UserFormData args = gson.fromJson(params, UserFormData.class);
        // Gson yields null for null or empty JSON, and then no request is sent and the handler is
        // not answered.
        if (args != null) {
            // Both the parsed form and the raw JSON are forwarded, together with the handler for
            // the reply.
            registerWithoutCardRepository.registerUser(this, args, params, handler);

        }
    }

    private void trackRegisterFirstStep() {
        // Sends the start-of-registration event, paired with the completion event sent in
        // trackRegisterValidation.
        BatchUtilsKt.trackStartRegistrationEvent();

        trackFbaTreeStructureInfo(new AccountScreenData(TreeStructure.MyAccount, "creation", null, "creation form"));
    }

    private void trackRegisterValidation() {
        BatchUtilsKt.trackCompleteRegistrationEvent();
        trackFbaTreeStructureInfo(new AccountScreenData(TreeStructure.MyAccount, "creation", null, "creation validation"));

    }

    @Override
    public void onEmailValidated(String jsonString, Callback bridgeHandlerCallback) {
        // Every DQE callback answers the same handler it was given, errors as RnError JSON, so
        // React Native always receives one string.
        bridgeHandlerCallback.invoke(jsonString);
    }

    @Override
    public void onEmailValidationError(RnError e, Callback bridgeHandlerCallback) {
        bridgeHandlerCallback.invoke(e.toJson());
    }

    @Override
    public void onPhoneNumberValidated(String jsonString, Callback bridgeHandlerCallback) {
        bridgeHandlerCallback.invoke(jsonString);
    }

    @Override
    public void onPhoneNumberValidationError(RnError e, Callback bridgeHandlerCallback) {
        bridgeHandlerCallback.invoke(e.toJson());
    }

    @Override
    public void onGetCitySuggestionSuccess(String jsonString, Callback bridgeHandlerCallback) {
        bridgeHandlerCallback.invoke(jsonString);
    }

    @Override
    public void onGetCitySuggestionError(RnError rnError, Callback bridgeHandlerCallback) {
        bridgeHandlerCallback.invoke(rnError.toJson());
    }

    @Override
    public void onGetAddressSuggestionSuccess(String jsonString, Callback bridgeHandlerCallback) {
        bridgeHandlerCallback.invoke(jsonString);
    }

    @Override
    public void onGetAddressSuggestionError(RnError rnError, Callback bridgeHandlerCallback) {
        bridgeHandlerCallback.invoke(rnError.toJson());
    }

    @Override
    public void onRegisteredUser(String userJson, Callback callback) {

        // Any exception in parsing, storing or tracking is only logged, and the handler still
        // receives userJson at the end.
        try {
            User user = gson.fromJson(userJson, User.class);
            userViewModel.setUser(user);
            userViewModel.trackUserCustomData(user);
            // The card number of the registered user becomes the custom user id.
            userViewModel.setUpCustomUserId(user.getValnodorCardNumber());

            trackRegisterValidation();
            trackRealtimeNavigationEvent(new TrackingParams("creation validation", "my account"));

            // Records the sign-up through the shared login event helper, using the SIGNUP method
            // name.
            RegisterProcessHelper.processLoginFBAEvent(fbaEvents, fbaEventsMap, FBAEventsConstants.SignUpMethod.SIGNUP.getSignUpMethodName(), 1);

            // Track AppsFlyer sign up event
            fbaEvents.setValue(new FBAEvents(FBATypes.APPSFLYER, "af_complete_signup", RegisterProcessHelper.trackAppsFlyerSignUpEvent()));

        } catch (Exception e) {
            Aoc2Log.e(TAG, "Class Cast Exception : " + userJson);
        }
        callback.invoke(userJson);
    }

    @Override
    public void onError(Throwable e, Callback callback) {
        // The throwable is turned into an RnError using the context and settings, then serialized
        // for React Native.
        callback.invoke(gson.toJson(RegisterProcessHelper.buildRNError(e, weakContext, settingsConfigurationRepository)));
    }

    @Override
    protected String getRNScreenName() {
        // Screen name the base class uses for this React Native view.
        return "account.registerWithoutCard";
    }

    @Override
    public void onAny() {

    }
}
