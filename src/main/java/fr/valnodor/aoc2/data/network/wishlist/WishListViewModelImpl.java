/*
 * Answers membership and count from the repository's variantIds and passes toggles to
 * WishListRepositoryImpl, registering itself as the callback. Each outcome becomes a
 * WishListVariantChangeData on lastWishListVariantIdChange. Loading and resetting emit one change
 * per variant, ADD or REMOVE, and a successful add also posts a tracking map on trackWishlist.
 * Every finished toggle refreshes the wish list type stored in preferences.
 */
package fr.valnodor.aoc2.data.network.wishlist;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import fr.valnodor.aoc2.data.model.wishlist.WishListItemToUpdate;
import fr.valnodor.aoc2.storage.sharedpreferences.Aoc2SharedPreferences;
import fr.valnodor.aoc2.utils.Aoc2Log;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * App-wide wish list state: the variant ids of the signed-in customer's wish list, the last change
 * (observed by the screens to update their hearts) and the add-to-wish-list tracking event.
 */
public class WishListViewModelImpl implements WishListViewModel, WishListRepositoryImpl.ToggleWishListCallBacks {

    private static final String TAG = WishListViewModelImpl.class.getSimpleName();

    private final WishListRepositoryImpl wishListRepository;
    private final Aoc2SharedPreferences aoc2SharedPreferences;
    /**
     * Holds only the latest change, so an observer that starts later receives just that one.
     */
    private final MutableLiveData<WishListVariantChangeData> lastWishListVariantIdChange = new MutableLiveData<>();
    private final MutableLiveData<Map<String, Object>> trackWishlist = new MutableLiveData<>();

    public WishListViewModelImpl(WishListRepositoryImpl wishListRepository, Aoc2SharedPreferences aoc2SharedPreferences) {
        this.wishListRepository = wishListRepository;
        this.aoc2SharedPreferences = aoc2SharedPreferences;
    }

    @Override
    public void toggle(WishListItemToUpdate wishListItemToUpdate) {
        // The choice rests on the local set, so until loadWishlistIds has filled it, every toggle
        // is an add.
        if (isInWishList(wishListItemToUpdate.getVariantId())) {
            wishListRepository.remove(this, wishListItemToUpdate);
        } else {
            wishListRepository.add(this, wishListItemToUpdate);
        }
    }

    @Override
    public boolean isInWishList(String variantId) {
        return variantId != null && wishListRepository.getVariantIds().contains(variantId);
    }

    @Override
    public int getWishListCount() {
        return wishListRepository.getVariantIds().size();
    }

    @Override
    public void notifyLastWishListVariantIdChanged(WishListVariantChangeData wishListVariantChangeData) {
        // on the main thread each change reaches the observers (posted ones would keep only the last)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            lastWishListVariantIdChange.setValue(wishListVariantChangeData);
        } else {
            lastWishListVariantIdChange.postValue(wishListVariantChangeData);
        }
    }

    public LiveData<WishListVariantChangeData> lastWishListVariantIdChange() {
        return lastWishListVariantIdChange;
    }

    public MutableLiveData<Map<String, Object>> trackWishlist() {
        return trackWishlist;
    }

    @Override
    public void loadWishlistIds() {
        // When the user is logged out, no request is made, no change is emitted, and the set keeps
        // whatever it held.
        if (!aoc2SharedPreferences.isUserLoggedIn()) {
            return;
        }
        // Each id of the refreshed set is re-emitted as a successful ADD. A failed fetch is only
        // logged, and the set stays as it was because loadIds clears it only on success.
        wishListRepository.loadIds()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ids -> notifyEach(WishListOperation.ADD, ids),
                        e -> Aoc2Log.e(TAG, "loadWishlistIds onError " + e));
    }

    public void load() {
        loadWishlistIds();
    }

    @Override
    public void resetWishList() {
        // Copied first because clear empties the very set the loop would otherwise read.
        Set<String> removed = new LinkedHashSet<>(wishListRepository.getVariantIds());
        wishListRepository.getVariantIds().clear();
        notifyEach(WishListOperation.REMOVE, removed);
    }

    /** One change a variant, each naming its item, as the screens that redraw one variant's heart read a change. */
    private void notifyEach(WishListOperation operation, Set<String> variantIds) {
        for (String variantId : variantIds) {
            // The count is read for each change, so after resetting three ids each of the three
            // REMOVE changes carries 0, and after a load each ADD carries the full size. Only the
            // variant id of the item is filled in.
            notifyLastWishListVariantIdChanged(new WishListVariantChangeData(operation, getWishListCount(), true,
                    new WishListItemToUpdate(null, null, null, variantId, null, null, null)));
        }
    }

    @Override
    public void onAddedToWishList(@NonNull WishListItemToUpdate wishListItem) {
        // The repository has already added the id, so this count includes the item.
        notifyLastWishListVariantIdChanged(new WishListVariantChangeData(WishListOperation.ADD, getWishListCount(), true, wishListItem));
        Map<String, Object> event = new HashMap<>();
        put(event, "af_content_id", wishListItem.getVariantId());
        put(event, "af_content_type", wishListItem.getCategory());
        put(event, "af_price", wishListItem.getPrice());
        put(event, "af_currency", wishListItem.getCurrency());
        // Null item fields are left out of the event rather than stored as null. Because postValue
        // is used, only the last event survives if several are posted before the main thread runs.
        trackWishlist.postValue(event);
    }

    @Override
    public void onRemovedFromWishList(@NonNull WishListItemToUpdate deletedWishListItem) {
        notifyLastWishListVariantIdChanged(new WishListVariantChangeData(WishListOperation.REMOVE, getWishListCount(), true, deletedWishListItem));
    }

    @Override
    public void onErrorToggling(@NonNull Throwable e, @NonNull WishListItemToUpdate wishListItemToUpdate, @NonNull WishListOperation operation) {
        Aoc2Log.e(TAG, "toggle onError " + e);
        // Reports isSuccessful false with the attempted operation; the count is unchanged because
        // the set changes only on success.
        notifyLastWishListVariantIdChanged(new WishListVariantChangeData(operation, getWishListCount(), false, wishListItemToUpdate));
    }

    @Override
    public void onAnyToggleWishList() {
        // Stored after every toggle, success or failure, from the local count: any id gives
        // "Y/N/N" and none gives "N/N/N".
        aoc2SharedPreferences.setUserWishlistType(getWishListCount() > 0 ? "Y/N/N" : "N/N/N");
    }

    private static void put(Map<String, Object> event, String key, String value) {
        if (value != null) {
            event.put(key, value);
        }
    }
}
