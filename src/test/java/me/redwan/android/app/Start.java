/*
 * Starts the app once and prints its visible view tree. A system property picks the launcher or
 * the send intent, which goes to Screens.start, and then the content view is walked.
 */
package me.redwan.android.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app through its launcher intent, or with -Dword=TEXT as text shared from another
 * app, lets it come up and prints what its screen shows. The README's start command
 * runs it; its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {

        // Null unless the JVM was started with -Dword, which then selects the send intent.
        String word = System.getProperty("word");
        Intent intent = word == null
                ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, word);

        print(Screens.start(intent).findViewById(android.R.id.content), "");
    }


    /** The shown views as a tree, with the text of each text view. */
    private static void print(View view, String indent) {

        // A hidden view is skipped with all its children, so only what is on screen is printed.
        if (!view.isShown()) {
            return;
        }
        // A text view's text follows its class name in quotes, for example EditText "قلم".
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
