/*
 * Immutable, Serializable record for one model in a list, holding its strings exactly as passed to
 * the constructor. Getters expose the id, the name, the thumbnail address and the creation time.
 */
package com.quavetor.bricks.models;

import java.io.Serializable;

/**
 * 模型列表中的一个模型：id、名称、缩略图地址、简介和创建时间
 */
public class ModelInfos implements Serializable {

    private String id;
    private String name;
    private String smallImagePath;
    private String description;
    private String createTime;

    public ModelInfos(String id, String name, String smallImagePath, String description, String createTime) {
        this.id = id;
        this.name = name;
        this.smallImagePath = smallImagePath;
        this.description = description;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSmallImagePath() {
        return smallImagePath;
    }

    public String getCreateTime() {
        return createTime;
    }
}
