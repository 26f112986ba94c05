/*
 * Outgoing like value; the Boolean wrapper lets it also hold null.
 */
package es.ixvaro.core.model.custom;

public class SendLike {

    private Boolean like;

    public void setLike(Boolean like) {
        this.like = like;
    }
}
