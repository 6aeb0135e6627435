/*
 * Adds nothing to RecyclerView: each of its three constructors passes straight to the parent, so
 * it can be built in code or inflated from a layout, with or without a default style attribute.
 */
package com.gardanex.bigmodelproject.myview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The chat's horizontal instruction bar.
 */
public class MyRecylerview extends RecyclerView {

    public MyRecylerview(@NonNull Context context) {
        super(context);
    }

    public MyRecylerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecylerview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
