/*
 * A Dialog holding only a ProgressBar; AppTest checks that Connector's Start shows it while its
 * request runs.
 */
package com.zalsanix.windata.Views;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog with a progress indicator, shown while a request runs.
 */
public class Loader extends Dialog {
    public Loader(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
