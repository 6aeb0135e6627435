package com.gardanex.bigmodelproject.util;

import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Typewriter effect. All state is static, so a new instance overwrites the fields of any animation
 * still running, and that animation stops at its next character.
 */
public  class TiaoZiUtil {
    private  static String s;
    private static  LinearLayoutManager linearLayoutManager;
    private static long time;
    private static EditText tv;
    private  static int size;
    // Counts the typewriters started; a thread of an earlier one ends when it sees a newer count.
    private static volatile int generation;
    public TiaoZiUtil(EditText tv1, String s1, long time1, RecyclerView re, int i, LinearLayoutManager linearLayoutManager1) {
        generation++;
        tv=tv1;
        s=s1;
        time=time1;
        length=s.length();
        startTv(n);
        recyclerView=re;
        size=i;
        linearLayoutManager=linearLayoutManager1;
    }
    static int n=0;
    private static int length=0;
    private static RecyclerView recyclerView;
    private static int nn=0;
    // Shows the first n1 characters, then schedules the next character after a delay
    public static void startTv(int n1){
        final int started = generation;
        new Thread(new Runnable() {
            @Override
            public void run() {
                  try {
                      // n1 must stay within 0..length; the last frame shows the full text.
                      final String stv = s.substring(0, n1);
                      tv.post(new Runnable() {
                          @Override
                          public void run() {
                              tv.setText(stv);
                              // Scrolls to the last item at 0, 23, 46… characters, so the empty
                              // first frame also scrolls.
                              if (stv.length()%23==0){
                                  linearLayoutManager.scrollToPositionWithOffset(size-1,Integer.MIN_VALUE);
                              }
                          }
                      });
                      // Each character waits time ms, and each one starts a new thread.
                      Thread.sleep(time);
                      if (started != generation) {
                          return;
                      }
                      nn=n1+1;
                      if (nn<=length) {
                          startTv(nn);
                      }else {
                          tv.post(new Runnable() {
                              @Override
                              public void run() {
                                  tv.setCursorVisible(false);
                              }
                          });
                      }
                  }catch (InterruptedException e) {
                      e.printStackTrace();
                  }

            }
         }
        ).start();
    }
}
