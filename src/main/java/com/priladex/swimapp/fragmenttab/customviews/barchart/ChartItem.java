/*
 * Holds the data shown for one chart entry: label, unit and subtitle text, total, average and
 * maximum values, a selected flag, an arbitrary extra object and a background resource id. Numeric
 * fields start at 0, the flag at false, and the strings and extra at null until they are set.
 */
package com.priladex.swimapp.fragmenttab.customviews.barchart;

public class ChartItem {

    private String label;
    private String unit;
    private String subtitle;

    private int totalValue = 0;
    private int averageValue = 0;
    private int maxValue = 0;

    private boolean selected = false;
    /**
     * Typed as Object, so any attached data must be cast back by whoever reads it.
     */
    private Object extra;
    private int backgroundRes = 0;

    public int getAverageValue() {
        return averageValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public String getLabel() {
        return label;
    }

    public String getUnit() {
        return unit;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }
}
