/*
 * Wraps the list of LegendQuestion entries held under the color field.
 */
package es.ixvaro.core.model;

import java.util.List;

public class Legend {

    private List<LegendQuestion> color;

    public List<LegendQuestion> getColor() {
        return color;
    }
}
