/*
 * Holds one dictionary entry; id, from and to are fixed at construction, and only the favorite
 * flag can change afterwards.
 */
package model;

/**
 * A dictionary entry: the word, its translation and whether the user marked it as favorite.
 */
public class Word {

    private int id;

    private String from;

    private String to;

    private boolean favorite;


    public Word(int id, String from, String to, boolean favorite) {

        this.id = id;
        this.from = from;
        this.to = to;
        this.favorite = favorite;
    }


    public int getId() {

        return id;
    }


    public String getFrom() {

        return from;
    }


    public String getTo() {

        return to;
    }


    public boolean isFavorite() {

        return favorite;
    }


    /**
     * Changes only this object's flag, not any stored copy.
     */
    public void setFavorite(boolean favorite) {

        this.favorite = favorite;
    }
}
