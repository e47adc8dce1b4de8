/*
 * Describes one node of a machine type tree: identity, level, parent and sort fields, seven node
 * text slots, and a child list of the same type, so a whole tree nests through children. Apart
 * from children, all fields are strings handled by plain accessors. toSearch is the only method
 * that derives a value; it joins the last four node slots into one comma-separated key. Because
 * the class is Serializable and children holds the same type, serializing a root also walks its
 * whole subtree.
 */
package com.belnoria.lightgofactory.data.api.entity;

import java.io.Serializable;
import java.util.List;

public class JxsMachineTypeEntity implements Serializable {
    private String addresstype;
    private String analyticalway;
    private String childcount;
    private String id;
    private String level;
    private String name;
    private String nodefive;
    private String nodefour;
    private String nodeone;
    private String nodeseven;
    private String nodesix;
    private String nodethree;
    private String nodetwo;
    private String parentid;
    private String parentidline;
    private String sortcode;
    private List<JxsMachineTypeEntity> children;

    public String getAddresstype() {
        return addresstype;
    }

    public String getAnalyticalway() {
        return analyticalway;
    }

    /**
     * childcount is a string stored as sent. Nothing here compares it with the size of children,
     * which stays null if never set.
     */
    public String getChildcount() {
        return childcount;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies it changes this node's
     * children.
     */
    public List<JxsMachineTypeEntity> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getNodefive() {
        return nodefive;
    }

    public String getNodefour() {
        return nodefour;
    }

    public String getNodeone() {
        return nodeone;
    }

    public String getNodeseven() {
        return nodeseven;
    }

    public String getNodesix() {
        return nodesix;
    }

    public String getNodethree() {
        return nodethree;
    }

    public String getNodetwo() {
        return nodetwo;
    }

    public String getParentid() {
        return parentid;
    }

    public String getParentidline() {
        return parentidline;
    }

    public String getSortcode() {
        return sortcode;
    }

    public void setAddresstype(String addresstype) {
        this.addresstype = addresstype;
    }

    public void setAnalyticalway(String analyticalway) {
        this.analyticalway = analyticalway;
    }

    public void setChildcount(String childcount) {
        this.childcount = childcount;
    }

    public void setChildren(List<JxsMachineTypeEntity> children) {
        this.children = children;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodefive(String nodefive) {
        this.nodefive = nodefive;
    }

    public void setNodefour(String nodefour) {
        this.nodefour = nodefour;
    }

    public void setNodeone(String nodeone) {
        this.nodeone = nodeone;
    }

    public void setNodeseven(String nodeseven) {
        this.nodeseven = nodeseven;
    }

    public void setNodesix(String nodesix) {
        this.nodesix = nodesix;
    }

    public void setNodethree(String nodethree) {
        this.nodethree = nodethree;
    }

    public void setNodetwo(String nodetwo) {
        this.nodetwo = nodetwo;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setParentidline(String parentidline) {
        this.parentidline = parentidline;
    }

    public void setSortcode(String sortcode) {
        this.sortcode = sortcode;
    }

    /**
     * 以逗号拼接 nodefour 至 nodeseven，空值以空串代替
     */
    public String toSearch() {
        // Always yields four fields separated by three commas, and a null slot becomes empty text,
        // never the text "null". For example, nodefour "A", nodefive null, nodesix "C" and
        // nodeseven null give "A,,C,". Slots one to three are never part of the key.
        return (nodefour == null ? "" : nodefour) + "," + (nodefive == null ? "" : nodefive)
                + "," + (nodesix == null ? "" : nodesix) + "," + (nodeseven == null ? "" : nodeseven);
    }
}
