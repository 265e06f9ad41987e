/*
 * Builds the purchase history screen: a pager with two React Native tabs, linked to a tab bar,
 * after which the view model starts with the launch params. The view model must be fetched and
 * bound to the coordinator before setObservers and viewReady, because both use it.
 */
package fr.valnodor.aoc2.ui.purchaseHistory.main;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.activity.RNBaseActivity;
import fr.valnodor.aoc2.ui.purchaseHistory.instoreorder.InstoreOrdersFragment;
import fr.valnodor.aoc2.ui.purchaseHistory.onlineorder.RNOnlineOrdersFragment;

import org.koin.android.compat.ViewModelCompat;

/**
 * Hosts the purchase history React Native screen and its two React Native tabs, online orders then
 * in-store purchases. Only the shown tab is resumed, so the bridge's actions go to its view model.
 */
public class RNPurchaseHistoryActivity extends RNBaseActivity<RNPurchaseHistoryActivityViewModelImpl> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelCompat.getViewModel(this, RNPurchaseHistoryActivityViewModelImpl.class);
        bindCoordinator(viewModel);
        ViewPager pager = findViewById(R.id.vp_purchase_history);
        // Passing the resume-only-current behaviour is what lets RNBridgeManager's isResumed test
        // pick the visible tab. Under the older default behaviour, neighbouring tabs could be
        // resumed as well.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            private final int[] titles = {R.string.profile_purchase_history_online_purchase, R.string.profile_purchase_history_instore_purchase};

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the in-store tab. The pager only asks for
                // positions below getCount, which here are 0 and 1.
                return position == 0 ? new RNOnlineOrdersFragment() : new InstoreOrdersFragment();
            }

            @Override
            public int getCount() {
                // The tab count comes from the titles array, so adding a tab needs both a new
                // title and a new getItem branch.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tl_purchase_history)).setupWithViewPager(pager);
        setObservers();
        viewReady(params);
    }

    @Override
    protected int getLayout() {
        return R.layout.rn_activity_purchase_history;
    }
}
