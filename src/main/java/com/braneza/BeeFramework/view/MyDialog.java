/*
 * Builds the confirm dialog in code rather than from a layout: the message sits in a padded text
 * view, with a row of two buttons below it. The dialog wires no clicks and never dismisses itself.
 * Callers set listeners on the public positive and negative fields and close the dialog
 * themselves.
 */
package com.braneza.BeeFramework.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Confirm dialog: title, message and the positive / negative buttons the caller listens to.
 */
public class MyDialog extends Dialog {
    public Button positive;
    public Button negative;

    public MyDialog(Context context, String title, String message) {
        super(context);
        setTitle(title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        text.setPadding(24, 24, 24, 24);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        negative.setText(android.R.string.cancel);
        positive = new Button(context);
        positive.setText(android.R.string.ok);
        // A width of 0 with weight 1 makes the two buttons share the row evenly. The second button
        // gets its own copy of the params.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(negative, lp);
        buttons.addView(positive, new LinearLayout.LayoutParams(lp));
        root.addView(buttons);
        setContentView(root);
    }
}
