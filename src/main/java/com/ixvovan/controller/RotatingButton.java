/*
 * Makes a knob image turn with a finger drag. The touch listener converts each touch point to an
 * angle around the view's center, rotates the shared matrix by the change since the last point,
 * and reports small changes to the static angleListener. A layout listener waits for the view's
 * size, then scales the knob bitmap to fit and centers it. The matrix and both bitmaps are static,
 * so all instances share them. The constructor resets the matrix, and angleListener must be set
 * before the first drag.
 */
package com.ixvovan.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ixvovan.customtools.CustomViewPager;
import com.ixvovan.ventilatorapp.R;

import static java.lang.Math.PI;
import static java.lang.Math.asin;
import static java.lang.Math.hypot;

public class RotatingButton {
    private int viewWidth;
    private int viewHeight;
    private ImageView knobView;
    private static Matrix rotationMatrix;

    public static AngleListener angleListener;

    private static Bitmap scaledBitmap;
    private static Bitmap knobBitmap;

    public View rootView;

    public class RotationTouchListener implements View.OnTouchListener {
        private double lastAngle;
        private CustomViewPager viewPager;

        public RotationTouchListener() {
            viewPager = rootView.findViewById(R.id.containerrr);
        }

        /**
         * Returns the touch's angle in degrees, from 0 to 360, counterclockwise from the right of
         * the center, with y flipped so that up is positive. In a 100×100 view, the point (100,
         * 50) gives 0 and the point (50, 0) gives 90.
         */
        private double angleOf(double x, double y) {
            x -= viewWidth / 2d;
            y = viewHeight - y - viewHeight / 2d;

            switch (quadrant(x, y)) {
                case 1:
                    return asin(y / hypot(x, y)) * 180 / PI;

                case 2:
                    return 180 - asin(y / hypot(x, y)) * 180 / PI;

                case 3:
                    return 180 + (-1 * asin(y / hypot(x, y)) * 180 / PI);

                case 4:
                    return 360 + asin(y / hypot(x, y)) * 180 / PI;

                default:
                    return 0;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ViewParent parent = v.getParent();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastAngle = angleOf(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Stops the parent pager from treating the drag as a page swipe.
                    parent.requestDisallowInterceptTouchEvent(true);

                    double angle = angleOf(event.getX(), event.getY());

                    // Positive postRotate turns clockwise on screen, so using lastAngle minus
                    // angle turns the image the same way the finger moved.
                    rotate((float)(lastAngle - angle));
                    lastAngle = angle;
                    break;
            }
            return true;
        }
    }

    private void rotate(float degrees) {
        rotationMatrix.postRotate(degrees, viewWidth / 2 , viewHeight / 2);
        // Crossing 0/360 gives a jump near ±360: moving from 359 to 1 rotates by 358, which looks
        // the same as -2 but is not reported. Only steps under 15 degrees reach the listener.
        if (Math.abs(degrees) < 15) {
            notifyAngleChanged(degrees);
        }


        knobView.setImageMatrix(rotationMatrix);
    }

    public static void setAngleListener(AngleListener listener) {
        angleListener = listener;
    }

    /**
     * Points on the axes go to quadrants 1, 2 or 4, and the center counts as quadrant 1.
     */
    private static int quadrant(double x, double y) {
        if (x >= 0) {
            return y >= 0 ? 1 : 4;
        }
        return y >= 0 ? 2 : 3;
    }

    public void notifyAngleChanged(double value) {
        angleListener.onChange(value);
    }

    public interface AngleListener {
        void onChange(double delta);
    }

    public RotatingButton(View rootView) {
        this.rootView = rootView;

        // The bitmap is decoded once and reused by later instances.
        if (knobBitmap == null) {
            knobBitmap = BitmapFactory.decodeResource(this.rootView.getResources(), R.drawable.rotatingbutton);
        }

        if (rotationMatrix == null) {
            rotationMatrix = new Matrix();
        } else {
            rotationMatrix.reset();
        }

        knobView = this.rootView.findViewById(R.id.rotatingButtonId);
        knobView.setOnTouchListener(new RotationTouchListener());

        knobView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs its body once, on the first layout that gives a nonzero size; later layouts
                // change nothing.
                if (viewHeight == 0 || viewWidth == 0) {
                    viewHeight = knobView.getHeight();
                    viewWidth = knobView.getWidth();

                    Matrix matrix = new Matrix();
                    // Scales the bitmap to the smaller side of the view. A 200×300 view with a
                    // 400×400 bitmap gives scale 0.5 and a 200×200 image, centered with a
                    // translation of (0, 50).
                    matrix.postScale((float) (Math.min(viewWidth, viewHeight)) / (float) knobBitmap.getWidth(), (float) Math.min(viewWidth, viewHeight) / (float) knobBitmap.getHeight());
                    scaledBitmap = Bitmap.createBitmap(knobBitmap, 0, 0, knobBitmap.getWidth(), knobBitmap.getHeight(), matrix, false);

                    float xTranslation = viewWidth / 2 - scaledBitmap.getWidth() / 2;
                    float yTranslation = viewHeight / 2 - scaledBitmap.getHeight() / 2;

                    rotationMatrix.postTranslate(xTranslation, yTranslation);

                    knobView.setImageBitmap(scaledBitmap);
                    knobView.setImageMatrix(rotationMatrix);
                }
            }
        });
    }

}
