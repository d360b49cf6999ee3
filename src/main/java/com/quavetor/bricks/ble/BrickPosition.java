/*
 * Holds the description of one brick: counts, color, shape, a link value and a list of further
 * BrickPosition objects linked to it, so instances can form a tree. Every field is plain get/set
 * storage with no checks.
 */
package com.quavetor.bricks.ble;

import java.util.List;

public class BrickPosition {
    private int dataCounts;
    private int linkedCounts;
    private int color;
    private int shape;
    private int links;
    /**
     * Stays null unless setLinkPositions is called; neither constructor sets it.
     */
    private List<BrickPosition> linkPositions;

    public BrickPosition(){

    }

    public BrickPosition(int dataCounts, int linkedCounts, int color, int shape, int links) {
        this.dataCounts = dataCounts;
        this.linkedCounts = linkedCounts;
        this.color = color;
        this.shape = shape;
        this.links = links;
    }

    public int getDataCounts() {
        return dataCounts;
    }

    public void setDataCounts(int dataCounts) {
        this.dataCounts = dataCounts;
    }

    public int getLinkedCounts() {
        return linkedCounts;
    }

    public void setLinkedCounts(int linkedCounts) {
        this.linkedCounts = linkedCounts;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getLinks() {
        return links;
    }

    public void setLinks(int links) {
        this.links = links;
    }

    public List<BrickPosition> getLinkPositions() {
        return linkPositions;
    }

    public void setLinkPositions(List<BrickPosition> linkPositions) {
        this.linkPositions = linkPositions;
    }
}
