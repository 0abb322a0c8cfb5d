/*
 * A short toast built from a string or from a string resource. The resource constructor resolves
 * the text and delegates to the string constructor.
 */
package com.braneza.BeeFramework.view;

import android.content.Context;
import android.widget.Toast;

/**
 * Short plain text toast.
 */
public class ToastView extends Toast {
    public ToastView(Context context, String text) {
        super(context);
        setText(text);
        setDuration(LENGTH_SHORT);
    }

    public ToastView(Context context, int textResId) {
        this(context, context.getString(textResId));
    }
}
