/*
 * Drives the gift card entry screen and gets camera access when that screen asks to scan a card.
 * The view model's launchScanScreen signal triggers requestCameraPermission, which builds a
 * PermissionManager and then either asks the system or, if access is already held, tells the view
 * model to open the scanner. If the user has blocked the permission, a dialog offers to open app
 * settings, and a flag makes onResume check the permission again once the user comes back.
 */
package fr.valnodor.aoc2.ui.checkout.giftcardform;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.capgemini.permissionmanager.PermissionDesc;
import com.capgemini.permissionmanager.PermissionManager;
import com.capgemini.permissionmanager.PermissionMandatory;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;
import fr.valnodor.aoc2.ui.custom.dialog.CustomDialog;

import org.koin.android.compat.ViewModelCompat;

public class RNGiftCardFormActivity extends RNBaseActivity<RNGiftCardFormActivityViewModelImpl>
        implements PermissionManager.OnPermissionListener, PermissionManager.OnGoToSettingsListener,
        CustomDialog.OnCustomDialogListener {

    // Camera permission
    private PermissionManager permissionManager;
    /**
     * Set only when the user leaves for app settings from the dialog, so onResume knows to look at
     * the permission again; it is cleared on every resume.
     */
    private Boolean checkCameraPermissionOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isInAppMessagesLockedOnScreen = true;

        // viewModel must be assigned before setObservers, whose observer reads
        // viewModel.launchScanScreen.
        viewModel = ViewModelCompat.getViewModel(this, RNGiftCardFormActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        setObservers();

        setToolbarTitleKey(R.string.header_pages_cartStepsPayment_add_giftCard);
        viewReady(params);
    }

    /**
     * Relies on requestCameraPermission having already built permissionManager. The grant is read
     * from the manager rather than from grantResults, and results the manager does not handle go
     * on to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (isCameraPermissionGranted()) {
            viewModel.onCameraPermissionGranted();
        }

        if (!permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void setObservers() {
        super.setObservers();

        // Only a true value starts the permission request; false is ignored.
        viewModel.launchScanScreen.observe(this, launchScanScreen -> {
            if (launchScanScreen) {
                requestCameraPermission();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.rn_header_layout;
    }


    @Override
    public void onCustomDialogActionButtonClicked() {
        checkCameraPermissionOnResume = true;
        permissionManager.goToAppSettings();
    }

    /**
     * Called by the manager for a blocked permission; the dialog reports its button to this
     * activity, which leads to onCustomDialogActionButtonClicked.
     */
    @Override
    public void showGoToAppSettingsPopIn(Activity activity, String permissionLabel) {
        CustomDialog customDialog = new CustomDialog(activity);
        customDialog.setOnCustomDialogListener(this);
        customDialog.showDialog(activity, permissionManager.getOpenSettingsDialogTitleString(permissionLabel),
                permissionManager.getOpenSettingsDialogMessageString(permissionLabel),
                permissionManager.getOpenSettingsDialogButtonString(permissionLabel));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The && keeps permissionManager from being touched unless the user came back from
        // settings.
        if (checkCameraPermissionOnResume && isCameraPermissionGranted()) {
            viewModel.onCameraPermissionGranted();
        }
        checkCameraPermissionOnResume = false;
    }


    private boolean isCameraPermissionGranted() {
        return permissionManager.isPermissionGranted(Manifest.permission.CAMERA);
    }

    private void requestCameraPermission() {
        // Ask camera permission
        PermissionDesc cameraPermission = new PermissionDesc(Manifest.permission.CAMERA, PermissionMandatory.OPTIONAL_WITH_GO_TO_SETTINGS, R.string.modal_permission_camera_text);

        // A new manager is built on every request, replacing the one from any earlier scan.
        PermissionManager.Builder builder = new PermissionManager.Builder(this);
        builder.addPermissions(cameraPermission)
                .setOnPermissionListener(this)
                .setOnGoToSettingsListener(this)
                .setOpenSettingsButton(R.string.modal_permission_localisation_cta)
                .setOpenSettingsMessage(R.string.modal_permission_camera_text)
                .setOpenSettingsTitle(R.string.modal_permission_camera_title);
        permissionManager = builder.build();

        // When access is already held, the scanner opens at once without a system prompt.
        if (!isCameraPermissionGranted()) {
            permissionManager.askForPermissionsIfNotGranted();
        } else {
            viewModel.onCameraPermissionGranted();
        }
    }

    /**
     * {@link PermissionManager.OnPermissionListener} implementation
     */
    @Override
    public void onPermissionResult(String[] permissions, int[] results) {
        // Do nothing
    }

    @Override
    public void onPermissionNotGranted() {
        // Do nothing
    }

    @Override
    public void onCustomDialogCanceled() {
        // Do nothing
    }

}
