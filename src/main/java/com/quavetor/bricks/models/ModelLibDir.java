/*
 * Serializable tree node for the model library directory: each node holds a name, an ID and a list
 * of child nodes of the same type, so a whole hierarchy can travel as one object.
 */
package com.quavetor.bricks.models;

import java.io.Serializable;
import java.util.List;

public class ModelLibDir implements Serializable {

    private String parentDirName;
    private String parentDirID;
    /**
     * Stores the list reference it is given, not a copy, and may be null if the constructor or
     * setter received null.
     */
    private List<ModelLibDir> childList;

    public ModelLibDir(String parentDirName, String parentDirID, List<ModelLibDir> childList) {
        this.parentDirName = parentDirName;
        this.parentDirID = parentDirID;
        this.childList = childList;
    }

    public String getParentDirName() {
        return parentDirName;
    }

    public void setParentDirName(String parentDirName) {
        this.parentDirName = parentDirName;
    }

    public String getParentDirID() {
        return parentDirID;
    }

    public void setParentDirID(String parentDirID) {
        this.parentDirID = parentDirID;
    }

    public List<ModelLibDir> getChildList() {
        return childList;
    }

    public void setChildList(List<ModelLibDir> childList) {
        this.childList = childList;
    }


}
