/*
 * Keeps a single line of text scrolling as a marquee even when the view lacks real focus: it
 * always reports itself focused and passes only focus gains, never losses, to the superclass, so
 * losing view or window focus does not stop the scroll.
 */
package com.briritec.photorecovery.custom;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ScrollableTextView extends AppCompatTextView {
    public ScrollableTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Marquee ellipsizing, a repeat limit of -1 (endless) and single-line horizontal scrolling
        // together make overlong text move sideways.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSingleLine();
        setHorizontallyScrolling(true);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
