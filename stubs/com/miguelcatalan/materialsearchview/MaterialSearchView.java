/*
 * Replacement of the MaterialSearchView library, which no package registry here serves: a small
 * working search view with only the members this app calls. It holds a text field with a voice
 * button over a list of suggestions; each change of the text filters the list's adapter.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

public class MaterialSearchView extends FrameLayout {

    public static final int REQUEST_VOICE = 9999;

    private final EditText searchText;

    private final ImageButton voiceButton;

    private final ListView suggestions;

    private Filterable adapter;

    private Fragment fragment;

    private Toolbar toolbar;


    public MaterialSearchView(Context context, AttributeSet attrs) {

        super(context, attrs);

        searchText = new EditText(context);
        searchText.setSingleLine(true);

        voiceButton = new ImageButton(context);
        voiceButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        voiceButton.setVisibility(GONE);

        LinearLayout bar = new LinearLayout(context);
        bar.addView(searchText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(voiceButton);

        suggestions = new ListView(context);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(bar);
        layout.addView(suggestions);
        addView(layout);

        setVisibility(GONE);

        searchText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (adapter != null) {

                    adapter.getFilter().filter(s);
                }
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        voiceButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

                // The result comes back to the fragment's onActivityResult.
                fragment.startActivityForResult(intent, REQUEST_VOICE);
            }
        });
    }


    public void setVoiceSearch(boolean voiceSearch) {

        // This stub shows the voice button whenever voice search is set; the library also requires
        // a speech recognizer to be available on the device.
        voiceButton.setVisibility(voiceSearch ? VISIBLE : GONE);
    }


    public void setFragment(Fragment fragment) {

        this.fragment = fragment;
    }


    public void setCursorDrawable(int drawable) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            searchText.setTextCursorDrawable(drawable);
        }
    }


    /**
     * The toolbar is hidden while the search is open and shown again when it closes.
     */
    public void setToolBar(Toolbar toolbar) {

        this.toolbar = toolbar;
    }


    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {

        this.adapter = adapter;
        suggestions.setAdapter(adapter);
    }


    public void setMenuItem(MenuItem menuItem) {

        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                showSearch();
                return true;
            }
        });
    }


    public boolean isSearchOpen() {

        return getVisibility() == VISIBLE;
    }


    public void closeSearch() {

        searchText.setText(null);
        setVisibility(GONE);

        if (toolbar != null) {

            toolbar.setVisibility(VISIBLE);
        }
    }


    public void showSearch() {

        setVisibility(VISIBLE);
        searchText.requestFocus();

        if (toolbar != null) {

            toolbar.setVisibility(GONE);
        }
    }


    /**
     * Puts the text into the field, which filters the list. This replacement has no submit
     * listener, so submit changes nothing.
     */
    public void setQuery(CharSequence query, boolean submit) {

        // In the library, submit with non-empty text also hands the query to the submit listener
        // and closes the search unless that listener returns true; here submit is ignored.
        searchText.setText(query);

        if (query != null) {

            searchText.setSelection(query.length());
        }
    }
}
