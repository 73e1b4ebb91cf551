package com.gallebex.android.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView with a section index; FastScrollRecyclerViewItemDecoration draws the index
 * letters (sections) in a column starting at (sx, sy), one row of scaledHeight per letter, letters
 * scaledWidth wide, and, while showLetter is set, the current section large over the list.
 */
public class FastScrollRecyclerView extends RecyclerView {
    public float scaledWidth;
    public float scaledHeight;
    public float sx;
    public float sy;
    /**
     * An empty array rather than null, so the decoration can draw before any sections are set.
     */
    public String[] sections = new String[0];
    public String section;
    public boolean showLetter = false;

    /**
     * These are the three standard View constructors, for creating the view in code and inflating
     * it from XML.
     */
    public FastScrollRecyclerView(Context context) {
        super(context);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
