package com.ixvovan.customtools;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Custom viewpager class, capable of turning on and off scrolling
 */
public class CustomViewPager extends ViewPager
{

    /**
     * True by default; when false, swipes never change the page.
     */
    private boolean pagingEnabled;

    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        pagingEnabled = true;
    }

    /**
     * If paging not enabled, intercepting touches is not allowed
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if (this.pagingEnabled)
        {
            return super.onInterceptTouchEvent(event);
        }

        // Not intercepting lets the children keep receiving the touches.
        return false;
    }

    /**
     * If paging not enabled, touch events are not allowed
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (this.pagingEnabled)
        {
            return super.onTouchEvent(event);
        }

        // Returning false leaves the event unconsumed.
        return false;
    }

    /**
     * Takes effect from the next touch event.
     */
    public void setPagingEnabled(boolean enabled)
    {
        this.pagingEnabled = enabled;
    }

}
