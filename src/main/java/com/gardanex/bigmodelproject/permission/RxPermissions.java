/*
 * Checks the permissions first and answers true at once when all are already held. Otherwise it
 * reuses or adds a RequestFragment that has no view, gives it a new PublishSubject and starts the
 * system request through that fragment. The fragment's result callback pushes one Boolean into the
 * subject and completes it. A PublishSubject reaches only current subscribers, so the caller has
 * to subscribe right after request returns, before the answer comes in.
 */
package com.gardanex.bigmodelproject.permission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Asks for runtime permissions through the activity and answers with one Boolean: true when every
 * permission asked for is granted.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    /**
     * The fragment acts only on results that carry this code and ignores all others.
     */
    private static final int REQUEST_CODE = 42;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        // &= keeps granted true only when every permission passes. With an empty array it stays
        // true, and just(true) is returned without asking.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        // Finding the fragment by its tag reuses the same one across calls instead of adding
        // another copy each time.
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment at once, so requestPermissions can be called on it
            // in the next lines.
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        PublishSubject<Boolean> result = PublishSubject.create();
        // Replaces any subject left from an earlier request, so only the newest caller receives
        // the next answer.
        fragment.subject = result;
        fragment.requestPermissions(permissions, REQUEST_CODE);
        return result;
    }

    /**
     * A fragment without a view that receives the activity's answer to the request.
     */
    public static class RequestFragment extends Fragment {
        PublishSubject<Boolean> subject;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array counts as denied; the system returns one when the request is
            // interrupted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (requestCode == REQUEST_CODE && subject != null) {
                // The subject is cleared before it emits, so a repeated callback finds null and
                // the answer is sent only once.
                PublishSubject<Boolean> answered = subject;
                subject = null;
                answered.onNext(granted);
                answered.onCompleted();
            }
        }
    }
}
