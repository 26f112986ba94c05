// Stand-in for toanvc's FloatingActionsMenu (toan.android.floatingactionmenu), which no registry
// serves: a small working replacement written from the app's callers, built on getbase's menu
// (expand, collapse, collapseImmediately come from there). setIcon swaps the "+" of the main button.
package toan.android.floatingactionmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import com.getbase.floatingactionbutton.AddFloatingActionButton;

public class FloatingActionsMenu extends com.getbase.floatingactionbutton.FloatingActionsMenu {

    public FloatingActionsMenu(Context context) {
        super(context);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(Drawable icon) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AddFloatingActionButton) {
                // getbase draws the icon as the last layer of the main button's background.
                LayerDrawable background = (LayerDrawable) getChildAt(i).getBackground();
                background.setDrawable(background.getNumberOfLayers() - 1, icon);
            }
        }
    }
}
