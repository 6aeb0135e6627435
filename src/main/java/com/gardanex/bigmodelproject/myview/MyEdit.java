/*
 * An AppCompatEditText whose onTouchEvent skips the base class, so the base tap handling for focus
 * and cursor placement does not run.
 */
package com.gardanex.bigmodelproject.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class MyEdit extends AppCompatEditText {
    public MyEdit(Context context) {
        super(context);
    }

    public MyEdit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEdit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Touch input is not consumed by this field
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for ACTION_DOWN means the rest of that gesture is not sent to this view,
        // leaving it to parent views.
        return false;
    }
}
