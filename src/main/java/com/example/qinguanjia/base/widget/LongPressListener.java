/*
 * Opens the server dialog when the title view is held for more than ten seconds. onTouch stores
 * the time of the touch-down event, and on touch-up it compares that time with the current one,
 * then resets both stamps. It returns false, so the view still handles the touch itself.
 */
package com.example.qinguanjia.base.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.example.qinguanjia.R;

public class LongPressListener implements View.OnClickListener, View.OnTouchListener {
    private Activity mContext;
    private long press = 0;
    private long uplift = 0;

    public LongPressListener(Activity context)
    {
        mContext=context;
    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if(v.getId()== R.id.title){
            if (event.getAction() == MotionEvent.ACTION_UP) {
                uplift = System.currentTimeMillis();
                // For example, pressing at t and releasing at t+10001 ms opens the dialog, while a
                // release at exactly t+10000 ms does not.
                if(uplift - press > 10000){
                    // getInstance receives the Activity but keeps only its application context,
                    // and the Activity's own fragment manager shows the dialog.
                    ChangeTheServerDialogFragment.getInstance(mContext).show(mContext.getFragmentManager(),"");
                }
                uplift = 0;
                press = 0;
            }
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                press = System.currentTimeMillis();
            }
        }
        return false;
    }
}
