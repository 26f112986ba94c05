/*
 * Pairs a long sortorder with a string value, and Responses wraps one of these under a
 * question_order. No field is checked, so value may be null and sortorder may be any long.
 */
package es.ixvaro.honduras.models;

public class Response {

    private long sortorder;
    private String value;

    public Response(long sortorder, String value) {
        this.sortorder = sortorder;
        this.value = value;
    }

    public long getSortorder() {
        return sortorder;
    }

    public void setSortorder(long sortorder) {
        this.sortorder = sortorder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Response{" +
                "sortorder=" + sortorder +
                ", value='" + value + '\'' +
                '}';
    }
}
