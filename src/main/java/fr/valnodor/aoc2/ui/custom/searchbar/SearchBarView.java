/*
 * Search field widget inflated from a layout with start, end and clear icons and an autocomplete
 * text box, reporting user actions to one SearchBarListener. Styled attributes supply the icons,
 * colours, hint, a validity threshold and an optional delay. Each edit runs onTextChanged, which
 * swaps the clear and end icons and reports the text with a validity flag. When a delay is set, it
 * also restarts a Handler countdown whose expiry calls run() to report onTextTimeout. The IME
 * search action and the clear icon cancel that countdown, and setText bypasses the watcher
 * entirely.
 */
package fr.valnodor.aoc2.ui.custom.searchbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.valnodor.aoc2.R;
import fr.valnodor.aoc2.ui.store.main.AutoCompleteAdapter;
import fr.valnodor.aoc2.utils.Aoc2Log;
import fr.valnodor.aoc2.utils.SystemUtils;

/**
 * The view is its own Runnable, so run() is what the Handler posts and removeCallbacks(this)
 * cancels exactly that pending timeout.
 */
public class SearchBarView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, Runnable {

    private static final String TAG = "SearchBarView";
    private ImageView ivStart;
    private ImageView ivEnd;
    private ImageView ivClear;
    private AutoCompleteTextView editText;
    private SearchBarListener listener;
    /**
     * Delay in milliseconds before onTextTimeout. The value -1 (the default when the attribute is
     * absent) turns the countdown off and leaves handler null.
     */
    private int timeoutBeforeSearch = -1;
    /**
     * Minimum trimmed length for isValid, also used as the autocomplete threshold. With 0, even
     * empty text counts as valid.
     */
    private int searchThreshold = 0;
    /**
     * Created only when a delay is set. startTimeout and stopTimeout check timeoutBeforeSearch
     * first, so they never use it while it is null.
     */
    private Handler handler = null;

    public SearchBarView(Context context) {
        super(context);
        init(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setSearchBarListener(final SearchBarListener listener) {
        this.listener = listener;
    }

    public void setStartImageResource(int resource) {
        ivStart.setImageResource(resource);
    }

    public void setEndImageResource(int resource) {
        ivEnd.setImageResource(resource);
    }

    public void hideEndImage(boolean hide) {
        if (hide) {
            ivEnd.setVisibility(GONE);
        } else {
            ivEnd.setVisibility(VISIBLE);
        }
    }

    /**
     * Detaching the watcher means a value set in code fires no onTextChanged callback and starts
     * no countdown, so the icons are synced by hand.
     */
    public void setText(final String pText) {
        editText.removeTextChangedListener(this);
        editText.setText(pText);
        syncButtons(pText);
        editText.addTextChangedListener(this);
    }

    @Override
    public void onClick(final View view) {
        if (listener != null) {
            if (view.getId() == R.id.iv_icon_start) {
                listener.onClickOnStartButton(this);
            } else if (view.getId() == R.id.iv_icon_end) {
                // The end icon's callback is followed by onSearching(false).
                listener.onClickOnEndButton(this);
                listener.onSearching(this, false);
            } else if (view.getId() == R.id.iv_cross_remove_card) {
                // clearText already reports onTextCleared; onSearching(false) is sent after it.
                clearText();
                listener.onSearching(this, false);
            }
        } else {
            Aoc2Log.w(TAG, "No listener set, action is discarded");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        return searchInputText(v, actionId);
    }


    /**
     * Only IME_ACTION_SEARCH is consumed. It hides the keyboard, cancels a pending timeout so
     * onTextTimeout does not also fire for the same text, then reports the text. Other actions
     * return false so the editor's default handling runs.
     */
    private boolean searchInputText(TextView v, int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            stopTimeout();
            if (listener != null) {
                String text = v.getText().toString();
                listener.onImeSearchButtonClicked(this, text, isValid(text));
            }
            return true;
        }
        return false;
    }

    private void init(final Context context, final AttributeSet attrs) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View customView = mInflater.inflate(R.layout.custom_search_bar_view, this, true);

        /*
         * Read attributes
         */
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SearchBarView, 0, 0);

        // Fallbacks used if a read below fails; the typed-array calls supply the same defaults
        // when an attribute is absent.
        Drawable startDrawable = null;
        Drawable endDrawable = null;
        int iconColor = Color.WHITE;
        String hintString = null;
        int hintColor = context.getResources().getColor(R.color.colorDarkGray);
        int textColor = Color.BLACK;
        try {
            // These indexes are positions in the R.styleable.SearchBarView array, so they depend
            // on the attribute order in that declaration.
            startDrawable = typedArray.getDrawable(3);
            endDrawable = typedArray.getDrawable(2);
            iconColor = typedArray.getColor(4, Color.WHITE);
            hintString = typedArray.getString(0);
            hintColor = typedArray.getColor(1, context.getResources().getColor(R.color.colorDarkGray));
            textColor = typedArray.getColor(6, Color.BLACK);
            timeoutBeforeSearch = typedArray.getInteger(7, -1);
            searchThreshold = typedArray.getInteger(5, 0);
        } finally {
            // Recycling in finally returns the typed array even if a read throws.
            typedArray.recycle();
        }

        //
        // Hint text
        //

        if (hintString != null) {
            // The hint attribute holds a string resource name, which is resolved to its text here.
            hintString = SystemUtils.getStringByName(context, hintString);
        }


        if (timeoutBeforeSearch != -1) {
            handler = new Handler();
        }

        //
        // Icon start
        //
        ivStart = (ImageView) customView.findViewById(R.id.iv_icon_start);
        ivStart.setOnClickListener(this);
        ivStart.setImageDrawable(startDrawable);
        ivStart.setColorFilter(iconColor);

        //
        // Icon end
        //
        ivEnd = (ImageView) customView.findViewById(R.id.iv_icon_end);
        ivEnd.setOnClickListener(this);
        ivEnd.setImageDrawable(endDrawable);
        ivEnd.setColorFilter(iconColor);

        //
        // Clear icon
        //
        ivClear = (ImageView) customView.findViewById(R.id.iv_cross_remove_card);
        ivClear.setOnClickListener(this);
        ivClear.setColorFilter(iconColor);

        //
        // Edit text
        //
        editText = (AutoCompleteTextView)
                customView.findViewById(R.id.et_editor);
        editText.setHint(hintString);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintColor);
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions need at least
        // one character even though isValid accepts empty text.
        editText.setThreshold(searchThreshold);
        // Gaining focus reports onSearching(true), and losing it reports false.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
                    if (listener != null) {
                        listener.onSearching(SearchBarView.this, hasFocus);
                    }
                }
        );

        // Starts empty, which shows the end icon and hides the clear icon.
        syncButtons(null);
    }

    /**
     * The watcher is detached while emptying the field, so onTextChanged does not run. This method
     * then syncs the icons, reports onTextCleared and cancels any pending timeout itself.
     */
    private void clearText() {
        editText.removeTextChangedListener(this);
        editText.setText(null);
        editText.addTextChangedListener(this);
        syncButtons(null);
        if (listener != null) {
            listener.onTextCleared(SearchBarView.this);
        }
        stopTimeout();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // NOP
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        syncButtons(text);

        if (listener != null) {
            listener.onTextChanged(SearchBarView.this, text, isValid(text));
        }

        // For example, with a 500 ms delay, typing "ab" quickly gives one timeout 500 ms after the
        // b. Emptying the field cancels it.
        if (text.length() > 0) {
            startTimeout();
        } else {
            stopTimeout();
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // NOP
    }

    /**
     * Reads the field when the delay expires, so it reports the latest text rather than the text
     * that started the countdown.
     */
    @Override
    public void run() {
        if (listener != null) {
            String text = editText.getText().toString();
            listener.onTextTimeout(SearchBarView.this, text, isValid(text));
        }
    }

    private void syncButtons(final String pText) {
        // Null and "" both count as empty, which shows the end icon. "a" or even " " counts as
        // text and shows the clear icon, although isValid trims whitespace.
        boolean textValid = (pText != null && pText.length() > 0);

        ivClear.setVisibility(textValid ? VISIBLE : GONE);
        ivEnd.setVisibility(textValid ? GONE : VISIBLE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    private void startTimeout() {
        if (timeoutBeforeSearch != -1) {
            handler.removeCallbacks(this);
            handler.postDelayed(this, timeoutBeforeSearch);
        }
    }

    private void stopTimeout() {
        if (timeoutBeforeSearch != -1) {
            handler.removeCallbacks(this);
        }
    }

    private boolean isValid(final String pText) {
        // For example, with a threshold of 3, " ab " trims to length 2 and is invalid, while "abc"
        // is valid.
        return pText == null ? false : pText.trim().length() >= searchThreshold;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        editText.setOnItemClickListener(listener);
    }

    public void setAutoCompleteAdapter(AutoCompleteAdapter adapter) {
        editText.setAdapter(adapter);
    }

    public void focus(boolean focus) {
        if (!focus) {
            editText.clearFocus();
        }
    }

    /**
     * Unlike clearText, this keeps the watcher attached. So onTextChanged runs with empty text: it
     * syncs the icons, reports the change and stops the countdown, but onTextCleared is not
     * called.
     */
    public void reset() {
        editText.setText(null);
    }

    /**
     * Replaces this view as the editor listener with one that swallows the search action without
     * reporting it. enableEnterButton restores the searchInputText path.
     */
    public void disableEnterButton() {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                return true;
            }
            return false;
        });
    }

    public void enableEnterButton() {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            return searchInputText(v, actionId);
        });
    }


    /**
     * Each callback receives the bar itself, and every pValid flag comes from isValid.
     */
    public interface SearchBarListener {
        void onTextCleared(final SearchBarView pSearchBar);

        void onTextChanged(final SearchBarView pSearchBar, final String pNewText, boolean pValid);

        void onTextTimeout(SearchBarView searchBarView, String text, boolean pValid);

        void onImeSearchButtonClicked(final SearchBarView pSearchBar, final String pNewText, boolean pValid);

        void onClickOnStartButton(final SearchBarView pSearchBar);

        void onClickOnEndButton(final SearchBarView pSearchBar);

        void onSearching(final SearchBarView view, boolean focused);
    }


}
