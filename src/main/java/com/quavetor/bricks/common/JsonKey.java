/*
 * Gathers the JSON key names as string constants, ordered alphabetically by constant name, so a
 * key can be named by field instead of repeating the literal text.
 */
package com.quavetor.bricks.common;

public class JsonKey {

    public static final String JSON_BIG_PATH = "bigPath";
    public static final String JSON_CHILDREN = "children";
    public static final String JSON_CREATE_TIME = "createTime";
    /**
     * JSON_DATAS and JSON_INFO hold the same text info, so both name one JSON field; editing only
     * one value would split them into two different keys.
     */
    public static final String JSON_DATAS = "info";
    public static final String JSON_DESCRIPTION = "description";
    public static final String JSON_ENAME = "enName";
    public static final String JSON_FILE_EXE = "fileExt";
    public static final String JSON_FILE_NAME = "fileName";
    public static final String JSON_FILE_SIZE = "fileSize";
    public static final String JSON_ID = "id";
    public static final String JSON_INFO = "info";
    public static final String JSON_MANUFACTURERNAME = "manufacturerName";
    public static final String JSON_MODEL_FILES = "modelFiles";
    public static final String JSON_MODEL_IMAGE = "modelImages";
    public static final String JSON_MODEL_TYPES = "modelTypes";
    public static final String JSON_MSG = "msg";
    public static final String JSON_NAME = "name";
    public static final String JSON_PAGE = "page";
    public static final String JSON_PATH = "path";
    public static final String JSON_ROWS = "rows";
    public static final String JSON_SMALL_IMAGE_PATH = "smallImagePath";
    public static final String JSON_STATESTR = "stateStr";
    public static final String JSON_SUCCESS_KEY = "success";
    public static final String JSON_TYPE_NAME = "typeName";
    public static final String JSON_UPLOAD_TIME = "uploadTime";

}
