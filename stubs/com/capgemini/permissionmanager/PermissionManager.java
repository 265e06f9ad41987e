// Stand-in for the Capgemini permission manager library (not served): real checks and requests through ContextCompat/ActivityCompat, results reported to the listeners.
package com.capgemini.permissionmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {
    private static final int REQUEST_CODE = 4201;
    private final Builder b;

    private PermissionManager(Builder builder) { b = builder; }

    public boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(b.activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void askForPermissionsIfNotGranted() {
        List<String> missing = new ArrayList<>();
        for (PermissionDesc desc : b.permissions) {
            if (!isPermissionGranted(desc.permission)) missing.add(desc.permission);
        }
        if (!missing.isEmpty()) ActivityCompat.requestPermissions(b.activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return false;
        if (b.permissionListener != null) b.permissionListener.onPermissionResult(permissions, grantResults);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) continue;
            if (b.permissionListener != null) b.permissionListener.onPermissionNotGranted();
            PermissionDesc desc = descOf(permissions[i]);
            if (desc != null && desc.mandatory == PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS && b.goToSettingsListener != null
                    && !ActivityCompat.shouldShowRequestPermissionRationale(b.activity, permissions[i])) {
                b.goToSettingsListener.showGoToAppSettingsPopIn(b.activity, permissions[i]);
            }
            break;
        }
        return true;
    }

    /** 1 when the location permission is granted, 0 otherwise. */
    public int getLocationPermissionStatus(boolean granted) { return granted ? 1 : 0; }

    public String getOpenSettingsDialogTitleString(String permission) { return text(b.titleRes); }

    public String getOpenSettingsDialogMessageString(String permission) {
        PermissionDesc desc = descOf(permission);
        return text(b.messageRes != 0 || desc == null ? b.messageRes : desc.textRes);
    }

    public String getOpenSettingsDialogButtonString(String permission) { return text(b.buttonRes); }

    public void goToAppSettings() {
        b.activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", b.activity.getPackageName(), null)));
    }

    private PermissionDesc descOf(String permission) {
        for (PermissionDesc desc : b.permissions) if (desc.permission.equals(permission)) return desc;
        return null;
    }

    private String text(int res) { return res == 0 ? "" : b.activity.getString(res); }

    public interface OnPermissionListener {
        void onPermissionResult(String[] permissions, int[] grantResults);
        void onPermissionNotGranted();
    }

    public interface OnGoToSettingsListener {
        void showGoToAppSettingsPopIn(Activity activity, String permission);
    }

    public static class Builder {
        final Activity activity;
        final List<PermissionDesc> permissions = new ArrayList<>();
        OnPermissionListener permissionListener;
        OnGoToSettingsListener goToSettingsListener;
        int titleRes, messageRes, buttonRes;

        public Builder(Activity activity) { this.activity = activity; }

        public Builder addPermissions(PermissionDesc... descs) { permissions.addAll(Arrays.asList(descs)); return this; }
        public Builder setOnPermissionListener(OnPermissionListener listener) { permissionListener = listener; return this; }
        public Builder setOnGoToSettingsListener(OnGoToSettingsListener listener) { goToSettingsListener = listener; return this; }
        public Builder setOpenSettingsTitle(int res) { titleRes = res; return this; }
        public Builder setOpenSettingsMessage(int res) { messageRes = res; return this; }
        public Builder setOpenSettingsButton(int res) { buttonRes = res; return this; }
        public PermissionManager build() { return new PermissionManager(this); }
    }
}
