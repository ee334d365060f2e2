/*
 * Models one category with a name, an ID and a parent ID, built either from plain values or from a
 * JSON object.
 */
package com.talrinex.jiyouce.model;

import org.json.JSONObject;

/**
 * 代表一个分类
 */
public class Category {
    /**
     * 分类名称
     */
    private String className;
    /**
     * 分类ID
     */
    private String classId;
    /**
    * 父ID
    * */
    private String parentId;

    /**
     * Leaves parentId null; only the JSON constructor sets it.
     */
    public Category(String className, String classId){
        this.className = className;
        this.classId = classId;
    }

    /**
     * Reads "ClassID", "ClassName", then "ParentID". The first failing key stops the rest, and the
     * exception is printed rather than thrown, so a half-filled Category can result.
     */
    public Category(JSONObject jsonObject) {
        try{
            classId = jsonObject.getString("ClassID");
            className = jsonObject.getString("ClassName");
            parentId = jsonObject.getString("ParentID");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getParentId() {
        return parentId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }
}
