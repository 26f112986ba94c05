/*
 * Wraps the AnswersRegion list that PropertiesCountry and PropertiesProvince hold for each
 * response.
 */
package es.ixvaro.core.model;

import java.util.ArrayList;

public class ResponseRegion {

    private ArrayList<AnswersRegion> answers;

    public ArrayList<AnswersRegion> getAnswers() {
        return answers;
    }
}
