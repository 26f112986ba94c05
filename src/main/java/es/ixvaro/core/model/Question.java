/*
 * Holds a question's text with its answers as an untyped ArrayList<Object>, so callers have to
 * check each element's runtime type.
 */
package es.ixvaro.core.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable {

    private String question;
    private ArrayList<Object> answers;

    public String getQuestion() {
        return question;
    }

    public ArrayList<Object> getAnswers() {
        return answers;
    }
}
