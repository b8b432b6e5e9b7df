/*
 * Holds the normalViewPr settings: two splitter bar states, three flags, and the restoredLeft and
 * restoredTop child objects. The reader constructor reads the attributes from the current start
 * element. It then walks events, replacing a child whenever that child's start element appears,
 * until the normalViewPr end element in Util.P. toString writes only the attributes that differ
 * from the field defaults, and it drops a child whose text equals that child's empty form, so a
 * default instance yields an element with no attributes and no children. clone copies the enum and
 * flag values and clones both children.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Describes the Normal View properties as currently specified for a presentation. These properties define the visual differences
 * between this view and the various alternative views available: Outline View, Slide View, Notes View and others.
 */
public class NormalViewProperties {
    /**
     * Starts as a default instance rather than null, so toString can call toString on it without a
     * check. The parser replaces it only when a restoredLeft element is present.
     */
    private NormalViewRestoredLeftProperties restoredLeft = new NormalViewRestoredLeftProperties();
    private NormalViewRestoredTopProperties restoredTop = new NormalViewRestoredTopProperties();
    /**
     * NONE is the default, and toString omits either bar state while it equals NONE.
     */
    private SplitterBarState horizontalSplitterBarState = SplitterBarState.NONE;
    private boolean preferSingleView;
    /**
     * The only flag that defaults to true; toString writes it only when false, as "0".
     */
    private boolean showOutlineIcons = true;
    private boolean snapVerticalSplitter;
    private SplitterBarState verticalSplitterBarState = SplitterBarState.NONE;

    public NormalViewProperties() {

    }

    NormalViewProperties(InternalXMLStreamReader reader) throws XMLStreamException {
        parseElement(reader);
    }

    /**
     * Attributes must be read before the loop, because next() moves the reader off the start
     * element. Absent or empty attributes keep the field defaults (showOutlineIcons true, the other
     * flags false, SplitterBarState.NONE).
     */
    private void parseElement(InternalXMLStreamReader reader) throws XMLStreamException {
        String horizontalSplitterBarStateStr = reader.get().getAttributeValue(null, "horzBarState");
        String preferSingleViewStr = reader.get().getAttributeValue(null, "preferSingleView");
        String showOutlineIconsStr = reader.get().getAttributeValue(null, "showOutlineIcons");
        String snapVerticalSplitterStr = reader.get().getAttributeValue(null, "snapVertSplitter");
        String verticalSplitterBarStateStr = reader.get().getAttributeValue(null, "vertBarState");

        if (horizontalSplitterBarStateStr != null && horizontalSplitterBarStateStr.length() > 0) {
            horizontalSplitterBarState = PresentationEnumUtil.parseSplitterBarState(horizontalSplitterBarStateStr);
        }

        if (preferSingleViewStr != null && preferSingleViewStr.length() > 0) {
            preferSingleView = PresentationEnumUtil.parseBoolean(preferSingleViewStr);
        }

        if (showOutlineIconsStr != null && showOutlineIconsStr.length() > 0) {
            showOutlineIcons = PresentationEnumUtil.parseBoolean(showOutlineIconsStr);
        }

        if (snapVerticalSplitterStr != null && snapVerticalSplitterStr.length() > 0) {
            snapVerticalSplitter = PresentationEnumUtil.parseBoolean(snapVerticalSplitterStr);
        }

        if (verticalSplitterBarStateStr != null && verticalSplitterBarStateStr.length() > 0) {
            verticalSplitterBarState = PresentationEnumUtil.parseSplitterBarState(verticalSplitterBarStateStr);
        }

        // Each child constructor reads until its own end element, so the next() below moves past
        // that end tag. The end tag's name differs from normalViewPr, so the exit test does not
        // fire on it.
        while (true) {
            if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("restoredLeft") && reader.get().getNamespaceURI().equals(Util.P)) {
                restoredLeft = new NormalViewRestoredLeftProperties(reader);
            } else if (reader.get().isStartElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("restoredTop") && reader.get().getNamespaceURI().equals(Util.P)) {
                restoredTop = new NormalViewRestoredTopProperties(reader);
            }

            // Returns with the reader on the normalViewPr end element; the caller advances past
            // it.
            if (reader.get().isEndElement() && reader.get().getLocalName() != null && reader.get().getNamespaceURI() != null && reader.get().getLocalName().equals("normalViewPr") && reader.get().getNamespaceURI().equals(Util.P)) {
                return;
            }

            reader.get().next();
        }
    }

    /**
     * The enum and boolean fields are copied by value. The children are cloned so the copy does
     * not share them, and a child left null keeps the copy's default instance.
     */
    @Override
    public NormalViewProperties clone() {
        NormalViewProperties normalView = new NormalViewProperties();

        if (restoredLeft != null) {
            normalView.restoredLeft = restoredLeft.clone();
        }

        if (restoredTop != null) {
            normalView.restoredTop = restoredTop.clone();
        }

        normalView.horizontalSplitterBarState = horizontalSplitterBarState;
        normalView.preferSingleView = preferSingleView;
        normalView.showOutlineIcons = showOutlineIcons;
        normalView.snapVerticalSplitter = snapVerticalSplitter;
        normalView.verticalSplitterBarState = verticalSplitterBarState;

        return normalView;
    }

    @Override
    public String toString() {
        String str = "";

        // Each attribute is emitted only when it differs from its default, in a fixed order:
        // showOutlineIcons, snapVertSplitter, vertBarState, horzBarState, preferSingleView. This
        // order does not depend on the input order.
        if (!showOutlineIcons) {
            str += " showOutlineIcons=\"0\"";
        }

        if (snapVerticalSplitter) {
            str += " snapVertSplitter=\"1\"";
        }

        if (verticalSplitterBarState != SplitterBarState.NONE) {
            str += " vertBarState=\"" + PresentationEnumUtil.formatSplitterBarState(verticalSplitterBarState) + "\"";
        }

        if (horizontalSplitterBarState != SplitterBarState.NONE) {
            str += " horzBarState=\"" + PresentationEnumUtil.formatSplitterBarState(horizontalSplitterBarState) + "\"";
        }

        if (preferSingleView) {
            str += " preferSingleView=\"1\"";
        }

        String tmp = "<p:normalViewPr" + str + ">";

        String tmpRestoredLeft = restoredLeft.toString();

        // A child whose text equals its empty form is left out. For example, a default
        // restoredLeft (size -1, autoAdjust true) gives "<p:restoredLeft/>" and is skipped.
        if (!NormalViewRestoredLeftProperties.isEmpty(tmpRestoredLeft)) {
            tmp += tmpRestoredLeft;
        }

        String tmpRestoredTop = restoredTop.toString();

        if (!NormalViewRestoredTopProperties.isEmpty(tmpRestoredTop)) {
            tmp += tmpRestoredTop;
        }

        tmp += "</p:normalViewPr>";

        return tmp;
    }

    /**
     * True only for the exact text that toString produces when every field holds its default and
     * both children are empty. Any written attribute or child makes it false.
     */
    static boolean isEmpty(String str) {
        if (str.equals("<p:normalViewPr></p:normalViewPr>")) {
            return true;
        }

        return false;
    }

    /**
     * Returns the live child, so changes made through it affect this instance's output.
     */
    public NormalViewRestoredLeftProperties getRestoredLeft() {
        return restoredLeft;
    }

    public NormalViewRestoredTopProperties getRestoredTop() {
        return restoredTop;
    }

    public SplitterBarState getHorizontalSplitterBarState() {
        return horizontalSplitterBarState;
    }

    public void setHorizontalSplitterBarState(SplitterBarState horizontalSplitterBarState) {
        this.horizontalSplitterBarState = horizontalSplitterBarState;
    }

    public boolean isPreferSingleView() {
        return preferSingleView;
    }

    public void setPreferSingleView(boolean preferSingleView) {
        this.preferSingleView = preferSingleView;
    }

    public boolean isShowOutlineIcons() {
        return showOutlineIcons;
    }

    public void setShowOutlineIcons(boolean showOutlineIcons) {
        this.showOutlineIcons = showOutlineIcons;
    }

    public boolean isSnapVerticalSplitter() {
        return snapVerticalSplitter;
    }

    public void setSnapVerticalSplitter(boolean snapVerticalSplitter) {
        this.snapVerticalSplitter = snapVerticalSplitter;
    }

    public SplitterBarState getVerticalSplitterBarState() {
        return verticalSplitterBarState;
    }

    public void setVerticalSplitterBarState(SplitterBarState verticalSplitterBarState) {
        this.verticalSplitterBarState = verticalSplitterBarState;
    }
}
