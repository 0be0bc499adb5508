/*
 * Runs the word search screen. A MaterialSearchView with voice input shows suggestions from
 * WordListAdapter, which filters by querying the DAO and lets each result row open the word or
 * toggle its favorite flag. onCreate stores the hosting MainActivity and opens a writable DAO.
 * onCreateView wires the search view to the activity's toolbar and the adapter, and applies any
 * query passed in the arguments. onResume keeps the search open and hides the toolbar, and
 * onDestroy closes the DAO and shows the toolbar again.
 */
package view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

import dictionary.DictionaryDatabase;
import dictionary.SqliteWordDao;
import dictionary.WordDao;
import me.redwan.android.app.R;
import me.redwan.android.app.activity.MainActivity;
import model.Word;
import util.WordUtils;

///
/// HomeFragment contains the search results.
//

public class HomeFragment extends Fragment {

    private static final String TAG = "HomeFragment";

    /**
     * Writable because search rows toggle favorites. The filter's worker thread and the click
     * handlers on the main thread both use it.
     */
    private WordDao wordDao;

    /**
     * Set in onCreateView; closeSearch, onResume and onCreateOptionsMenu all depend on it.
     */
    private MaterialSearchView searchView;

    /**
     * The activity's toolbar, not part of this fragment's layout; this fragment hides it on resume
     * and shows it on destroy.
     */
    private Toolbar toolbar;

    /**
     * Cast from getActivity in onCreate, so a host that is not a MainActivity throws
     * ClassCastException there.
     */
    private MainActivity activity;




    /**
     * Its contents arrive only through its filter: publishResults replaces words, and getView
     * binds each word with fonts, a favorite icon and click handlers.
     */
    private class WordListAdapter extends BaseAdapter implements Filterable {


        private class WordViewHolder {

            RelativeLayout container;

            TextView fromWord, toWord;

            ImageView favoriteButton;


            public WordViewHolder(View rowView) {

                container = rowView.findViewById(R.id.ripple_view);

                fromWord = rowView.findViewById(R.id.from_word);

                toWord = rowView.findViewById(R.id.to_word);

                favoriteButton = rowView.findViewById(R.id.favorite);

            }

        }


        private LayoutInflater inflater;

        private List<Word> words;


        public WordListAdapter(Context context) {

            this.inflater = LayoutInflater.from(context);

            this.words = new ArrayList<>();
        }


        @Override
        public int getCount() {

            return words.size();
        }


        @Override
        public Filter getFilter() {

            // Returns a new Filter on each call; the only state shared between its two methods is
            // the adapter's words field.
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    Log.d(TAG, new Exception().getStackTrace()[0].getMethodName());

                    FilterResults filterResults = new FilterResults();

                    // Input that WordUtils.isEmpty accepts yields an empty result without querying
                    // the database, which clears the suggestions.
                    if (WordUtils.isEmpty(constraint)) {

                        filterResults.values = new ArrayList<Word>();
                        filterResults.count = 0;

                        return filterResults;
                    }


                    // Filter runs performFiltering on a worker thread, so this query stays off the
                    // main thread.
                    List<Word> result = wordDao.searchWords(constraint.toString());

                    filterResults.values = result;
                    filterResults.count = result.size();

                    return filterResults;
                }


                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {

                    // publishResults runs on the main thread, so the list is swapped and the view
                    // notified there.
                    words = (List<Word>) results.values;
                    notifyDataSetChanged();
                }

            };
        }


        @Override
        public Object getItem(int position) {

            return words.get(position);
        }


        @Override
        public long getItemId(int position) {

            // Row ids are positions, not word ids; the click handlers read the id from the Word
            // instead.
            return position;
        }


        @Override
        public View getView(int position, View rowView, ViewGroup parent) {

            final Word word = words.get(position);

            WordViewHolder holder;

            // Same recycling as in the favorites list: inflate and tag a new holder, or reuse the
            // holder from the tag.
            if (rowView == null) {

                rowView = inflater.inflate(R.layout.word_list_item, null);
                holder = new WordViewHolder(rowView);
                rowView.setTag(holder);

            } else {

                holder = (WordViewHolder) rowView.getTag();
            }


            holder.fromWord.setText(word.getFrom());
            holder.toWord.setText(WordUtils.formatTranslation(word.getTo()));

            if (WordUtils.isArabic(word.getFrom())) {

                holder.fromWord.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/me_quran.ttf"));

                holder.toWord.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/solaiman_lipi.ttf"));

            } else {

                holder.fromWord.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/solaiman_lipi.ttf"));

                holder.toWord.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/me_quran.ttf"));
            }


            // Shows the flag as loaded by the search query, or as last toggled on this Word
            // object.
            int imageResId = word.isFavorite() ? R.drawable.favorite : R.drawable.not_favorite;

            holder.favoriteButton.setImageResource(imageResId);

            // The listeners are set on every bind, so a recycled row's handlers act on the word it
            // now shows.
            holder.container.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The drawer is closed before the activity shows the chosen word.
                    activity.closeDrawer();
                    activity.onWordSelected(word.getId());

                }
            });

            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int imageResId;

                    // For example, tapping a favorite word writes _favorite 0, clears the local
                    // flag and shows not_favorite. The database is written first, and a later
                    // search reads the flag back from there.
                    if (word.isFavorite()) {

                        //remove from favorite

                        wordDao.removeFavorite(word.getId());

                        word.setFavorite(false);

                        imageResId = R.drawable.not_favorite;

                    } else {

                        //add to favorite

                        wordDao.addFavorite(word.getId());

                        word.setFavorite(true);

                        imageResId = R.drawable.favorite;
                    }

                    // Updates only this row's icon, with no data-set refresh.
                    holder.favoriteButton.setImageResource(imageResId);

                }

            });


            return rowView;
        }
    }


    public HomeFragment() {

    }


    /**
     * Returns true when it closed an open search and false when none was open, so a caller can
     * tell whether anything was closed.
     */
    public boolean closeSearch() {

        if (searchView.isSearchOpen()) {

            searchView.closeSearch();

            return true;
        }

        return false;
    }



    @Override
    public void onResume() {

        super.onResume();

        // Reopens the search box on every resume, so this screen is never shown with it closed.
        if (!searchView.isSearchOpen()) {

            searchView.showSearch();
        }

        // The toolbar stays hidden while this fragment is shown. onDestroy makes it visible again.
        toolbar.setVisibility(View.GONE);

        activity.closeDrawer();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only voice-search results that come back with RESULT_OK are handled here; any other
        // request goes to the superclass.
        if (requestCode == MaterialSearchView.REQUEST_VOICE && resultCode == Activity.RESULT_OK) {


            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            // Uses the first recognition match. A null or empty list, or an empty first match,
            // leaves the query unchanged.
            if (matches != null && matches.size() > 0) {

                String searchWrd = matches.get(0);

                if (!TextUtils.isEmpty(searchWrd)) {

                    //show search result
                    searchView.setQuery(searchWrd, false);
                }
            }

            // Returns even when no match was usable, so a voice result never reaches the
            // superclass.
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Opens the database used by this fragment.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        activity = (MainActivity) getActivity();

        //open database
        wordDao = new SqliteWordDao(new DictionaryDatabase(activity).getWritableDatabase());

        Log.d(TAG, new Exception().getStackTrace()[0].getMethodName());
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        Log.d(TAG, new Exception().getStackTrace()[0].getMethodName());

        inflater.inflate(R.menu.menu_home_fragment, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // Links the toolbar's search action to the search view; this relies on onCreateView having
        // set searchView.
        searchView.setMenuItem(item);
    }



    /**
     * Create a view and return it, doesn't need to attach yet.. creating is enough
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, new Exception().getStackTrace()[0].getMethodName());

        View rootView = inflater.inflate(R.layout.fragment_home, null);



        searchView = rootView.findViewById(R.id.search_view);

        searchView.setVoiceSearch(true);

        searchView.setFragment(this);

        searchView.setCursorDrawable(R.drawable.color_cursor_white);

        // Looked up in the activity's layout, not in rootView, so the activity must contain
        // R.id.toolbar.
        toolbar = activity.findViewById(R.id.toolbar);

        searchView.setToolBar(toolbar);

        // Built once per view; after this, all of its content comes through its filter.
        WordListAdapter adapter = new WordListAdapter(activity);

        searchView.setAdapter(adapter);

        Bundle arguments = getArguments();

        // When arguments are present, the search is opened and filled with their EXTRA_TEXT
        // string, with submit set to false.
        if (arguments != null) {

            String queryWord = arguments.getString(Intent.EXTRA_TEXT);

            searchView.showSearch();
            searchView.setQuery(queryWord, false);
        }

        return rootView;
    }


    @Override
    public void onDestroy() {

        // Closes the database, then makes visible again the toolbar that onResume hid.
        wordDao.destroy();

        toolbar.setVisibility(View.VISIBLE);

        super.onDestroy();

        // Unlike the other traces, this one is logged after the superclass teardown.
        Log.d(TAG, new Exception().getStackTrace()[0].getMethodName());
    }

}
