/*
 * Builds styled text for views: a bulleted list from string resources, and HTML strings parsed in
 * compact mode with their trailing line breaks cut, since a parsed block can end in newlines.
 */
package fr.valnodor.aoc2.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;

import androidx.core.text.HtmlCompat;

public class HtmlUtils {

    private HtmlUtils() {
    }

    /** One bulleted paragraph per string resource, the bullet gap being leadingMargin pixels. */
    public static CharSequence makeBulletListFromStringResources(int leadingMargin, Context context, int... stringResIds) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < stringResIds.length; i++) {
            String line = context.getString(stringResIds[i]);
            // Each line's span starts at the builder's length before the append, so spans never
            // overlap.
            int start = builder.length();
            builder.append(line);
            // No newline follows the last line, so the list ends without an empty line. The span
            // covers the newline too, which makes each line its own bulleted paragraph.
            if (i < stringResIds.length - 1) {
                builder.append("\n");
            }
            builder.setSpan(new BulletSpan(leadingMargin), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /** Basket service texts come as HTML; the trailing paragraph breaks are dropped. */
    public static Spanned formatCustomBasketFields(Context context, String html) {
        return trimTrailingNewLines(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }

    /** The gold customer-service text, which may hold HTML markup, as styled text. */
    public static Spanned formatBasketPromotion(String text) {
        return trimTrailingNewLines(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT));
    }

    private static Spanned trimTrailingNewLines(Spanned spanned) {
        int end = spanned.length();
        // Walks back over newlines only: "Hi\n\n" ends at 2 and gives "Hi", and a text made only
        // of newlines gives an empty result.
        while (end > 0 && spanned.charAt(end - 1) == '\n') {
            end--;
        }
        return (Spanned) spanned.subSequence(0, end);
    }
}
