/*
 * Survey subclass that adds the question list; its toString prints only the questions and leaves
 * out every inherited Survey field.
 */
package es.ixvaro.core.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SurveyDescription extends Survey implements Serializable {

    private ArrayList<Question> questions;

    public ArrayList<Question> getQuestions() {
        return questions;
    }

    @Override
    public String toString() {
        return "\nSurveyDescription{" +
                "\nquestions=" + questions +
                '}';
    }
}
