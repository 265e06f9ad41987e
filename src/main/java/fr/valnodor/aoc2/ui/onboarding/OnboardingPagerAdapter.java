/*
 * Builds onboarding fragments on demand, each given a title resource, a subtitle resource and one
 * background url as arguments. The page count depends only on the url list, and the titles and
 * subtitles repeat every three pages.
 */
package fr.valnodor.aoc2.ui.onboarding;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import fr.valnodor.aoc2.R;

/**
 * One onboarding page per background image url (an entry may be null: the page keeps the layout's
 * background), each with its title and subtitle.
 */
public class OnboardingPagerAdapter extends FragmentPagerAdapter {

    private static final int[] TITLES = {R.string.onboarding_title_1, R.string.onboarding_title_2, R.string.onboarding_title_3};
    private static final int[] SUB_TITLES = {R.string.onboarding_subtitle_1, R.string.onboarding_subtitle_2, R.string.onboarding_subtitle_3};

    private final List<String> imageUrls;

    public OnboardingPagerAdapter(@NonNull FragmentManager fm, List<String> imageUrls, int behavior) {
        super(fm, behavior);
        this.imageUrls = imageUrls;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The modulo cycles through the three texts: page 4 gets index 1, which is the second
        // title and the second subtitle.
        args.putInt(OnboardingFragment.ARG_TITLE, TITLES[position % TITLES.length]);
        args.putInt(OnboardingFragment.ARG_SUB_TITLE, SUB_TITLES[position % SUB_TITLES.length]);
        // The url is read at the same position, so every position below getCount has one, even
        // when the entry is null.
        args.putString(OnboardingFragment.ARG_BACKGROUND_URL, imageUrls.get(position));
        OnboardingFragment fragment = new OnboardingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null url list gives zero pages instead of failing.
        return imageUrls == null ? 0 : imageUrls.size();
    }
}
