package com.quatetro.suvichar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The About tab: the app's name and a line about it.
 */
public class AboutActivity extends Fragment
{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Passing false lets the container size the layout but leaves adding the view to the
        // fragment manager.
        return inflater.inflate(R.layout.about_layout, container, false);
    }
}
