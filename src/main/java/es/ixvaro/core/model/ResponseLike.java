/*
 * Read-only pair of like and dislike counts, both stored as int.
 */
package es.ixvaro.core.model;

public class ResponseLike {

    private int likes;
    private int dislikes;

    public int getLikes() {
        return likes;
    }

    public int getDislikes() {
        return dislikes;
    }

}
