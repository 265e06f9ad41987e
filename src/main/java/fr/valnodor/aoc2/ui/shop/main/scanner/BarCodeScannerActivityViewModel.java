/*
 * View model contract of the scanner screen, which also has a toolbar; timerFinished is its one
 * extra call.
 */
package fr.valnodor.aoc2.ui.shop.main.scanner;

import fr.valnodor.aoc2.ui.base.activity.BaseWithToolbarActivityViewModel;

/** The bar code scanner screen; the activity reports the end of the pause between two scans. */
public interface BarCodeScannerActivityViewModel extends BaseWithToolbarActivityViewModel {
    void timerFinished();
}
