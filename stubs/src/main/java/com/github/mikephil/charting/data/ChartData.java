// Stand-in for MPAndroidChart's old API: com.github.mikephil.charting.data.ChartData (x labels and data sets).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class ChartData<T extends DataSet<? extends Entry>> {

    private ArrayList<String> mXVals;
    private ArrayList<T> mDataSets;

    public ChartData(ArrayList<String> xVals, ArrayList<T> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public ArrayList<String> getXVals() {
        return mXVals;
    }

    public ArrayList<T> getDataSets() {
        return mDataSets;
    }
}
