/*
 * Reads and writes the current user's collected and default departments in two local tables,
 * converting stored entities to OrganizationBean for callers. Every query and delete is scoped by
 * userId(); the insert methods store the entity as given.
 */
package com.miveren.qixin.module.manager.contact;

import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import com.miveren.qixin.storage.db.manager.DefaultDepartmentsDBManager;
import com.miveren.qixin.storage.db.manager.DepartmentsDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户的默认部门与收藏部门（本地）
 */
public class DepartmentsManager extends RuixinBaseModuleManager {

    public void deleteAllCollectDepartment() {
        // Removes only the current user's collected departments; default departments are
        // untouched.
        DepartmentsDBManager.getInstance(mContext).removeAllCollectDeptByUser(userId());
    }

    public void deleteAllDefaultDepartment() {
        DefaultDepartmentsDBManager.getInstance(mContext).deleteAllDefaultDept(userId());
    }

    /**
     * 本地收藏部门，按排序值
     */
    public List<OrganizationBean> getCollectDepartment() {
        // Always returns a list, empty when the query yields null or no rows.
        List<OrganizationBean> beans = new ArrayList<>();
        List<DepartmentsEntity> entities = DepartmentsDBManager.getInstance(mContext).queryCollectDeptsByUser(userId());
        if (entities != null) {
            for (DepartmentsEntity entity : entities) {
                beans.add(toOrganization(entity));
            }
        }
        return beans;
    }

    /**
     * 本地默认部门
     */
    public List<OrganizationBean> getDefaultDepartment() {
        List<OrganizationBean> beans = new ArrayList<>();
        // Same null handling as getCollectDepartment.
        List<DefaultDepartmentEntity> entities = DefaultDepartmentsDBManager.getInstance(mContext).getDefaultDepts(userId());
        if (entities != null) {
            for (DefaultDepartmentEntity entity : entities) {
                beans.add(toOrganization(entity));
            }
        }
        return beans;
    }

    public void insertOrUpdateDefauleDepartment(DefaultDepartmentEntity entity) {
        // Writes the entity exactly as passed; an existing matching row is replaced.
        DefaultDepartmentsDBManager.getInstance(mContext).insertOrReplaceDefaultDept(entity);
    }

    public void insertOrUpdateDepartment(DepartmentsEntity entity) {
        DepartmentsDBManager.getInstance(mContext).insertOrReplaceCollectDept(entity);
    }

    public DepartmentsEntity queryCollectDepartment(String orgId) {
        // Argument order is orgId then userId here, but userId then orgId for default departments
        // below.
        return DepartmentsDBManager.getInstance(mContext).queryCollectDept(orgId, userId());
    }

    public DefaultDepartmentEntity queryDefauleDepartment(String orgId) {
        return DefaultDepartmentsDBManager.getInstance(mContext).queryDefaultDept(userId(), orgId);
    }

    static OrganizationBean toOrganization(DepartmentsEntity entity) {
        OrganizationBean bean = new OrganizationBean();
        bean.setOrg_id(entity.getORG_ID());
        bean.setOrg_name(entity.getORG_NAME());
        bean.setJuName(entity.getJU_NAME());
        bean.setHas_child(entity.getHAS_CHILD());
        bean.setOrderNum(entity.getOrder_num());
        return bean;
    }

    static OrganizationBean toOrganization(DefaultDepartmentEntity entity) {
        // Same copy as the other overload except orderNum, which keeps OrganizationBean's default
        // since it is not set from this entity.
        OrganizationBean bean = new OrganizationBean();
        bean.setOrg_id(entity.getORG_ID());
        bean.setOrg_name(entity.getORG_NAME());
        bean.setJuName(entity.getJU_NAME());
        bean.setHas_child(entity.getHAS_CHILD());
        return bean;
    }
}
