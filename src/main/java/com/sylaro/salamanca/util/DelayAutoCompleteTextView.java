/*
 * Each filter request replaces the pending one on a Handler. Only the last request, posted 750 ms
 * after the final keystroke, reaches AutoCompleteTextView's real filtering.
 */
package com.sylaro.salamanca.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * AutoCompleteTextView that filters only after a pause in typing, so a web-backed adapter is not
 * asked on every key.
 */
public class DelayAutoCompleteTextView extends AutoCompleteTextView {
    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int AUTOCOMPLETE_DELAY = 750;

    /**
     * The Handler is built without a Looper, so it uses the looper of the thread that creates the
     * view, and the delayed filtering runs there.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This calls super directly: calling this class's performFiltering would only post the
            // message again.
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Dropping the pending message restarts the wait. For example, typing "ab" quickly filters
        // once, for "ab", and never for "a".
        handler.removeMessages(MESSAGE_TEXT_CHANGED);
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_TEXT_CHANGED, keyCode, 0, text), AUTOCOMPLETE_DELAY);
    }
}
