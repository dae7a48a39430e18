/*
 * Mutable holder for one backlog category. Its snake_case fields category_code and category_name
 * are stored and returned unchanged, with no validation.
 */
package com.miveren.qixin.service.network.model;

/**
 * 待办分类（category_list 中的一项）
 */
public class BacklogCategoryVo {

    private String category_code;

    private String category_name;

    public String getCategory_code() {
        return category_code;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
