/*
 * A mutable pair of long values, sortorder and count, that ResponsesRegion lists under one
 * question_order. Nothing here checks them, so zero, negative or repeated sortorder values are all
 * kept as given.
 */
package es.ixvaro.honduras.models;

public class AnswersRegion {

    private long sortorder;
    private long count;


    public AnswersRegion(long sortorder, long count) {
        this.sortorder = sortorder;
        this.count = count;
    }

    public long getSortorder() {
        return sortorder;
    }

    public void setSortorder(long sortorder) {
        this.sortorder = sortorder;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "AnswersRegion{" +
                "sortorder=" + sortorder +
                ", count=" + count +
                '}';
    }
}
