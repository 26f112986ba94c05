package es.ixvaro.honduras.models;

import es.ixvaro.core.model.Owner;
import es.ixvaro.core.model.Question;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A poll together with its questions.
 */
public class PollDescription extends Poll implements Serializable{
    private ArrayList<Question> questions;

    /**
     * Only questions is stored; every inherited field keeps its default.
     */
    public PollDescription(String encr_id, ArrayList<String> tags_array, long id,
                           String title, String description,
                           boolean active, boolean results_after_vote,
                           boolean public_results, boolean multiple_answer,
                           String date_created, String date_opened, String date_closed,
                           long nr_votes, Owner owner,
                           ArrayList<Question> questions){
        this.questions = questions;
    }

    public PollDescription()
    {}


    public ArrayList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ArrayList<Question> questions) {
        this.questions = questions;
    }

    @Override
    public String toString() {
        return "\nPollDescription{" +
                "\nquestions=" + questions +
                '}';
    }
}
