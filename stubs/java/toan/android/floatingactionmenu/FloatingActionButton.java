// Stand-in for toanvc's FloatingActionButton (toan.android.floatingactionmenu), which no registry
// serves: a small working replacement written from the app's callers, built on getbase's button.
package toan.android.floatingactionmenu;

import android.content.Context;
import android.util.AttributeSet;

public class FloatingActionButton extends com.getbase.floatingactionbutton.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
