package com.dramevex.gamesdk.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dramevex.gamesdk.utils.ResourceUtils;

/**
 * Dialog whose layout and views are found by name.
 */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    protected void setup(String layout) {
        setContentView(ResourceUtils.getLayoutRes(getContext(), layout));
    }

    protected void text(String id, String text) {
        ((TextView) findViewById(ResourceUtils.getWidgetRes(getContext(), id))).setText(text);
    }

    /**
     * A click on the named view dismisses the dialog, then runs r (if any).
     */
    protected void button(String id, Runnable r) {
        findViewById(ResourceUtils.getWidgetRes(getContext(), id)).setOnClickListener((View v) -> {
            dismiss();
            if (r != null) {
                r.run();
            }
        });
    }
}
