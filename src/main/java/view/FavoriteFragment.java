/*
 * Lists the user's favorite words and forwards a tapped word's id to the hosting activity.
 * onCreate opens a read-only SqliteWordDao, and onCreateView finds the list and empty-state views
 * and installs the click listener. Each onResume reloads the favorites on a background AsyncTask
 * and installs a new adapter on the main thread. The DAO lives from onCreate until onDestroy
 * closes it, and the adapter field stays null until the first load finishes.
 */
package view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import dictionary.DictionaryDatabase;
import dictionary.SqliteWordDao;
import dictionary.WordDao;
import listener.WordSelectListener;
import me.redwan.android.app.R;
import model.Word;
import util.WordUtils;

/**
 * Shows all the favorites words of the user.
 *
 */

public class FavoriteFragment extends Fragment implements WordSelectListener {

    /**
     * Log tag for the lifecycle traces below.
     */
    private static final String TAG = "FavoriteFragment";

    /**
     * Opened in onCreate, read by the background load in onResume, and closed in onDestroy.
     */
    private WordDao wordDao;

    private ListView listView;

    /**
     * Replaced by a new instance on every completed load; the item click listener reads whichever
     * instance is current.
     */
    private FavoriteListAdapter adapter;

    /**
     * Visible only when the latest load returned no words.
     */
    private TextView emptyView;


    /**
     * Adapter over a fixed list of favorite words. Rows carry no favorite toggle, since every row
     * here is a favorite.
     */
    public class FavoriteListAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<Word> words;


        /**
         * Cached child views of one row, kept in the row's tag so that a recycled row skips the
         * findViewById lookups.
         */
        public class FavoriteViewHolder {

            LinearLayout container;

            TextView fromWord, toWord;


            public FavoriteViewHolder(View rowView) {

                container = rowView.findViewById(R.id.word_container);

                fromWord = rowView.findViewById(R.id.from_word);

                toWord = rowView.findViewById(R.id.to_word);
            }

        }


        /**
         * Only swaps the list reference and does not call notifyDataSetChanged; onResume calls it
         * before the adapter is attached to the list.
         */
        public void setWords(List<Word> words) {

            this.words = words;
        }


        public FavoriteListAdapter(Context context) {

            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Starts empty, so getCount returns 0 until setWords is called.
            this.words = new ArrayList<>();
        }


        @Override
        public int getCount() {

            return words.size();
        }


        @Override
        public Object getItem(int position) {

            return words.get(position);
        }


        @Override
        public long getItemId(int position) {

            // Uses the word's database id as the row id, unlike the search adapter in
            // HomeFragment, which uses the position.
            return words.get(position).getId();
        }


        @Override
        public View getView(int position, View rowView, ViewGroup parent) {

            FavoriteViewHolder holder;

            // A null rowView means there is no row to recycle, so one is inflated and its holder
            // is attached. Otherwise the holder is read back from the tag.
            if (rowView == null) {

                rowView = inflater.inflate(R.layout.favorite_list_item, null);
                holder = new FavoriteViewHolder(rowView);
                rowView.setTag(holder);

            } else {

                holder = (FavoriteViewHolder) rowView.getTag();
            }


            final Word word = words.get(position);

            holder.fromWord.setText(word.getFrom());
            holder.toWord.setText(WordUtils.formatTranslation(word.getTo()));

            // The fonts swap with direction: an Arabic headword gets me_quran and its translation
            // solaiman_lipi, and any other headword gets the reverse.
            if (WordUtils.isArabic(word.getFrom())) {

                // Each bind creates the typefaces anew from the asset files.
                holder.fromWord.setTypeface(Typeface.createFromAsset(rowView.getContext().getAssets(), "font/me_quran.ttf"));

                holder.toWord.setTypeface(Typeface.createFromAsset(rowView.getContext().getAssets(), "font/solaiman_lipi.ttf"));

            } else {

                holder.fromWord.setTypeface(Typeface.createFromAsset(rowView.getContext().getAssets(), "font/solaiman_lipi.ttf"));

                holder.toWord.setTypeface(Typeface.createFromAsset(rowView.getContext().getAssets(), "font/me_quran.ttf"));
            }


            return rowView;
        }
    }




    public FavoriteFragment() {

    }



    @Override
    public void onResume() {

        super.onResume();

        // Logs the current method name, read from the first stack frame of a freshly created
        // exception.
        Log.d(TAG, new Exception().getStackTrace()[0].getMethodName());


        //load all the favorites word from the database and show them in the list
        new AsyncTask<Void, Void, List<Word>>() {

            @Override
            protected List<Word> doInBackground(Void... params) {

                // Runs on a background thread against the DAO opened in onCreate.
                return wordDao.getFavorites();
            }


            @Override
            protected void onPostExecute(List<Word> words) {

                // The user may have left the screen while the load ran.
                if (!isAdded()) {
                    return;
                }

                // A fresh adapter is built for each load rather than updating the old one, so the
                // rows always reflect the latest query.
                adapter = new FavoriteListAdapter(getActivity());

                adapter.setWords(words);

                listView.setAdapter(adapter);

                // For example, no favorites gives an empty list and count 0, so emptyView is
                // shown; three favorites hide it.
                if (adapter.getCount() == 0) {

                    emptyView.setVisibility(View.VISIBLE);
                } else {

                    emptyView.setVisibility(View.GONE);
                }
            }

        }.execute();

    }


    /**
     * The object returned by getActivity() must implement WordSelectListener, otherwise this cast throws
     * ClassCastException.
     */
    @Override
    public void onWordSelected(int wordId) {

        ((WordSelectListener) getActivity()).onWordSelected(wordId);
    }



    /**
     * Opens the database used by this fragment.
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The database opens read-only because this screen never changes favorites. onDestroy closes it.
        super.onCreate(savedInstanceState);

        // Same stack-frame trace as in onResume.
        Log.d(TAG, new Exception().getStackTrace()[0].getMethodName());

        //open database
        wordDao = new SqliteWordDao(new DictionaryDatabase(getActivity()).getReadableDatabase());
    }



    /**
     * Create a view and return it, doesn't need to attach yet.. creating is enough
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d(TAG, new Exception().getStackTrace()[0].getMethodName());

        // Inflated without a parent; the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.fragment_favorite, null);

        listView = rootView.findViewById(R.id.list);
        emptyView = rootView.findViewById(R.id.no_favorite_word_found);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads from the adapter most recently set by onResume. The list has no rows to
                // tap before a load has set one.
                Word word = (Word) adapter.getItem(position);

                onWordSelected(word.getId());
            }
        });

        return rootView;
    }


    @Override
    public void onDestroy() {

        // Closes the database opened in onCreate before the superclass teardown.
        wordDao.destroy();

        // The trace is logged after the DAO is closed and before the superclass teardown.
        Log.d(TAG, new Exception().getStackTrace()[0].getMethodName());

        super.onDestroy();
    }

}
