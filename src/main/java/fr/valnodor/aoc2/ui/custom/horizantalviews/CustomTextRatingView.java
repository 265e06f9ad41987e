/*
 * Shows a review-count label beside a star rating bar. setTitle takes a JSON string and parses it
 * into a RatingSection. It then looks up the label string resource by the name the section carries
 * and builds the text with a count placeholder filled in. Finally it pushes the rating value to
 * the star bar. Every constructor runs the same inflation, so both child references are set before
 * the setter runs.
 */
package fr.valnodor.aoc2.ui.custom.horizantalviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.data.productsdetails.local.RatingSection;
import fr.valnodor.aoc2.utils.StringData;
import fr.valnodor.aoc2.utils.SystemUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomTextRatingView extends LinearLayout {

    private TextView title;
    private SimpleRatingBar productRatingStars;

    public CustomTextRatingView(Context context) {
        super(context);
        init(context);
    }

    public CustomTextRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTextRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomTextRatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The argument must be JSON that Gson can map onto RatingSection, because the parsed object is
     * used without a null check.
     */
    public void setTitle(String ratingSection) {
        RatingSection ratingSectionObject = new Gson().fromJson(ratingSection, RatingSection.class);
        Map<String, String> stringMap = new HashMap<>();
        // Pairs the literal {{count}} token with the count as text; for example, 12 reviews maps
        // "{{count}}" to "12". The raw count is also passed separately to StringData below.
        stringMap.put("{{count}}", String.valueOf(ratingSectionObject.getReviewsCount()));
        // The label resource is chosen by the name carried in the JSON, so the parsed data decides
        // which string is shown.
        StringData stringData = new StringData(SystemUtils.getStringResByName(getContext(), ratingSectionObject.getReviewTextKey()), stringMap, ratingSectionObject.getReviewsCount());
        title.setText(stringData.toString(getContext()));
        // The star bar takes the parsed rating directly, with no scaling.
        productRatingStars.setRating(ratingSectionObject.getRating());
    }

    private void init(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View customView = mInflater.inflate(R.layout.custom_text_rating_view, this, true);
        title = customView.findViewById(R.id.tv_title);
        // This id comes from the es.valnodor.sephoraspain R class rather than fr.valnodor.aoc2.R.
        productRatingStars = customView.findViewById(es.valnodor.sephoraspain.R.id.srb_rating_stars_view);
    }

}
