/*
 * Static, stateless text helpers used both for building queries and for deciding how a query or a
 * translation is shown.
 */
package util;

/**
 * Text rules shared by the database access and the screens.
 */
public class WordUtils {

    /**
     * The table of dictionary-v3.db that holds the words.
     */
    public static String getTableName() {

        return "words";
    }


    /**
     * True for null and for text that holds only white space.
     */
    public static boolean isEmpty(CharSequence text) {

        return text == null || text.toString().trim().isEmpty();
    }


    /**
     * True when the text holds a letter of the Arabic block, U+0600 to U+06FF.
     */
    public static boolean isArabic(String text) {

        // Text must not be null. Empty text gives false, and one Arabic letter anywhere, as in "x
        // ب", is enough.
        for (int i = 0; i < text.length(); i++) {

            if (text.charAt(i) >= '\u0600' && text.charAt(i) <= '\u06ff') {

                return true;
            }
        }
        return false;
    }


    /**
     * The translation on one line, for a list row: line breaks and runs of white space become one
     * space.
     */
    public static String formatTranslation(String translation) {

        // For example, "[a]\n b,\n  c\n" becomes "[a] b, c": runs of white space collapse to one
        // space, then trim drops the space left at either end.
        return translation.replaceAll("\\s+", " ").trim();
    }
}
