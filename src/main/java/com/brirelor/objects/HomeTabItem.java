/*
 * Mutable description of one home grid tile: identity and slot, text, logo and link, three color
 * ints with an opacity, a set of boolean display switches, and a fallback icon and label. Every
 * field is independent and set through its own setter, with no validation or derived values, so
 * callers decide how the switches combine.
 */
package com.brirelor.objects;

import android.support.v4.util.Pair;

/**
 * A tile of the home grid at a 1-based position, with its look and, for built-in tiles, a default icon and label.
 */
public class HomeTabItem {
    private String id;
    /**
     * Position is stored as given; the 1-based rule is not enforced, so 0 or negatives are
     * accepted.
     */
    private int position;
    private String label;
    private String logo;
    private String url;
    /**
     * The three colors and the opacity are plain ints, 0 until set, with no range check.
     */
    private int color1;
    private int color2;
    private int color3;
    private int opacity;
    /**
     * All boolean switches default to false and are not exclusive; several may be true at once.
     */
    private boolean isColor;
    private boolean isGhost1;
    private boolean isGhost2;
    private boolean isLogo;
    private boolean isText;
    /**
     * Support-library Pair with an Integer first and a String second; it stays null for tiles that
     * never get a default.
     */
    private Pair<Integer, String> defaultIcon;
    private String defaultLabel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getColor1() {
        return color1;
    }

    public void setColor1(int color1) {
        this.color1 = color1;
    }

    public int getColor2() {
        return color2;
    }

    public void setColor2(int color2) {
        this.color2 = color2;
    }

    public int getColor3() {
        return color3;
    }

    public void setColor3(int color3) {
        this.color3 = color3;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    /**
     * Uses the get prefix, so JavaBeans introspection names this property isColor; the other
     * boolean getters follow the same pattern.
     */
    public boolean getIsColor() {
        return isColor;
    }

    public void setIsColor(boolean isColor) {
        this.isColor = isColor;
    }

    public boolean getIsGhost1() {
        return isGhost1;
    }

    public void setIsGhost1(boolean isGhost1) {
        this.isGhost1 = isGhost1;
    }

    public boolean getIsGhost2() {
        return isGhost2;
    }

    public void setIsGhost2(boolean isGhost2) {
        this.isGhost2 = isGhost2;
    }

    public boolean getIsLogo() {
        return isLogo;
    }

    public void setIsLogo(boolean isLogo) {
        this.isLogo = isLogo;
    }

    public boolean getIsText() {
        return isText;
    }

    public void setIsText(boolean isText) {
        this.isText = isText;
    }

    public Pair<Integer, String> getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(Pair<Integer, String> defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public String getDefaultLabel() {
        return defaultLabel;
    }

    public void setDefaultLabel(String defaultLabel) {
        this.defaultLabel = defaultLabel;
    }
}
