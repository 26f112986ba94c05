/*
 * Carries one poll: identifiers, title and description, four boolean settings, three date strings,
 * a vote count and an Owner, each with a plain getter and setter and no checks. PollDescription
 * extends it with questions, and PollList holds a list of them. Being Serializable, a Poll can
 * only be written out if the Owner and tags list it holds are serializable too. With no declared
 * serialVersionUID, one is computed from the class, so changing its fields stops older serialized
 * Polls from being read back.
 */
package es.ixvaro.honduras.models;

import es.ixvaro.core.model.Owner;

import java.io.Serializable;
import java.util.ArrayList;

public class Poll implements Serializable{
    private String encr_id;
    /**
     * May be null. The getter and setter hand over the list itself, so changes made through either
     * reach this poll.
     */
    private ArrayList<String> tags_array;
    private long id;
    private String title;
    private String description;
    private boolean active;
    private boolean results_after_vote;
    private boolean public_results;
    private boolean multiple_answer;
    /**
     * The three dates are kept as raw strings and are never parsed or validated here.
     */
    private String date_created;
    private String date_opened;
    private String date_closed;
    private long nr_votes;
    private Owner owner;

    public String getEncr_id() {
        return encr_id;
    }

    public void setEncr_id(String encr_id) {
        this.encr_id = encr_id;
    }

    public ArrayList<String> getTags_array() {
        return tags_array;
    }

    public void setTags_array(ArrayList<String> tags_array) {
        this.tags_array = tags_array;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isResults_after_vote() {
        return results_after_vote;
    }

    public void setResults_after_vote(boolean results_after_vote) {
        this.results_after_vote = results_after_vote;
    }

    public boolean isPublic_results() {
        return public_results;
    }

    public void setPublic_results(boolean public_results) {
        this.public_results = public_results;
    }

    public boolean isMultiple_answer() {
        return multiple_answer;
    }

    public void setMultiple_answer(boolean multiple_answer) {
        this.multiple_answer = multiple_answer;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getDate_opened() {
        return date_opened;
    }

    public void setDate_opened(String date_opened) {
        this.date_opened = date_opened;
    }

    public String getDate_closed() {
        return date_closed;
    }

    public void setDate_closed(String date_closed) {
        this.date_closed = date_closed;
    }

    public long getNr_votes() {
        return nr_votes;
    }

    public void setNr_votes(long nr_votes) {
        this.nr_votes = nr_votes;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        // Each field starts on its own line after a leading line break. tags_array and owner print
        // through their own toString.
        return "\nPoll{" +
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
