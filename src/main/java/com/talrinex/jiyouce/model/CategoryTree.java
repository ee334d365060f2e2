/*
 * Groups categories into a two-level tree: one root Category plus a flat list of children, with no
 * links between the children.
 */
package com.talrinex.jiyouce.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 代表一颗分类树, 由一个根节点和若干子节点组成
 */
public class CategoryTree{

    /**
     * 根
     */
    Category root;
    /**
     * 子节点
     */
    List<Category> children;

    /**
     * 添加子节点
     */
    public void addChild(Category category){
        // Appends to whatever list the constructor or setChildren put in place, with no check for
        // duplicates.
        children.add(category);
    }

    public CategoryTree(Category root){
        this.root = root;
        this.children = new ArrayList<Category>();
    }

    /**
     * 获取根节点
     */
    public Category getRoot() {
        return root;
    }



    public void setRoot(Category root) {
        this.root = root;
    }

    /**
     * 获取子节点列表
     */
    public List<Category> getChildren() {
        // Returns the live list, so changes made through it show up in the tree.
        return children;
    }



    public void setChildren(List<Category> children) {
        this.children = children;
    }


}
