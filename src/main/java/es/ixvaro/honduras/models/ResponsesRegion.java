/*
 * Groups the AnswersRegion tallies that belong to one question_order, forming the responses list
 * of a PropertyRegion.
 */
package es.ixvaro.honduras.models;

import java.util.ArrayList;

public class ResponsesRegion {

    private long question_order;
    private ArrayList<AnswersRegion> answers;



    /**
     * The answers list is kept by reference and not sorted, so its order is whatever the caller
     * passed, not sortorder order.
     */
    public ResponsesRegion(long question_order, ArrayList<AnswersRegion> answers) {
        this.question_order = question_order;
        this.answers = answers;
    }

    public long getQuestion_order() {
        return question_order;
    }

    public void setQuestion_order(long question_order) {
        this.question_order = question_order;
    }

    public ArrayList<AnswersRegion> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<AnswersRegion> answers) {
        this.answers = answers;
    }

    @Override
    public String toString() {
        return "ResponsesRegion{" +
                "question_order=" + question_order +
                ", answers=" + answers +
                '}';
    }
}
