package fr.valnodor.aoc2.ui.checkout.samples;

import com.google.gson.Gson;

import fr.valnodor.aoc2.data.BaseSimpleRepository;
import fr.valnodor.aoc2.data.checkout.remote.SamplesResponse;
import fr.valnodor.aoc2.data.network.checkout.samples.SamplesServiceCall;
import fr.valnodor.aoc2.utils.Aoc2Log;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * This class is responsible for making the service calls and abstracting it from the rest of the application including the ViewModel.
 */
public class RNSamplesRepository extends BaseSimpleRepository<SamplesServiceCall, String> {

  private static final String TAG = "RNSamplesRepository";

  /**
   * Sets the new instance variable to the value passed here.
   *
   * @param serviceCall Is used to make fetch samples call to backend
   */
  public RNSamplesRepository(SamplesServiceCall serviceCall) {
    super(serviceCall);
  }

  /**
   * Fetches the samples from the backend.
   *
   * @param fetchSamplesCallback Is notified of the result of the samples fetch
   */
  public void fetchSamples(final FetchSamplesCallback fetchSamplesCallback) {
    // The request runs on the io scheduler and its results are delivered on the main thread, so
    // callbacks may touch views.
    Observable<SamplesResponse> single = serviceCall.fetchSamples();
    single
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        new Observer<SamplesResponse>() {
          @Override
          public void onSubscribe(Disposable d) {
            Aoc2Log.d(TAG, "fetchSamplesCallback onSubscribe");
          }

          @Override
          public void onNext(SamplesResponse samplesResponse) {
            Aoc2Log.d(TAG, "fetchSamplesCallback onNext");
            Gson g = new Gson();
            fetchSamplesCallback.onFetchingSamplesSuccessful(samplesResponse);

          }

          @Override
          public void onError(Throwable e) {
            Aoc2Log.d(TAG, "fetchSamplesCallback onError");
            // On error, the failure callback runs first and then the common end callback, the same
            // one that runs on completion, so it fires once per fetch either way.
            fetchSamplesCallback.onFetchingSamplesFailed(e);
            fetchSamplesCallback.onAnyFetchSamples();
          }

          @Override
          public void onComplete() {
            Aoc2Log.d(TAG, "fetchSamplesCallback onComplete");
            fetchSamplesCallback.onAnyFetchSamples();
          }
        }
      );
  }

  /**
   * Callback for one samples fetch: success or failure for the result, then onAnyFetchSamples at
   * the end of every fetch.
   */
  public interface FetchSamplesCallback {
    void onFetchingSamplesSuccessful(SamplesResponse samplesResponse);

    void onFetchingSamplesFailed(Throwable throwable);

    void onAnyFetchSamples();
  }
}
