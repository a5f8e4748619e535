// Stand-in for MPAndroidChart's old API: com.github.mikephil.charting.data.DataSet (entries and colours; the label is not drawn).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;

public class DataSet<T extends Entry> {

    private ArrayList<T> mYVals;
    private ArrayList<Integer> mColors = new ArrayList<Integer>();

    public DataSet(ArrayList<T> yVals, String label) {
        mYVals = yVals;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public ArrayList<T> getYVals() {
        return mYVals;
    }

    public void setColor(int color) {
        mColors = new ArrayList<Integer>();
        mColors.add(color);
    }

    public void setColors(ArrayList<Integer> colors) {
        mColors = colors;
    }

    /** The colour for the entry at index, the list repeating when it is shorter. */
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }
}
