/*
 * Shows one word, chosen by the record_id argument, with its translation split into lines. The
 * screen also has a favorite toggle that writes through a writable DAO and a share button that
 * sends the headword and translation as plain text. onCreate opens the DAO and closes the activity
 * drawer, and onCreateView finds the views and wires the share and touch handlers.
 * onViewStateRestored then loads and binds the word, so it depends on both earlier steps.
 * onDestroy closes the DAO.
 */
package view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dictionary.DictionaryDatabase;
import dictionary.SqliteWordDao;
import dictionary.WordDao;
import me.redwan.android.app.R;
import me.redwan.android.app.activity.MainActivity;
import model.Word;
import util.WordUtils;

///
/// Shows a detail information of a Word where you can see what the meaning is, mark it as favorite or can share.
//


public class WordDetailFragment extends Fragment {


    private WordDao wordDao;

    /**
     * The hosting MainActivity; its gestureDetector receives touches on the root view, and its
     * drawer is closed on create.
     */
    private MainActivity activity;

    private ImageView favoriteButton, shareButton;

    private Handler handler = new Handler();

    //word data model
    private Word word;

    private TextView fromView, toView;


    public WordDetailFragment() {

        // Required empty public constructor
    }










    /**
     * Keeps a leading bracketed part as it is and puts each sense on its own line. For example,
     * "[n] a, b" keeps "[n]", leaves " a, b", and splits on commas into "a" and "b", giving
     * "[n]\na\nb".
     */
    private String formatMeaning(String translation) {

        StringBuilder builder = new StringBuilder();

        if (translation.contains("[")) {

            // If there is a "[" but no "]", indexOf returns -1 and index becomes 0, so nothing is
            // prefixed and the whole text is split.
            int index = translation.indexOf("]") + 1;
            builder.append(translation.substring(0, index));

            translation = translation.substring(index);
        }


        // The Arabic semicolon U+061B wins when present, and commas then stay inside the senses.
        // Neither character is special in the regex that split takes.
        String separator = !translation.contains("\u061b") ? "," : "\u061b";
        String[] splits = translation.split(separator);

        for (String temp : splits) {
            // Every sense, the first included, is preceded by a newline, so text without a bracket
            // starts with an empty line.
            builder.append("\n").append(temp.trim());
        }

        return builder.toString();
    }






    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);

        Bundle arguments = getArguments();

        // A missing record_id key reads as 0.
        int recordId = arguments.getInt("record_id");

        // This relies on wordDao from onCreate and on the views from onCreateView already being set.
        word = wordDao.getWord(recordId);

        int imageResId = word.isFavorite() ? R.drawable.favorite : R.drawable.not_favorite;

        fromView.setText(word.getFrom());
        toView.setText(formatMeaning(word.getTo()));

        // Fonts are applied only while the fragment has a context, using the same Arabic-based
        // swap as the lists.
        if (getContext() != null) {

            if (WordUtils.isArabic(word.getFrom())) {

                fromView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/me_quran.ttf"));
                toView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/solaiman_lipi.ttf"));

            } else {

                fromView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/solaiman_lipi.ttf"));
                toView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "font/me_quran.ttf"));
            }
        }

        favoriteButton.setImageResource(imageResId);


        favoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Example: a favorite word flips to false locally, the old value true picks
                // removeFavorite, and the icon becomes not_favorite.
                boolean isFavorite = word.isFavorite();

                //inversely assign favorite field
                word.setFavorite(!isFavorite);

                int imageResId;

                if (isFavorite) {

                    //remove from favorite

                    wordDao.removeFavorite(word.getId());

                    imageResId = R.drawable.not_favorite;

                } else {

                    //add to favorite

                    wordDao.addFavorite(word.getId());

                    imageResId = R.drawable.favorite;
                }

                favoriteButton.setImageResource(imageResId);
            }

        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //open database
        wordDao = new SqliteWordDao(new DictionaryDatabase(getActivity()).getWritableDatabase());


        // The activity is stored for the touch handler and used right away to close the drawer.
        activity = (MainActivity) getActivity();

        activity.closeDrawer();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_word_detail, null);


        fromView = rootView.findViewById(R.id.from);
        toView = rootView.findViewById(R.id.to);
        favoriteButton = rootView.findViewById(R.id.favorite);

        shareButton = rootView.findViewById(R.id.share);


        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent sendIntent = new Intent();

                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // Shares the text as displayed, so the translation arrives in formatMeaning's
                // line-split form.
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        fromView.getText() + "\n" + toView.getText()
                );

                startActivity(Intent.createChooser(
                        sendIntent,
                        "Share using"
                ));
            }

        });


        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Touches on this view go to the activity's gesture detector, and its return value
                // decides whether the event is consumed.
                return activity.gestureDetector.onTouchEvent(motionEvent);
            }

        });

        return rootView;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();

        // The DAO is closed after the superclass teardown.
        wordDao.destroy();
    }

}
