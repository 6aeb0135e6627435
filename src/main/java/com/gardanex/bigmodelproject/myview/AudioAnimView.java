/*
 * Draws eight thin red vertical bars, 5 dp apart, rightward from the view's pivot, with heights
 * cycling 12, 8, 4 dp. startAnim's timer resets the starting height and calls invalidate every 110
 * ms; stoptAnim cancels it, leaving the last frame on screen.
 */
package com.gardanex.bigmodelproject.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.example.xu_mvp_library.utils.DisplayUtils;
import com.gardanex.bigmodelproject.AppApplication;

public class AudioAnimView extends View {

    /**
     * Height in dp of the next bar; onTick and changeHeight keep it at 4, 8 or 12.
     */
    int drawHeight= 12;

    private Context context;
    private CountDownTimer timer;

    public AudioAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AudioAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AudioAnimView(Context context) {
        super(context);
        this.context=context;
    }
    Point start,end;

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if(start==null){
            Paint mPaint=new Paint();
            mPaint.setColor(Color.parseColor("#f35658"));
            mPaint.setStrokeWidth(DisplayUtils.dp2px(AppApplication.getAppContext(),1));
            // Bar i sits at pivotX + 5i dp and spans drawHeight/2 dp above and below pivotY;
            // starting from 8, the bars come out 8, 4, 12, 8, 4, 12, 8, 4 dp.
            for(int i=0;i<8;i++){
                canvas.drawLine(getPivotX()+
                                DisplayUtils.dp2px(AppApplication.getAppContext(),5)*i,getPivotY()-
                                DisplayUtils.dp2px(AppApplication.getAppContext(),drawHeight/2),
                        getPivotX()+DisplayUtils.dp2px(AppApplication.getAppContext(),5)*i,
                        getPivotY()+ DisplayUtils.dp2px(AppApplication.getAppContext(),drawHeight/2),mPaint);
                changeHeight();
            }
        }
    }

    void changeHeight(){
        if(drawHeight==12){
            drawHeight=8;
        }else if(drawHeight==8){
            drawHeight=4;
        }
        else if(drawHeight==4){
           drawHeight=12;
        }
    }

    public void startAnim(){
        // Only one timer runs. Later calls return here until stoptAnim ends it.
        if(timer!=null){
            return;
        }
        // The count length is the current wall-clock time in ms, so onFinish is not reached in
        // practice and ticks continue until stoptAnim.
        timer=new CountDownTimer(System.currentTimeMillis(), 110) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished % 3 is 0, 1 or 2, giving 4, 8 or 12; with 1000 ms left, 1000
                // % 3 = 1, so the height is 8.
                drawHeight=(int)((millisUntilFinished%3)+1)*4;
                invalidate();
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    public void stoptAnim(){
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }
}
