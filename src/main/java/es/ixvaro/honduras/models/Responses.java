/*
 * Links one Response to a question_order, and Property keeps a list of these.
 */
package es.ixvaro.honduras.models;

public class Responses {

    private long question_order;
    private Response response;

    /**
     * Stores the Response reference as given, so a null response is kept. question_order is not
     * checked against the Response's own sortorder.
     */
    public Responses(long question_order, Response response) {
        this.question_order = question_order;
        this.response = response;
    }

    public long getQuestion_order() {
        return question_order;
    }

    public void setQuestion_order(long question_order) {
        this.question_order = question_order;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "Responses{" +
                "question_order=" + question_order +
                ", response=" + response +
                '}';
    }
}
