/*
 * Drives a search bar shown as a contextual action mode. onCreateActionMode inflates a custom
 * layout holding a SearchView and a filter icon, styles and wires the SearchView, and installs the
 * layout as the mode's custom view. Typed and submitted text is kept in query and forwarded to the
 * SearchListener, as are filter taps, mode preparation and mode teardown. The filter icon
 * reference is set at creation, so updateFilterIcon works only after the mode has been created.
 */
package com.callevik.android.ui.chat.search;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.png.android.R;
import com.callevik.android.ui.chat.ActivityChatScreen;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.lang.reflect.Field;

public class SearchActionModeCallback implements ActionMode.Callback {
    /**
     * Must be an Activity, because setupSearchView casts it to read the search service and the
     * component name.
     */
    private Context context;
    private final SearchListener listener;
    /**
     * Latest text from the SearchView, updated on both change and submit, including empty text;
     * starts as an empty string.
     */
    private String query;
    /**
     * Assigned in onCreateActionMode and null until then.
     */
    private ImageView filterIcon;
    /**
     * Turned on once the keyboard has been shown after the first focus gain, so later focus
     * changes don't open it again.
     */
    private boolean focusRequested = false;

    //Search ActionMode Callback Interface. Search callback fired from-to context
    public interface SearchListener {
        void onActionModePrepared();

        void onActionModeClosed();

        void onFilterClicked();

        /**
         * The callback ignores the booleans returned here and by onQueryChanged, and always
         * reports the event to the SearchView as handled.
         */
        boolean onQuerySubmitted(String query);

        boolean onQueryChanged(String query);
    }

    public SearchActionModeCallback(Context context, SearchListener listener) {
        this.context = context;
        this.listener = listener;
        this.query = "";
        this.focusRequested = false;
    }

    // SetUp Search View Stylings and Listeners
    private void setupSearchView(SearchView searchView) {
        searchView.setQueryHint(context.getString(R.string.text_search_text));
        searchView.setIconifiedByDefault(false);
        searchView.setBackgroundColor(ContextCompat.getColor(context, R.color.toolbarBackgroundColor));
        // Lets the view stretch to the full width its layout params allow instead of the default
        // width cap.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // perform query here
                SearchActionModeCallback.this.query = query;
                listener.onQuerySubmitted(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                SearchActionModeCallback.this.query = newText;
                // Clearing the field updates query but doesn't notify the listener, so
                // onQueryChanged never receives an empty string.
                if (!newText.isEmpty()) {
                    listener.onQueryChanged(newText);
                }
                return true;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                // The keyboard is requested 300 ms later, on whichever child of the view holds
                // focus at that moment.
                if (hasFocus && !focusRequested) {
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard(v.findFocus());
                            focusRequested = true;
                        }
                    }, 300);
                }
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets SearchView apply its own default close handling.
                return false;
            }
        });

        EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        // Clearing the text field's background lets the toolbar color set above show through.
        searchEditText.setBackgroundColor(0);
        searchEditText.setTextColor(context.getResources().getColor(R.color.toolbarTextColor));
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        searchEditText.setHintTextColor(context.getResources().getColor(R.color.toolbarTextColor));

        // below line is to get the search view manager service
        SearchManager searchManager
                = (SearchManager) ((Activity) context).getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo searchableinfo = searchManager.getSearchableInfo(((Activity) context).getComponentName());
        searchView.setSearchableInfo(searchableinfo);

        // Shows a search action key and keeps the keyboard from switching to a full-screen extract
        // editor. OR-ing with the current options keeps any flags already set.
        int imeOptions = EditorInfo.IME_ACTION_SEARCH | EditorInfo.IME_FLAG_NO_EXTRACT_UI
                | EditorInfo.IME_FLAG_NO_FULLSCREEN;
        searchView.setImeOptions(searchView.getImeOptions() | imeOptions);

        // Swaps the cursor drawable through a private TextView field; any failure is ignored, for
        // example when the field doesn't exist on that platform version, and the default cursor
        // stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchEditText, R.drawable.cursor_white); //Use the white cursor drawable
        } catch (Exception e) {
        }

        searchEditText.requestFocus();
        // Also clears the background of the plate that surrounds the text field.
        searchView.findViewById(R.id.search_plate).setBackgroundColor(0);

        ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchClose.setColorFilter(ContextCompat.getColor(context, R.color.toolbarTextColor));
    }

    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    // Returns search query string
    public String getQuery() {
        return query;
    }

    // Updates Filter Icon as Per the ChatSearchFilter Model
    public void updateFilterIcon(ChatSearchFilterModel filterModel) {
        if (filterModel != null && ObjectUtils.isFalse(filterModel.isEmpty())) {
            filterIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorMaterialOrange));
        } else {
            filterIcon.setColorFilter(ContextCompat.getColor(context, R.color.toolbarTextColor));
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // inflate custom layout for the action mode
        View v = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.search_mode_layout, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Makes the search view take the width to the left of the filter icon.
        params.addRule(RelativeLayout.LEFT_OF, R.id.filter_imageview);

        SearchView searchView = (SearchView) v.findViewById(R.id.search_view);
        filterIcon = (ImageView) v.findViewById(R.id.filter_imageview);

        // In ActivityChatScreen with no filterData the icon is hidden; with filterData it shows
        // only on Android N or newer. Other contexts keep the visibility defined in the layout.
        if (context instanceof ActivityChatScreen) {
            if (((ActivityChatScreen) context).filterData == null) {
                filterIcon.setVisibility(View.GONE);
            } else {
                filterIcon.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    filterIcon.setVisibility(View.VISIBLE);
                } else {
                    filterIcon.setVisibility(View.GONE);
                }
            }
        }
        // Starts in the neutral color; updateFilterIcon switches it to orange once a non-empty
        // filter is applied.
        filterIcon.setColorFilter(ContextCompat.getColor(context, R.color.toolbarTextColor));
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFilterClicked();
            }
        });
        setupSearchView(searchView);
        searchView.setLayoutParams(params);
        mode.setCustomView(v);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Called whenever the mode finishes, so the listener can restore its normal state.
        listener.onActionModeClosed();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // No menu items are handled here; all interaction goes through the custom view.
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Runs at creation and on every invalidation of the mode; returning false reports that the
        // menu was not changed.
        listener.onActionModePrepared();
        return false;
    }
}
