/*
 * A point written as a p:pos element. It is built from Unit coordinates or from raw longs taken as
 * English Metric Units, and toString emits x and y converted to that unit.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.Unit;
import com.syterel.office.UnitType;
import com.syterel.office.drawing.Point2D;

public class Position extends Point2D {

    public Position() {

    }

    public Position(Unit x, Unit y) {

        this.x = x;
        this.y = y;
    }

    /**
     * Raw longs are wrapped as English Metric Units unchanged, so (100, 200) stores 100 and 200 in
     * that unit.
     */
    public Position(long x, long y) {

	    this.x = new Unit(x, UnitType.ENGLISH_METRIC_UNIT);
	    this.y = new Unit(y, UnitType.ENGLISH_METRIC_UNIT);
    }

    @Override
    public Position clone() {

        // Each coordinate is cloned only if present; a null coordinate stays null in the copy.
        Position copy = new Position();

        if (x != null) {
            copy.x = x.clone();
        }

        if (y != null) {
            copy.y = y.clone();
        }

        return copy;
    }

    @Override
	public String toString() {

        String str = "";

        // A null coordinate omits its attribute; with both null the result is <p:pos/>.
        if (x != null) {
            str = " x=\"" + x.toEnglishMetricUnit() + "\"";
        }

        if (y != null) {
            str = str + " y=\"" + y.toEnglishMetricUnit() + "\"";
        }

        str = "<p:pos" + str + "/>";

        return str;
    }
}
