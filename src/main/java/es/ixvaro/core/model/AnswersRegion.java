/*
 * One entry of ResponseRegion's answers list, carrying a single count exposed read-only.
 */
package es.ixvaro.core.model;

public class AnswersRegion {

    private long count;

    public long getCount() {
        return count;
    }
}
