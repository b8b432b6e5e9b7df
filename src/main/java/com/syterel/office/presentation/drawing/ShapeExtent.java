/*
 * Holds a shape's width and height as Unit values and writes them as a p:ext element whose cx and
 * cy are converted to English Metric Units. Either size may be null and is then left out of the
 * output.
 */
package com.syterel.office.presentation.drawing;

import com.syterel.office.Unit;
import com.syterel.office.UnitType;

public class ShapeExtent 
{
    private Unit width;
    private Unit height;

    public ShapeExtent()
    {
    }

    public ShapeExtent(Unit width, Unit height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Plain longs are taken to be English Metric Units already.
     */
    public ShapeExtent(long width, long height)
    {
        this.width = new Unit(width, UnitType.ENGLISH_METRIC_UNIT);
        this.height = new Unit(height, UnitType.ENGLISH_METRIC_UNIT);
    }

    /**
     * A null size stays null in the copy; a present size is cloned, not shared.
     */
    public ShapeExtent clone()
    {
        ShapeExtent copy = new ShapeExtent();

        if (height != null)
        {
            copy.height = height.clone();
        }

        if (width != null)
        {
            copy.width = width.clone();
        }

        return copy;
    }

    /**
     * Each attribute is added only when its size is set, so having only a height gives <p:ext
     * cy="..."/> and having neither gives <p:ext/>.
     */
    public String toString()
    {
        String xml = "";

        if (this.width != null)
        {
            xml = " cx=\"" + this.width.toEnglishMetricUnit() + "\"";
        }

        if (this.height != null)
        {
            xml += " cy=\"" + this.height.toEnglishMetricUnit() + "\"";
        }

        xml = "<p:ext" + xml + "/>";

        return xml;
    }    

    public Unit getWidth() 
    {
        return width;
    }

    public void setWidth(Unit width) 
    {
        this.width = width;
    }   

    public Unit getHeight() 
    {
        return this.height;
    }

    public void setHeight(Unit height) 
    {
        this.height = height;
    }
}
