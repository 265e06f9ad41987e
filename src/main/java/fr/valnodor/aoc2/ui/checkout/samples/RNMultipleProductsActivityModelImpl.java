package fr.valnodor.aoc2.ui.checkout.samples;

import android.app.Application;

import com.facebook.react.bridge.Callback;
import com.google.gson.Gson;

import fr.valnodor.aoc2.data.RnError;
import fr.valnodor.aoc2.data.basket.BasketRepository;
import fr.valnodor.aoc2.data.basket.remote.ProductToAddToBasketData;
import fr.valnodor.aoc2.data.basket.remote.RemoteBasket;
import fr.valnodor.aoc2.data.checkout.localparams.AddToBasketParams;
import fr.valnodor.aoc2.data.checkout.remote.SamplesResponse;
import fr.valnodor.aoc2.data.configuration.SettingsConfigurationRepository;
import fr.valnodor.aoc2.data.configuration.SiteConfigurationRepository;
import fr.valnodor.aoc2.data.error.HttpErrorFault;
import fr.valnodor.aoc2.data.productsdetails.local.RNActionNames;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivityViewModelImpl;
import fr.valnodor.aoc2.ui.checkout.RNCheckoutCoordinatorImpl;
import fr.valnodor.aoc2.utils.Aoc2Log;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is one of the implementations of the {@link RNBaseActivityViewModelImpl}
 * class, used by the samples screen to fetch samples and add them to or remove them from the basket.
 */
public class RNMultipleProductsActivityModelImpl extends RNBaseActivityViewModelImpl<RNCheckoutCoordinatorImpl>
    implements RNSamplesViewModel, RNSamplesRepository.FetchSamplesCallback, BasketRepository.MultipleProductsAddedToBasketCallback,
  BasketRepository.MultipleProductsDeletedFromBasketCallback {


  private static final String TAG = "RNMultipleProductsActivityModelImpl";

  private final BasketRepository basketRepository;
  private final RNSamplesRepository rnSamplesRepository;

  private Callback samplesCallback;
  private Callback addCallback;
  private Callback removeCallback;

  /**
   * Sets the new instance variable to the value passed here.
   *
   * @param application                 Is used to get application instance
   * @param coordinator                 Is used to bind the view model implementation with interface in order to be accessible from {@link RNBaseActivity}
   * @param rnSamplesRepository         Is used to fetch the samples
   * @param basketRepository        Is used to add products to and delete products from the basket
   * @param settingsConfigRepository Is used as base repository
   * @param siteConfigRepository Is used as base repository
   */

  public RNMultipleProductsActivityModelImpl(Application application, RNCheckoutCoordinatorImpl coordinator,RNSamplesRepository rnSamplesRepository,
                                             BasketRepository basketRepository,
                                             SettingsConfigurationRepository settingsConfigRepository, SiteConfigurationRepository siteConfigRepository) {
    super(application, coordinator, settingsConfigRepository, siteConfigRepository);
    Aoc2Log.d(TAG, "in RNSampleActivityViewModelImpl");
    this.rnSamplesRepository = rnSamplesRepository;
    this.basketRepository=basketRepository;
  }

  @Override
  public void performAction(String action, String data, Callback callback) {
    // Each kind of action keeps its own callback, so a repository result goes to the callback of
    // the action kind that started the request.
    bridgeHandler = callback;
    if (RNActionNames.GET_SAMPLES.getActionName().equals(action)) {
      samplesCallback = callback;
      rnSamplesRepository.fetchSamples(this);
    } else if (RNActionNames.ADD_TO_BASKET.getActionName().equals(action)) {
      addCallback = callback;
      // The data is a JSON list of products; each one is added with a quantity of 1, whatever
      // quantity the screen holds.
      Gson g = new Gson();
      AddToBasketParams params = g.fromJson(data,
        AddToBasketParams.class);
      List<ProductToAddToBasketData> productToAddToBasketDataList = new ArrayList<>();
      for (int i = 0; i < params.size(); i++) {
        productToAddToBasketDataList.add(new ProductToAddToBasketData(params.get(i).getProductId(), 1, null));
      }
      basketRepository.getOrCreateBasketThenAddMultipleProducts(this, productToAddToBasketDataList);
    } else if (RNActionNames.REMOVE_FROM_BASKET.getActionName().equals(action)) {
      removeCallback = callback;
      // Gson parses the JSON array into a raw ArrayList, so the elements are assumed to be basket
      // item id strings; any other element type fails when copied into the typed list.
      Gson g = new Gson();
      List<String> params = g.fromJson(data,
        ArrayList.class);
      List<String> basketItemIds = new ArrayList<>();
      for (int i = 0; i < params.size(); i++) {
        basketItemIds.add(params.get(i));
      }
      basketRepository.deleteMultipleProducts(this, basketItemIds);
    }
  }

  @Override
  public void onViewReady(String data) {
    setRNViewBundle();
  }

  @Override
  public void pop() {
    coordinator.onSamplesEnded(this);
  }

  @Override
  public void onFetchingSamplesSuccessful(SamplesResponse samplesResponse) {
    // Only the samples list is sent back to the screen, not the whole response.
    Gson g = new Gson();
    Callback target = samplesCallback;
    samplesCallback = null;
    if (target != null) {
      target.invoke(g.toJson(samplesResponse.getSamples()));
    }
  }

  @Override
  public void onMultipleProductsAddingSuccessful(RemoteBasket basket) {
    Gson g = new Gson();
    // The updated basket is sent back whole so the screen can redraw from it.
    Callback target = addCallback;
    addCallback = null;
    if (target != null) {
      target.invoke(g.toJson(basket));
    }
  }

  @Override
  public void onMultipleProductsDeletionSuccessful(RemoteBasket basket) {
    Gson g = new Gson();
    Callback target = removeCallback;
    removeCallback = null;
    if (target != null) {
      target.invoke(g.toJson(basket));
    }
  }

  @Override
  public void onBasketError(HttpErrorFault fault) {
    Aoc2Log.e(TAG, fault.toString());
    // The screen is told about the error only when the fault carries arguments; otherwise the
    // error is logged and the callback is never invoked.
    if (fault.getFault() != null && fault.getFault().getArguments() != null) {
      RnError rnError = new RnError(fault.getFault().getArguments().getStatusCode(),
        fault.getFault().getArguments().getStatusMessage(),
        RnError.Type.NATIVE);
      Callback target = addCallback;
      addCallback = null;
      if (target != null) {
        target.invoke(rnError.toJson());
      }
    }
  }

  @Override
  public void onAnyFetchSamples() {

  }

  @Override
  public void onMultipleProductsDeletionFailed(Throwable throwable) {
    // Failures of this kind only log and show a toast; the screen's callback is not invoked for
    // them.
    Aoc2Log.e(TAG, throwable.getMessage());
    showToast("Failed Deleting Samples");

  }

  @Override
  public void onMultipleProductsAddingFailed(Throwable throwable) {
    Aoc2Log.e(TAG, throwable.getMessage());
    showToast("Failed Adding Samples");

  }

  @Override
  public void onFetchingSamplesFailed(Throwable throwable) {
    Aoc2Log.e(TAG, throwable.getMessage());
    showToast("Failed Fetching Samples");
  }

  @Override
  public void onAnyMultipleProductsAdding() {
    // Runs after every adding attempt, success or failure, to hide the waiting view.
    showWaitBlack(false);
  }

  @Override
  public void onAnyMultipleProductsDeletion() {
    showWaitBlack(false);
  }

  @Override
  protected String getRNScreenName() {
    // Screen name passed to the base class to pick which screen to render.
    return "checkout.samples";
  }
}
