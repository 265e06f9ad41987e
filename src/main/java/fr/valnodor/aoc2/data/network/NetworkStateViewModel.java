/*
 * Exposes connection and location state as LiveData that listen to the system only while someone
 * observes them, plus flags set by callers. Each LiveData pushes the current state as soon as it
 * becomes active. It then follows system events until its last observer leaves, when the listener
 * is removed. allConfigLoaded and shouldShowNoNetworkDialogDeepLink start with no value, so their
 * observers hear nothing until a caller sets them.
 */
package fr.valnodor.aoc2.data.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.core.location.LocationManagerCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/** App-wide network and location state: connection and location changes while observed, and the configuration-loaded flag. */
public class NetworkStateViewModel {

    private final Application application;
    private final MutableLiveData<Boolean> allConfigLoaded = new MutableLiveData<>();
    private final MutableLiveData<Boolean> shouldShowNoNetworkDialogDeepLink = new MutableLiveData<>();
    /**
     * A plain field that notifies no one; both getters below return it and the setter replaces it.
     */
    private boolean deepLinkNoNetworkErrorConsumed;

    private final LiveData<ConnectionModel> connectionLiveData = new LiveData<ConnectionModel>() {
        private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Uses postValue because the network callback does not run on the main thread, and
                // setValue is allowed only there.
                postValue(new ConnectionModel(true));
            }

            @Override
            public void onLost(Network network) {
                // Re-checks instead of posting false, because losing one network can leave another
                // active, which still counts as connected.
                postValue(new ConnectionModel(isDeviceConnected()));
            }
        };

        @Override
        protected void onActive() {
            // Emits the present state at once, so a new observer need not wait for a change.
            // onActive and onInactive alternate, so the same callback is never registered twice.
            setValue(new ConnectionModel(isDeviceConnected()));
            connectivityManager().registerDefaultNetworkCallback(callback);
        }

        @Override
        protected void onInactive() {
            connectivityManager().unregisterNetworkCallback(callback);
        }
    };

    private final LiveData<LocationModel> locationLiveData = new LiveData<LocationModel>() {
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts arrive on the main thread, so setValue is allowed. The state is
                // re-read, not taken from the intent.
                setValue(new LocationModel(isLocationEnabled()));
            }
        };

        @Override
        protected void onActive() {
            setValue(new LocationModel(isLocationEnabled()));
            // Registered on the application context and removed in onInactive, so the receiver
            // lives only while the LiveData is observed.
            application.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }

        @Override
        protected void onInactive() {
            application.unregisterReceiver(receiver);
        }
    };

    public NetworkStateViewModel(Application application) {
        this.application = application;
    }

    public MutableLiveData<Boolean> isAllConfigLoaded() {
        return allConfigLoaded;
    }

    public MutableLiveData<Boolean> getShouldShowNoNetworkDialogDeepLink() {
        return shouldShowNoNetworkDialogDeepLink;
    }

    public boolean isDeepLinkNoNetworkErrorConsumed() {
        return deepLinkNoNetworkErrorConsumed;
    }

    public boolean getDeepLinkNoNetworkErrorConsumed() {
        return deepLinkNoNetworkErrorConsumed;
    }

    public void setDeepLinkNoNetworkErrorConsumed(boolean consumed) {
        deepLinkNoNetworkErrorConsumed = consumed;
    }

    public LiveData<ConnectionModel> getConnectionLiveData() {
        return connectionLiveData;
    }

    public LiveData<LocationModel> getLocationLiveData() {
        return locationLiveData;
    }

    public boolean isDeviceConnected() {
        NetworkInfo info = connectivityManager().getActiveNetworkInfo();
        // No active network gives null, which reads as not connected.
        return info != null && info.isConnected();
    }

    private boolean isLocationEnabled() {
        return LocationManagerCompat.isLocationEnabled((LocationManager) application.getSystemService(Context.LOCATION_SERVICE));
    }

    private ConnectivityManager connectivityManager() {
        return (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static class ConnectionModel {
        private final boolean isConnected;

        ConnectionModel(boolean isConnected) {
            this.isConnected = isConnected;
        }

        public boolean getIsConnected() {
            return isConnected;
        }
    }

    public static class LocationModel {
        private final boolean isEnabled;

        LocationModel(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        public boolean getIsEnabled() {
            return isEnabled;
        }
    }
}
