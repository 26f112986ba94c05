/*
 * Extends Poll with a list of Question objects, so one object carries both a poll's header fields
 * and its questions. The full constructor fills the inherited fields through Poll's setters.
 */
package es.ixvaro.honduras.models;

import es.ixvaro.core.model.Owner;
import es.ixvaro.core.model.Question;

import java.io.Serializable;
import java.util.ArrayList;

public class PollDescription extends Poll implements Serializable{
    /**
     * Serializing this object needs each Question in the list to be serializable.
     */
    private ArrayList<Question> questions;

    /**
     * The poll fields go to the inherited setters, and questions is stored here.
     */
    public PollDescription(String encr_id, ArrayList<String> tags_array, long id,
                           String title, String description,
                           boolean active, boolean results_after_vote,
                           boolean public_results, boolean multiple_answer,
                           String date_created, String date_opened, String date_closed,
                           long nr_votes, Owner owner,
                           ArrayList<Question> questions){
        setEncr_id(encr_id);
        setTags_array(tags_array);
        setId(id);
        setTitle(title);
        setDescription(description);
        setActive(active);
        setResults_after_vote(results_after_vote);
        setPublic_results(public_results);
        setMultiple_answer(multiple_answer);
        setDate_created(date_created);
        setDate_opened(date_opened);
        setDate_closed(date_closed);
        setNr_votes(nr_votes);
        setOwner(owner);
        this.questions = questions;
    }

    /**
     * Leaves every field at its default, questions included: null references, false flags and zero
     * numbers.
     */
    public PollDescription()
    {}


    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    /**
     * Prints only the questions list. The inherited poll fields do not appear, because Poll's
     * toString is replaced, not called.
     */
    @Override
    public String toString() {
        return "\nPollDescription{" +
                "\nquestions=" + questions +
                '}';
    }
}
