/*
 * A count and a list of Poll rows, Serializable as a whole. The count is stored as given and is
 * not derived from the size of rows.
 */
package es.ixvaro.honduras.models;

import java.io.Serializable;
import java.util.ArrayList;

public class PollList implements Serializable{
    private long count;
    private ArrayList<Poll> rows;

    public PollList(){}

    public PollList(long count, ArrayList<Poll> rows) {
        this.count = count;
        this.rows = rows;
    }

    public long getCount() {
        return count;
    }

    /**
     * Takes an int, widened into the long field, so counts beyond int range can only come through
     * the constructor.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<Poll> getRows() {
        return rows;
    }

    public void setRows(ArrayList<Poll> rows) {
        this.rows = rows;
    }

    @Override
    public String toString() {
        return "\nPollList{" +
                "\ncount=" + count +
                "\n rows=" + rows +
                '}';
    }
}
