package com.ixvovan.customtools;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.view.Gravity;
import android.view.View;

import com.ixvovan.ventilatorapp.R;

/**
 * Toggle for the navigation drawer icon located in the app bar Creates a callback for Drawer
 * Layout, used to update the icon when the drawer is opened/closed
 */
public class NavDrawerToggle implements DrawerLayout.DrawerListener
{

    private DrawerArrowDrawable arrowDrawable;
    private String openDescription;
    private String closeDescription;
    private AppCompatImageButton navButton;
    private DrawerLayout drawerLayout;

    /**
     * Constructor
     *
     * @param activity the activity this toggle is part of
     * @param drawerLayout the drawer layout which the toggle hooks up to
     * @param toolBar the toolbar which contains the navigation drawer button
     * @param openResource the string resource used when drawer is closed
     * @param closeResource the string resource used when drawer is open
     */
    public NavDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolBar, int
            openResource, int closeResource)
    {
        this.drawerLayout = drawerLayout;

        closeDescription = activity.getString(closeResource);
        openDescription = activity.getString(openResource);

        arrowDrawable = new DrawerArrowDrawable(toolBar.getContext());
        // arrow points towards the end side
        arrowDrawable.setDirection(DrawerArrowDrawable.ARROW_DIRECTION_END);

        // Adds a separate navigation button at the toolbar's end side, matching the END gravity
        // used for the drawer throughout.
        navButton = new AppCompatImageButton(toolBar.getContext(), null, R.attr.toolbarNavigationButtonStyle);
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Gravity.END);

        toolBar.addView(navButton, lp);

        navButton.setImageDrawable(arrowDrawable);

        navButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onNavClick();
            }
        });
    }

    public void syncState()
    {
        // Sets progress to exactly 1 or 0 from drawerLayout.isDrawerOpen(Gravity.END), so the content
        // description is refreshed as well.
        setArrowProgress(drawerLayout.isDrawerOpen(Gravity.END) ? 1.f : 0f);
    }

    /**
     * Progress runs from 0 to 1. Only exactly 1 or exactly 0 updates the content description and
     * the flag passed to arrowDrawable.setVerticalMirror; values in between keep the last ones.
     */
    public void setArrowProgress(float progress)
    {
        if (progress == 1)
        {
            arrowDrawable.setVerticalMirror(true);
            navButton.setContentDescription(closeDescription);
        }
        else if (progress == 0)
        {
            arrowDrawable.setVerticalMirror(false);
            navButton.setContentDescription(openDescription);
        }

        arrowDrawable.setProgress(progress);
    }

    /**
     * Nothing to do here; the arrow is driven by the slide, open and close callbacks.
     */
    @Override
    public void onDrawerStateChanged(int i)
    {

    }

    @Override
    public void onDrawerOpened(View view)
    {
        setArrowProgress(1.0f);
    }

    @Override
    public void onDrawerSlide(View view, float v)
    {
        // Clamped to 0..1 so setArrowProgress never gets a value outside its range.
        setArrowProgress(Math.min(1f, Math.max(0, v)));
    }


    public void onNavClick()
    {
        if (drawerLayout.isDrawerOpen(Gravity.END))
        {
            drawerLayout.closeDrawer(Gravity.END);
        }
        else
        {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    public void onDrawerClosed(View view)
    {
        setArrowProgress(0.0f);
    }
}
