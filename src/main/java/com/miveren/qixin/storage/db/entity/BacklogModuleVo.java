/*
 * Describes one to-do module: its server id, unique code, editable name, order, selection flag,
 * owning account and platform code. It can pass between Android components as a Parcelable.
 * Equality and hashing use only the module code, and the parcel writer and the parcel constructor
 * must handle fields in the same order.
 */
package com.miveren.qixin.storage.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * description ：待办模块
 */

public class BacklogModuleVo implements Parcelable {
    /**
     * A nullable row key, written with writeValue so that a null survives a parcel round trip.
     */
    private Long tableId;

    /**
     * 待办后台返回的模块ID
     */
    private String module_id;

    /**
     * 模块code（模块唯一）
     */
    private String module_code;

    /**
     * 模块名称（可以修改）
     * 待审核、待办请假
     */
    private String module_name;

    /**
     * 模块排序
     */
    private String module_order;

    /**
     * 模块是否选中
     */
    private boolean isSelected;

    /**
     * 账号
     */
    private String account;

    /**
     * 平台code
     */
    private String platform_Code;

    public BacklogModuleVo(Long tableId, String module_id, String module_code,
                           String module_name, String module_order, boolean isSelected,
                           String account, String platform_Code) {
        this.tableId = tableId;
        this.module_id = module_id;
        this.module_code = module_code;
        this.module_name = module_name;
        this.module_order = module_order;
        this.isSelected = isSelected;
        this.account = account;
        this.platform_Code = platform_Code;
    }

    public BacklogModuleVo() {
    }

    public Long getTableId() {
        return tableId;
    }

    public void setTableId(Long tableId) {
        this.tableId = tableId;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getModule_code() {
        return module_code;
    }

    public void setModule_code(String module_code) {
        this.module_code = module_code;
    }

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getModule_order() {
        return module_order;
    }

    public void setModule_order(String module_order) {
        this.module_order = module_order;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPlatform_Code() {
        return platform_Code;
    }

    public void setPlatform_Code(String platform_Code) {
        this.platform_Code = platform_Code;
    }

    /**
     * Two modules are equal only when their module codes are equal or both codes are null. All
     * other fields are ignored, so modules from different accounts that share a code collapse into
     * one entry of a HashSet.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof BacklogModuleVo){
            String otherCode = ((BacklogModuleVo) obj).getModule_code();
            return module_code == null ? otherCode == null : module_code.equals(otherCode);
        }
        return false;
    }

    /**
     * Hashes only module_code, giving 0 for a null code, so objects that are equal always share a
     * hash.
     */
    @Override
    public int hashCode() {
        return module_code == null ? 0 : module_code.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields back one for one in this order. Adding,
        // removing or reordering a field here needs the same change there, or every later field is
        // read from the wrong slot.
        dest.writeValue(this.tableId);
        dest.writeString(this.module_id);
        dest.writeString(this.module_code);
        dest.writeString(this.module_name);
        dest.writeString(this.module_order);
        // The flag is stored as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.account);
        dest.writeString(this.platform_Code);
    }

    protected BacklogModuleVo(Parcel in) {
        // readValue pairs with the writeValue call and returns null when a null key was written.
        this.tableId = (Long) in.readValue(Long.class.getClassLoader());
        this.module_id = in.readString();
        this.module_code = in.readString();
        this.module_name = in.readString();
        this.module_order = in.readString();
        this.isSelected = in.readByte() != 0;
        this.account = in.readString();
        this.platform_Code = in.readString();
    }

    /**
     * Parcelable requires this: createFromParcel rebuilds an object through the protected Parcel
     * constructor, and newArray sizes arrays of this type.
     */
    public static final Parcelable.Creator<BacklogModuleVo> CREATOR = new Parcelable.Creator<BacklogModuleVo>() {
        @Override
        public BacklogModuleVo createFromParcel(Parcel source) {
            return new BacklogModuleVo(source);
        }

        @Override
        public BacklogModuleVo[] newArray(int size) {
            return new BacklogModuleVo[size];
        }
    };
}
