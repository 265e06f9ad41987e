/*
 * Ends the address stores pipeline by reporting to the callback. Emitted lists are only logged.
 * The result is read from the shared data reference when the stream completes, so that reference
 * must hold the final data by then. Both the success path and the error path finish with
 * onGetStoresForCAndCAny.
 */
package fr.valnodor.aoc2.data.stores

import fr.valnodor.aoc2.data.stores.local.ClickAndCollectStoresData
import fr.valnodor.aoc2.data.stores.local.LocalStore
import fr.valnodor.aoc2.utils.Aoc2Log

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.concurrent.atomic.AtomicReference

/**
 * Publishes the Click And Collect stores found for an address to the callback.
 */
class AddressStoresObserver internal constructor(
        _storesCAndCCallback: StoresRepository.StoresCAndCCallback,
        _repository: StoresRepository,
        _clickAndCollectStoresListDataTemp: AtomicReference<ClickAndCollectStoresData>) : Observer<List<LocalStore>> {
    val storesCAndCCallback: StoresRepository.StoresCAndCCallback = _storesCAndCCallback
    val repository: StoresRepository = _repository
    val clickAndCollectStoresListDataTemp: AtomicReference<ClickAndCollectStoresData> = _clickAndCollectStoresListDataTemp

    override fun onSubscribe(d: Disposable) {
        Aoc2Log.d(StoresRepository.TAG, "getStoresForCAndC onSubscribe")
    }

    /**
     * The emitted list is ignored; onComplete reads the final data from the shared reference
     * instead.
     */
    override fun onNext(stores: List<LocalStore>) {
        Aoc2Log.d(StoresRepository.TAG, "getStoresForCAndC onNext")
    }

    override fun onError(e: Throwable) {
        Aoc2Log.e(StoresRepository.TAG, "getStoresForCAndC onError")
        // The error is reported first and then the common final callback, the same order
        // onComplete uses.
        storesCAndCCallback.onGetStoresForCAndCError(e)
        storesCAndCCallback.onGetStoresForCAndCAny()
    }

    override fun onComplete() {
        Aoc2Log.d(StoresRepository.TAG, "getStoresForCAndC onComplete")
        // The repository's observable data is updated before the callbacks run, so anything they
        // read from it already sees the new value.
        repository.observableClickAndCollectStoresData.value = clickAndCollectStoresListDataTemp.get()
        // This passes the same data object, along with the repository's favorite store and
        // loadMoreForClickAndCollect values as they stand at completion.
        storesCAndCCallback.onGetStoresForCAndCSuccess(clickAndCollectStoresListDataTemp.get(),
                repository.clickAndCollectFavoriteStore, repository.loadMoreForClickAndCollect)
        storesCAndCCallback.onGetStoresForCAndCAny()
    }
}
