/*
 * A text block that starts clipped to a fixed height and animates open or closed when its
 * underlined link is tapped. Attributes read in init give the animation duration, the collapsed
 * height, the text size and optional string-resource names. The first measure pass that has a
 * width and a text lays the text out off-screen with a StaticLayout, which gives the full expanded
 * height. That pass then decides whether the link and the overlay are needed and fills the real
 * TextView. toggle later animates the container between the collapsed height and that computed
 * height. setTextArea must therefore be called before the first measure pass with a width for the
 * text to be rendered.
 */
package fr.valnodor.aoc2.ui.custom.collapsingtextview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.utils.PixelUtilsKt;
import fr.valnodor.aoc2.utils.SystemUtils;

public class CollapsingTextView extends ConstraintLayout implements View.OnClickListener {

    private static final int DEFAULT_DURATION = 750;
    private static final float EXTRA_DESCRIPTION_SPACE = 0;
    private static final int DEFAULT_INITIAL_HEIGHT_DP = 200;
    private static final int DEFAULT_TEXT_SIZE = 14;

    private String collapseText;
    private String initialExpendTextKey;
    /**
     * Collapsed container height in pixels; also the minimum for the computed expanded height.
     */
    private int initialHeight;
    /**
     * Full expanded container height, written only by simulateThenRenderTextWithProperHeight.
     */
    private int simulatedExpendedTextContainerHeight;
    private String text;
    private String textKey;
    private String expendText;
    private float customTextSize;
    private ViewState viewState;
    private int duration;
    /**
     * Guards the one-time layout pass in onMeasure. Once it is true, a later setTextArea call no
     * longer re-renders the text.
     */
    private boolean isTextAlreadyRendered;
    private final int parentRenderedWidth = 0;

    TextView textExpendCollapse;
    TextView textArea;
    ConstraintLayout textAreaContainer;
    private View blurryVale;

    public CollapsingTextView(Context context) {
        super(context);
        isTextAlreadyRendered = false;
        init(context, null);
    }

    public CollapsingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isTextAlreadyRendered = false;
        init(context, attrs);
    }

    public CollapsingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isTextAlreadyRendered = false;
        init(context, attrs);
    }

    /**
     * Flips viewState and animates the container's layout height frame by frame. Expanding runs
     * from initialHeight to the computed full height and hides the overlay. Collapsing starts from
     * the container's current height, so a reversal that begins mid-animation continues from where
     * the view is. It ends at initialHeight and shows the overlay again.
     */
    public void toggle() {
        int startHeight;
        int endHeight;

        if (viewState.equals(ViewState.COLLAPSED)) {
            startHeight = initialHeight;
            endHeight = simulatedExpendedTextContainerHeight;
            textExpendCollapse.setText(expendText);
            blurryVale.setVisibility(INVISIBLE);
            viewState = ViewState.EXPANDED;
        } else {
            startHeight = textAreaContainer.getHeight();
            endHeight = initialHeight;
            textExpendCollapse.setText(collapseText);
            blurryVale.setVisibility(VISIBLE);
            viewState = ViewState.COLLAPSED;
        }

        ValueAnimator va = ValueAnimator.ofInt(startHeight, endHeight);
        va.setInterpolator(new DecelerateInterpolator());
        // Each animation frame writes the height straight into the existing LayoutParams, and
        // requestLayout makes the new height take effect.
        va.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            textAreaContainer.getLayoutParams().height = value;
            textAreaContainer.requestLayout();
        });
        va.setDuration(duration);
        va.start();
    }

    /**
     * Only stores the text; it is rendered on the first qualifying onMeasure.
     */
    public void setTextArea(String textArea) {
        text = textArea;
    }

    public void setCollapseText(int collapseTextKey) {
        collapseText = getContext().getResources().getString(collapseTextKey);
    }

    public void setExpendText(int expendTextKey) {
        expendText = getContext().getResources().getString(expendTextKey);
    }

    public enum ViewState {
        EXPANDED, COLLAPSED
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    /**
     * Inflates the layout and wires the link as this view's click target, which reaches toggle. It
     * then reads the attributes. Styleable index 0 is the duration, 2 the collapsed height, 3 the
     * text size, 4 the text resource name and 1 the link resource name.
     */
    private void init(Context context, AttributeSet attrs) {
        viewState = ViewState.COLLAPSED; // Default State

        View view = LayoutInflater.from(context).inflate(R.layout.custom_collapsing_textview, this, true);
        textArea = view.findViewById(R.id.tv_text_area);
        blurryVale = view.findViewById(R.id.v_blurry_vale);
        textExpendCollapse = view.findViewById(R.id.tv_collapse_expend_text);
        textAreaContainer = view.findViewById(R.id.cl_text_area_container);
        textExpendCollapse.setOnClickListener(this);
        // OR-ing in the underline flag keeps the link's existing paint flags.
        textExpendCollapse.setPaintFlags(textExpendCollapse.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Load attributes
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.CollapsingTextView, 0, 0);

        try {
            duration = typedArray.getInt(0, DEFAULT_DURATION);
            initialHeight = typedArray.getDimensionPixelSize(2, DEFAULT_INITIAL_HEIGHT_DP);
            customTextSize = typedArray.getDimension(3, DEFAULT_TEXT_SIZE);
            textKey = typedArray.getString(4);
            initialExpendTextKey = typedArray.getString(1);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width =  MeasureSpec.getSize(widthMeasureSpec);


        setMeasuredDimension(
                width,
                MeasureSpec.getSize(heightMeasureSpec));

        if(!isTextAlreadyRendered && getMeasuredWidth() > 0 && text != null){
            simulateThenRenderTextWithProperHeight(getMeasuredWidth(), text);
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
    }


    /**
     * Builds a TextPaint that matches the real TextView: its colour and line-spacing multiplier,
     * the size converted from sp, and the roboto font. A StaticLayout with that paint measures how
     * tall the full text would be. The width is parentWidth minus the text view's start and end
     * padding, so 1080 minus 16 and 16 gives 1048.
     */
    private void simulateThenRenderTextWithProperHeight(int parentWidth, String text) {

        // Find the expended text container height

        Typeface lucidaHandwriting = ResourcesCompat.getFont(getContext(), R.font.roboto_family);

        TextPaint mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(PixelUtilsKt.spToPx(customTextSize, getContext()));

        int textColor = textArea.getCurrentTextColor();
        mTextPaint.setColor(textColor);
        mTextPaint.setTypeface(lucidaHandwriting);
        mTextPaint.density = getResources().getDisplayMetrics().density;

        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        float spacingMultiplier = textArea.getLineSpacingMultiplier();
        float spacingAddition = 0;

        int maxTextWidth = parentWidth- (textArea.getPaddingStart() + textArea.getPaddingEnd());
        boolean includePadding = false;

        StaticLayout staticLayout = new StaticLayout(
                text,
                mTextPaint,
                maxTextWidth,
                alignment,
                spacingMultiplier,
                spacingAddition,
                includePadding
        );

        // Vertical padding is added, then the result is clamped to at least initialHeight. A 350px
        // layout with 8px top and bottom padding gives 366. A 150px layout gives max(166, 200),
        // which is 200.
        simulatedExpendedTextContainerHeight =
                Math.max((staticLayout.getHeight()
                        + textArea.getPaddingTop()
                        + textArea.getPaddingBottom()),
                initialHeight);

        // Update layout constraints on real text container
        LayoutParams layoutParams = (LayoutParams) textAreaContainer.getLayoutParams();

        // Only text taller than the collapsed height needs clipping, the link and the overlay. In
        // the 366 case the container is held at 200. In the 200 case the container wraps its
        // content and both extra views are hidden.
        if (simulatedExpendedTextContainerHeight
                > initialHeight) {
            layoutParams.height = initialHeight;
            textExpendCollapse.setVisibility(VISIBLE);
            blurryVale.setVisibility(VISIBLE);

            // The initial link text comes from the resource named by the attribute, or from
            // read_more when no name was given.
            if (initialExpendTextKey != null) {
                textExpendCollapse.setText(SystemUtils.getStringByName(getContext(), initialExpendTextKey));
            } else {
                textExpendCollapse.setText(getContext().getResources().
                        getString(R.string.read_more));
            }
        } else {
            textExpendCollapse.setVisibility(GONE);
            blurryVale.setVisibility(GONE);
            layoutParams.height = LayoutParams.WRAP_CONTENT;
        }
        textAreaContainer.setLayoutParams(layoutParams);

        // Update and populate real container
        if (textKey != null) {
            textArea.setText(SystemUtils.getStringByName(getContext(), textKey));
        } else {
            textArea.setText(text);
        }
        textArea.setTextSize(customTextSize);

        isTextAlreadyRendered = true;
    }
}
