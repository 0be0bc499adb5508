/*
 * Callback through which a screen reports the word the user chose.
 */
package listener;

/**
 * Told when the user picks a word to see in detail.
 */
public interface WordSelectListener {

    void onWordSelected(int wordId);
}
