/*
 * Takes the search bar views from a root view, makes the bar visible on construction, and passes
 * the current text to the listener when the button is tapped or the keyboard sends its search
 * action. Both paths pass the raw text, which is neither trimmed nor checked for being empty.
 */
package com.quaralia.frame.core.controls;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.frame.R;

/**
 * Search bar of the base layout, hidden until a screen builds one; the search button or the
 * keyboard's search key hands the keyword to the listener.
 */
public class FrmSearchBar implements View.OnClickListener, TextView.OnEditorActionListener {

    View searchBar;
    EditText etSearch;
    Button btSearch;
    SearchActionListener listener;

    public FrmSearchBar(View rootView, SearchActionListener listener) {
        this.listener = listener;
        searchBar = rootView.findViewById(R.id.frmSearchBar);
        etSearch = (EditText) rootView.findViewById(R.id.etSearch);
        btSearch = (Button) rootView.findViewById(R.id.btSearchBar);
        btSearch.setOnClickListener(this);
        etSearch.setOnEditorActionListener(this);
        // Building a search bar is what shows it; hideSearch hides it again.
        searchBar.setVisibility(View.VISIBLE);
    }

    public void hideSearch() {
        searchBar.setVisibility(View.GONE);
    }

    public void clearKeyWord() {
        // Only clears the text; it does not trigger a search.
        etSearch.setText("");
    }

    @Override
    public void onClick(View v) {
        listener.search(etSearch.getText().toString());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled here; returning false for any other action leaves it
        // to the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            listener.search(etSearch.getText().toString());
            return true;
        }
        return false;
    }

    public interface SearchActionListener {
        public void search(String keyWord);
    }
}
