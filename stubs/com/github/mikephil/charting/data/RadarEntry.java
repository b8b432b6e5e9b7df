// Stand-in for com.github.mikephil.charting.data.RadarEntry (MPAndroidChart renderer): a value on one spoke.
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {

    public RadarEntry(float value) {
        super(0, value);
    }

    public RadarEntry(float value, Object data) {
        super(0, value, data);
    }

    public float getValue() {
        return getY();
    }
}
