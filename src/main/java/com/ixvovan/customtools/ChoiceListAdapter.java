/*
 * Adapts a list of strings for an adapter view, showing each row as its one-based position, a
 * period and the string.
 */
package com.ixvovan.customtools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ChoiceListAdapter extends BaseAdapter
{
    private Context context;
    private ArrayList<String> items;
    /**
     * Must inflate to a bare TextView, since getView casts the inflated root to one.
     */
    int layoutResId;

    public ChoiceListAdapter(Context context, int layoutResourceId,
            ArrayList<String> items)
    {
        this.context = context;
        this.items = items;
        this.layoutResId = layoutResourceId;
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // A recycled row is reused as is; only a missing one is inflated.
        if (view == null)
        {
            view = View.inflate(context, layoutResId, null);
        }
        TextView textView = (TextView) view;

        // Position 0 holding "Apply" shows "1. Apply".
        textView.setText((position + 1) + ". " + this.items.get(position));

        return view;
    }
}
