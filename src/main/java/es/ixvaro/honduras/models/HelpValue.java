package es.ixvaro.honduras.models;

import android.graphics.drawable.Drawable;

/**
 * One help row: a category icon and its name.
 */
public class HelpValue {

    /**
     * Both fields are set once in the constructor and have no setters.
     */
    private Drawable icon;
    private String text;

    public HelpValue(Drawable icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
