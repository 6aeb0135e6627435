package com.gardanex.bigmodelproject.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.gardanex.bigmodelproject.AppApplication;

public class MyMainRecylerview extends RecyclerView {

    public MyMainRecylerview(@NonNull Context context) {
        super(context);
    }

    public MyMainRecylerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMainRecylerview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Hides the soft keyboard whenever the list is touched
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) AppApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // True while any view in the process is bound to the input method.
        if (imm.isActive()) {
            // The keyboard is hidden for the window that holds this list. HIDE_NOT_ALWAYS leaves a
            // keyboard that was shown with SHOW_FORCED open.
            imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // The touch is still dispatched as usual, so scrolling and item clicks keep working.
        return super.dispatchTouchEvent(event);
    }
}
