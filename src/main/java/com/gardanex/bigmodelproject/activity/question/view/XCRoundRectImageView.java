/*
 * Clips every draw to a rounded rectangle that covers the whole view, with a 6 dp radius, and then
 * lets the ImageView draw inside that clip.
 */
package com.gardanex.bigmodelproject.activity.question.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.example.xu_mvp_library.utils.DisplayUtils;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners.
 */
public class XCRoundRectImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = DisplayUtils.dp2px(getContext(), 6);
        rect.set(0, 0, getWidth(), getHeight());
        // The path and rect are reused on each draw; reset clears the previous shape before the
        // rectangle for the current size is added.
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The clip has to come before super.onDraw, or the picture is drawn without rounded
        // corners.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
