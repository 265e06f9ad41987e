/*
 * Holds one shade's data, with a process-wide unique id taken from a shared counter at
 * construction. One constructor takes a URL and a colour, the other an id and a URL, so either the
 * id is null or the colour is 0, depending on which one is used. Selection, name, flag and
 * availability can be changed later, and availability starts as true.
 */
package fr.valnodor.aoc2.ui.custom.shadeselector;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A shade of the selector: an image (swatch URL) or, without one, a plain RGB colour.
 */
public class ShadeItem {

    /**
     * Static and atomic, so items created on different threads still get different ids; the first
     * id is 0.
     */
    private static final AtomicLong NEXT_UNIQUE_ID = new AtomicLong();

    /** Given once per item, so the adapter's stable ids stay distinct and constant. */
    private final long uniqueId = NEXT_UNIQUE_ID.getAndIncrement();

    private String id;
    private String shadeUrl;
    private int shadeColor;
    private boolean selected;
    private String shadeName;
    private boolean hasFlag;
    private boolean available = true;

    /**
     * The id stays null for items built with this constructor.
     */
    public ShadeItem(String shadeUrl, boolean selected, int shadeColor) {
        this.shadeUrl = shadeUrl;
        this.selected = selected;
        this.shadeColor = shadeColor;
    }

    /**
     * shadeColor stays 0 here. Because the third argument is a String, this constructor is chosen
     * rather than the colour one.
     */
    public ShadeItem(String id, boolean selected, String shadeUrl) {
        this.id = id;
        this.selected = selected;
        this.shadeUrl = shadeUrl;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public String getId() {
        return id;
    }

    public String getShadeUrl() {
        return shadeUrl;
    }

    public int getShadeColor() {
        return shadeColor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getShadeName() {
        return shadeName;
    }

    public void setShadeName(String shadeName) {
        this.shadeName = shadeName;
    }

    /**
     * hasFlag and getHasFlag read the same field, as do isAvailable and getAvailable.
     */
    public boolean hasFlag() {
        return hasFlag;
    }

    public boolean getHasFlag() {
        return hasFlag;
    }

    public void setHasFlag(boolean hasFlag) {
        this.hasFlag = hasFlag;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
