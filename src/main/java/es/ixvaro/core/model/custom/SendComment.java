/*
 * Outgoing comment body, with only a setter for its text.
 */
package es.ixvaro.core.model.custom;

public class SendComment {

    private String comment;

    public void setComment(String comment) {
        this.comment = comment;
    }
}
