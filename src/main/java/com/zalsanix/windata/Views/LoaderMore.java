/*
 * A Dialog with a small ProgressBar whose window sits at the bottom of the screen; AppTest checks
 * that Connector's LoadMore shows it while its request runs.
 */
package com.zalsanix.windata.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * The smaller loader shown at the bottom while the next page of a list loads.
 */
public class LoaderMore extends Dialog {
    public LoaderMore(Context context) {
        super(context);
        setContentView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
