/*
 * Holds one series of graph values as a plain mutable bean with no validation, marked Serializable
 * so it can be passed through Java serialization as a whole.
 */
package com.brirelor.objects.crm;

import java.io.Serializable;

public class XMLGraphData implements Serializable {

    String id;
    String columnY;
    String name;
    /**
     * Color is stored as a single int and returned as given; nothing here checks or converts it.
     */
    int color;
    String yType;
    String yTreatment;
    /**
     * Both floats default to 0 when never set, so an unset reference value cannot be told apart
     * from a real 0.
     */
    float yRefValue;
    float yValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColumnY() {
        return columnY;
    }

    public void setColumnY(String columnY) {
        this.columnY = columnY;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getyType() {
        return yType;
    }

    public void setyType(String yType) {
        this.yType = yType;
    }

    public String getyTreatment() {
        return yTreatment;
    }

    public void setyTreatment(String yTreatment) {
        this.yTreatment = yTreatment;
    }

    public float getyRefValue() {
        return yRefValue;
    }

    public void setyRefValue(float yRefValue) {
        this.yRefValue = yRefValue;
    }

    public float getyValue() {
        return yValue;
    }

    public void setyValue(float yValue) {
        this.yValue = yValue;
    }
}
