// Stand-in for MPAndroidChart's old API: com.github.mikephil.charting.data.PieData (one data set of slices).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieData extends ChartData<PieDataSet> {

    public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
        super(xVals, one(dataSet));
    }

    private static ArrayList<PieDataSet> one(PieDataSet dataSet) {
        ArrayList<PieDataSet> list = new ArrayList<PieDataSet>();
        list.add(dataSet);
        return list;
    }

    public PieDataSet getDataSet() {
        return getDataSets().get(0);
    }
}
