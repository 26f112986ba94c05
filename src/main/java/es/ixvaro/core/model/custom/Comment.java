/*
 * Read-only comment record holding the text, the creation date as a string, the author id and an
 * is_author flag, each exposed through a getter named after its field.
 */
package es.ixvaro.core.model.custom;

public class Comment {

    private String comment;
    private String creation_date;
    private long author_id;
    private boolean is_author;

    public String getComment() {
        return comment;
    }

    public String getCreation_date() {
        return creation_date;
    }

    public long getAuthor_id() {
        return author_id;
    }

    public boolean isIs_author() {
        return is_author;
    }
}
