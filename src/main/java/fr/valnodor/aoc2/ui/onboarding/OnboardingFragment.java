/*
 * Fragment for one onboarding pager page. It fills a title and subtitle from string resource ids
 * passed as arguments and loads a background image with Glide when a URL is given; without
 * arguments, the inflated layout is left as it is.
 */
package fr.valnodor.aoc2.ui.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.base.fragment.BaseFragment;

import org.koin.android.compat.ViewModelCompat;

public class OnboardingFragment extends BaseFragment<OnboardingFragmentViewModelImpl> {

    /**
     * Title and subtitle are passed as int resource ids, and the background as a URL string.
     */
    static final String ARG_TITLE = "key:title";
    static final String ARG_SUB_TITLE = "key:subtitle";
    static final String ARG_BACKGROUND_URL = "key:backgroundUrl";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewModel = ViewModelCompat.getViewModel(this, OnboardingFragmentViewModelImpl.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Observers are set before the layout is inflated.
        setObservers();

        return inflater.inflate(R.layout.fragment_onboarding, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            TextView tvTitle = view.findViewById(R.id.tv_onboarding_title);
            // getInt returns 0 when the key is absent, and that 0 is then passed to setText as a
            // resource id.
            tvTitle.setText(args.getInt(ARG_TITLE));

            TextView tvSubtitle = view.findViewById(R.id.tv_onboarding_subtitle);
            tvSubtitle.setText(args.getInt(ARG_SUB_TITLE));

            String backgroundUrl = args.getString(ARG_BACKGROUND_URL);
            // With no URL, the layout's own image is left in place.
            if (backgroundUrl != null) {
                ImageView imageView = view.findViewById(R.id.iv_background_image);
                Glide.with(this)
                        .load(backgroundUrl)
                        .into(imageView);
            }
        }
    }
}
