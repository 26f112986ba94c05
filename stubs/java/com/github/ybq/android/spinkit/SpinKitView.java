// Stand-in for Android-SpinKit's SpinKitView (com.github.ybq:Android-SpinKit), which no registry
// serves: a small working replacement written from the app's callers. A plain indeterminate
// ProgressBar; the SpinKit_* styling attributes are not read.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        super(context);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
