/*
 * Pinch-zooms its first child between 1x and 4x and lets the user drag it while zoomed in. A touch
 * listener sets a mode from finger down and up events and passes every event to a
 * ScaleGestureDetector, whose onScale callback changes the scale. In drag or zoom mode it then
 * clamps the offsets and applies scale and offsets to the child, and the offsets saved at the last
 * lift are where the next drag resumes.
 */
package com.ixvovan.customtools;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener
{

    private ZoomMode mode = ZoomMode.NONE;

    private float scale = 1.0f;
    /**
     * Zero means no factor is recorded, so the next onScale applies its factor unconditionally.
     */
    private float lastScaleFactor = 0;

    /**
     * Touch point minus the offset saved at the last lift, so a new drag continues from that
     * offset.
     */
    private float startX = 0.f;
    private float startY = 0.f;

    private float dx = 0.f;
    private float dy = 0.f;

    private float prevdx = 0.f;
    private float prevdy = 0.f;

    private enum ZoomMode
    {
        NONE, DRAG, ZOOM
    }

    public ZoomLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupTouchListener(context);
    }

    private void applyTransform()
    {
        getContentView().setScaleX(scale);
        getContentView().setScaleY(scale);
        getContentView().setTranslationX(dx);
        getContentView().setTranslationY(dy);
    }

    /**
     * The listener handles all touches for various dragging scenarios, to be used when
     * zoomed in.
     *
     * @param context context used for the scale gesture detector
     */
    private void setupTouchListener(Context context)
    {
        final ScaleGestureDetector scaleGestureDetector = new ScaleGestureDetector(context, this);

        setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                final int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK)
                {
                case MotionEvent.ACTION_DOWN:
                    Log.i("ZoomLayout", "DOWN");
                    // Dragging starts only once zoomed beyond 1x; at 1x a down event leaves the
                    // mode unchanged.
                    if (scale > 1)
                    {
                        mode = ZoomMode.DRAG;
                        startX = event.getX() - prevdx;
                        startY = event.getY() - prevdy;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    Log.i("ZoomLayout", "UP");
                    mode = ZoomMode.NONE;
                    // Offsets are saved only when the last finger lifts, for the next ACTION_DOWN
                    // to resume from.
                    prevdx = dx;
                    prevdy = dy;
                    break;

                // Lifting one of several fingers ends zooming; dragging does not resume until a
                // fresh ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP:
                    mode = ZoomMode.NONE;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = ZoomMode.ZOOM;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == ZoomMode.DRAG)
                    {
                        // With prevdx 20 and a down at x 100, startX is 80, so moving to x 130
                        // gives dx 50.
                        dx = event.getX() - startX;
                        dy = event.getY() - startY;
                    }
                    break;
                }

                // The detector sees every event after the mode switch, so a scale change from this
                // event is clamped and applied below.
                scaleGestureDetector.onTouchEvent(event);

                if ((mode == ZoomMode.DRAG && scale >= 1) || mode == ZoomMode.ZOOM)
                {
                    getParent().requestDisallowInterceptTouchEvent(true);

                    // Half the extra width the scale adds: width 100 at scale 2 gives ((100 - 50)
                    // / 2) * 2 = 50.
                    float maxdx = ((((getContentView().getWidth()) - ((getContentView().getWidth
                            ()) / scale)) / 2) * scale);
                    float maxdy = ((((getContentView().getHeight()) - ((getContentView()
                            .getHeight()) / scale)) / 2) * scale);
                    dx = Math.min(Math.max(dx, -maxdx), maxdx);
                    dy = Math.min(Math.max(dy, -maxdy), maxdy);
                    Log.i("ZoomLayout", "Width: " + getContentView().getWidth() + ", scale " +
                                        scale + ", dx " + dx + ", max " + maxdx);
                    applyTransform();
                }

                return true;
            }
        });

    }

    // The first child, which receives the zoom and pan transforms.
    private View getContentView()
    {
        return getChildAt(0);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector)
    {
        float scaleFactor = detector.getScaleFactor();
        Log.i("ZoomLayout", "onScale" + scaleFactor);
        if (lastScaleFactor == 0
                || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor)))
        {
            // Scale 3 with factor 1.5 gives 4.5, clamped to 4.
            scale *= scaleFactor;
            scale = Math.max(1f, Math.min(scale, 4f));
            lastScaleFactor = scaleFactor;
        }
        else
        {
            // A factor of opposite sign is skipped and clears the record, so the one after it
            // applies.
            lastScaleFactor = 0;
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector)
    {
        Log.i("ZoomLayout", "onScaleBegin");
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector)
    {
        Log.i("ZoomLayout", "onScaleEnd");
    }
}
