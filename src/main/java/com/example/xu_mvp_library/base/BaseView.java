package com.example.xu_mvp_library.base;

import android.content.Context;

/**
 * What every MVP view hands its presenter: the context it runs in, which may be null.
 */
public interface BaseView {
    Context getContext();
}
