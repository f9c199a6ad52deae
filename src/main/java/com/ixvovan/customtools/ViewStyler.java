/*
 * Groups static view-styling calls. At present there is only background replacement, which needs
 * no instance.
 */
package com.ixvovan.customtools;

import android.view.View;

/**
 * Styling helpers shared by the exercise screens.
 */
public class ViewStyler
{
    /**
     * Sets the given drawable resource as the view's background.
     */
    public static void applyBackground(View view, int drawableRes)
    {
        view.setBackgroundResource(drawableRes);
    }
}
