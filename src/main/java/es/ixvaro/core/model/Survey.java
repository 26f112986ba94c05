/*
 * Serializable survey record holding identifiers, tags, title, description, state flags, date
 * strings, a vote count and an Owner. Only encr_id and title have getters; the other fields are
 * reachable through toString, which prints one field per line and nests the Owner's own multi-line
 * text. SurveyDescription extends it with a question list.
 */
package es.ixvaro.core.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Survey implements Serializable {

    private String encr_id;
    private ArrayList<String> tags_array;
    private long id;
    private String title;
    private String description;
    private boolean active;
    private boolean results_after_vote;
    private boolean public_results;
    private boolean multiple_answer;
    /**
     * Dates stay as raw strings; nothing in this class parses or compares them.
     */
    private String date_created;
    private String date_opened;
    private String date_closed;
    private long nr_votes;
    /**
     * Java serialization of a Survey also serializes this Owner, which is why Owner implements
     * Serializable as well.
     */
    private Owner owner;

    public String getEncr_id() {
        return encr_id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Owner is printed through its own toString.
        return "\nSurvey{" +
                "\nencr_id='" + encr_id + '\'' +
                "\n tags_array=" + tags_array +
                "\nid=" + id +
                "\n title='" + title + '\'' +
                "\n description='" + description + '\'' +
                "\n active=" + active +
                "\n results_after_vote=" + results_after_vote +
                "\n public_results=" + public_results +
                "\n multiple_answer=" + multiple_answer +
                "\n date_created='" + date_created + '\'' +
                "\n date_opened='" + date_opened + '\'' +
                "\n date_closed='" + date_closed + '\'' +
                "\n nr_votes=" + nr_votes +
                "\n owner=" + owner +
                '}';
    }
}
