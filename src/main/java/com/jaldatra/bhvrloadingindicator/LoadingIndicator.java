/*
 * Shows and hides a spinning progress indicator over the current Unity activity. Both public
 * methods post a shared Runnable to the UI thread. The two Runnables share the static
 * activityIndicator field: start creates and attaches the view only when the field is null and
 * then makes it visible, while stop hides, detaches and clears it. Because every change runs on
 * the UI thread, the calls take effect in the order they were posted.
 */
package com.jaldatra.bhvrloadingindicator;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

public class LoadingIndicator 
{
    /**
     * Null means no indicator is attached; non-null means the one view that start added to the
     * content.
     */
    private static ProgressBar activityIndicator = null;
    private static Runnable mUnityStartIndicatorRunnable = new Runnable() {
        public void run() {
            // A repeated show reuses the existing view, so only one indicator is added however
            // often show is called.
            if( activityIndicator == null ) {
            	activityIndicator = new ProgressBar(UnityPlayer.currentActivity.getApplicationContext(), null, android.R.attr.progressBarStyleLargeInverse);
            	activityIndicator.setIndeterminate(true);
            	activityIndicator.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
            	UnityPlayer.currentActivity.addContentView(activityIndicator, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));	
            }
            
            activityIndicator.setVisibility(View.VISIBLE);
            // Keeps the indicator above content views that were added after it.
            activityIndicator.bringToFront();
        }
    };
    
    private static Runnable mUnityStopIndicatorRunnable = new Runnable() {
        public void run() {
            // A hide without an earlier show does nothing.
            if( activityIndicator != null ) {
                activityIndicator.setVisibility(View.GONE);
                // The hidden view is detached before the reference is cleared, so the next show
                // adds a fresh view in its place.
                ((ViewGroup) activityIndicator.getParent()).removeView(activityIndicator);
                activityIndicator = null;
            }
        }
    };

    public static void ShowLoadingIndicator() {
    	UnityPlayer.currentActivity.runOnUiThread(mUnityStartIndicatorRunnable);
    }
    
    public static void HideLoadingIndicator() {
    	UnityPlayer.currentActivity.runOnUiThread(mUnityStopIndicatorRunnable);
    }
}
