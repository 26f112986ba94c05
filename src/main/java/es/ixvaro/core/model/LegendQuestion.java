/*
 * Pairs a question text with its legend responses; the responses list is filled from the JSON key
 * responses_array through Gson's SerializedName.
 */
package es.ixvaro.core.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LegendQuestion {

    private String text;
    @SerializedName("responses_array")
    private List<LegendResponse> responses;

    public String getText() {
        return text;
    }

    public List<LegendResponse> getResponses() {
        return responses;
    }
}
