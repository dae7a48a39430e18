/*
 * Describes one workbench grid entry, which is a category header, an application or a divider. The
 * enum carries the integer view type that getItemType passes to the adapter. The entry holds
 * either a category or a sub-application, depending on its type. setType must be called before the
 * adapter asks for the item type.
 */
package com.miveren.qixin.module.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.miveren.qixin.storage.db.entity.SubApplicationCategory;
import com.miveren.qixin.subapps.api.ISubApplication;

/**
 * 工作台类型
 *
 */
public class WorkBenchBean implements MultiItemEntity {
    public enum WorkBenchType {
        APPLICATION_CATEGORY(0),
        APPLICATION_NAME(1),
        /**
         * Codes are 0, 1 and 3; no constant uses 2.
         */
        APPLICATION_DIVIDER(3);

        private int type;

        WorkBenchType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Changes the code of the shared constant for every entry that uses it.
         */
        public void setType(int type) {
            this.type = type;
        }
    }

    private SubApplicationCategory subApplicationCategory;
    private ISubApplication subApplication;
    private WorkBenchType type;

    public void setType(WorkBenchType type) {
        this.type = type;
    }

    public ISubApplication getSubApplication() {
        return subApplication;
    }

    public void setSubApplication(ISubApplication subApplication) {
        this.subApplication = subApplication;
    }

    public SubApplicationCategory getSubApplicationCategory() {
        return subApplicationCategory;
    }

    public void setSubApplicationCategory(SubApplicationCategory subApplicationCategory) {
        this.subApplicationCategory = subApplicationCategory;
    }

    @Override
    public int getItemType() {
        return type.getType();
    }
}
