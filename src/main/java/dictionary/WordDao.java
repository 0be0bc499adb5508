package dictionary;

import model.Word;

import java.util.List;

/**
 * Looks up words and marks favorites by their row id. Callers call destroy once they are done.
 */
public interface WordDao {

    /**
     * Get all the words that is marked as favorite.
     *
     * @return List of all Favorite words.
     */
    public List<Word> getFavorites();


    /**
     * Retrieve word from the database.
     */
    public Word getWord(int id);


    /**
     * Add word to favorite.
     */
    public void addFavorite(int id);


    /**
     * Removes the given word from Favorite.
     */
    public void removeFavorite(int id);


    /**
     * Destroy the dao, closing its database.
     */
    public void destroy();


    /**
     * Given the text, it search the database and return all the possible words.
     *
     * @return A list of word objects.
     */
    public List<Word> searchWords(String searchText);


}
