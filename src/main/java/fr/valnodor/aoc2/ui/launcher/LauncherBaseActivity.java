/*
 * Launcher entry activity that reuses the deep-link activity, marking itself as the launcher.
 */
package fr.valnodor.aoc2.ui.launcher;

import android.os.Bundle;

import fr.valnodor.aoc2.ui.deeplink.DeepLinkActivity;

public class LauncherBaseActivity extends DeepLinkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so the parent's creation logic already sees it.
        isLauncher = true;
        super.onCreate(savedInstanceState);
    }
}
