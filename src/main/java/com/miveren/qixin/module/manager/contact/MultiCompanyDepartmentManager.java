/*
 * Keeps the signed-in user's per-company default departments and the major company's collected
 * departments in local tables, refreshing both from the contact API.
 * fetchRemoteMultiCompanyDepartment first replaces the default departments and sets their major
 * flags. It then looks up the major default department and stores the collected departments under
 * its ORG_ID, the same key localMultiCoCollectDepts reads them back by. mMajorCompanyId is shared
 * state: it can be set directly, filled lazily from UserMultiCompanyManager, taken from a server
 * major flag, or reset by updateDefaultDepartmentMajor, and every major lookup goes through it.
 */
package com.miveren.qixin.module.manager.contact;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.UserMultiCompanyManager;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.service.aidl.bean.OrganizationBean;
import com.miveren.qixin.storage.db.entity.DefaultDepartmentEntity;
import com.miveren.qixin.storage.db.entity.DepartmentsEntity;
import com.miveren.qixin.storage.db.manager.DefaultDepartmentsDBManager;
import com.miveren.qixin.storage.db.manager.DepartmentsDBManager;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 多公司下的部门：每个单位一个默认部门（主单位的标为 major），
 * 主单位的常用部门以主单位默认部门的机构ID作为其单位ID保存
 */
public class MultiCompanyDepartmentManager extends RuixinBaseModuleManager {

    /**
     * Cached major company ID. Once it is non-null, majorCompanyId no longer consults
     * UserMultiCompanyManager.
     */
    private String mMajorCompanyId;

    public void setmMajorCompanyId(String majorCompanyId) {
        this.mMajorCompanyId = majorCompanyId;
    }

    /**
     * 当前主单位ID，未设置时取 UserMultiCompanyManager 的主单位
     */
    private String majorCompanyId() {
        // The lookup runs only while the cache is null, so a value set by setmMajorCompanyId or
        // updateDefaultDepartmentMajor wins. If the company manager has no major company, the
        // result stays null and the lookup is tried again on the next call.
        if (mMajorCompanyId == null) {
            UserMultiCompanyManager companyManager = RuixinInstance.getInstance().getUserMultiCompanyManager();
            if (companyManager != null && companyManager.getMajorCompany() != null) {
                mMajorCompanyId = companyManager.getMajorCompany().getCompanyId();
            }
        }
        return mMajorCompanyId;
    }

    /**
     * 从服务器获取各单位的默认部门和主单位的常用部门并替换本地数据。
     * 网络失败时本地数据不变
     *
     * @param tag 请求 tag
     * @return 本地的默认部门数
     */
    public Integer fetchRemoteMultiCompanyDepartment(String tag) {
        // With no logged-in user nothing is fetched, and 0 is returned instead of the local count.
        if (userId() == null) {
            return 0;
        }
        IContact api = RestfulApi.getInstance().getContactApi();
        try {
            List<DefaultDepartmentEntity> departments = api.getMultiOrgsByUserid(tag, userId());
            // A null or empty server list leaves the stored default departments untouched; only a
            // non-empty list clears and rewrites them.
            if (departments != null && departments.size() > 0) {
                DefaultDepartmentsDBManager dbManager = DefaultDepartmentsDBManager.getInstance(mContext);
                dbManager.deleteAllDefaultDept(userId());
                // 已知主单位时按主单位标记 major，否则以服务器的标记为准
                String majorId = majorCompanyId();
                for (DefaultDepartmentEntity department : departments) {
                    department.setACCOUNT_JID(userId());
                    // Example: with major ID A and server rows for companies A and B, A is stored
                    // as major and B is not, whatever flags the server sent. With no known major
                    // ID the server flags are kept, and each flagged row with a company ID
                    // overwrites mMajorCompanyId, so the last such row wins.
                    if (majorId != null) {
                        department.setMajor(majorId.equals(department.getCompanyId()));
                    } else if (department.getMajor() && EmptyUtils.isNotEmpty(department.getCompanyId())) {
                        mMajorCompanyId = department.getCompanyId();
                    }
                    dbManager.insertOrReplaceMultiCoDefaultDept(department);
                }
            }
            // Runs even when the server sent no default departments, so collected departments can
            // still refresh against a major row already stored. The lookup may use an ID the loop
            // above has just set.
            DefaultDepartmentEntity major = majorDepartment();
            if (major != null) {
                List<OrganizationBean> collects = api.getCollectOrgs(tag, userId());
                // A null list keeps the old collected entries, but an empty list removes all of
                // them.
                if (collects != null) {
                    DepartmentsDBManager departmentsDBManager = DepartmentsDBManager.getInstance(mContext);
                    departmentsDBManager.removeMutilCollectDepts(userId(), major.getORG_ID());
                    for (OrganizationBean bean : collects) {
                        DepartmentsEntity entity = new DepartmentsEntity();
                        entity.setACCOUNT_JID(userId());
                        // Stored under the major default department's ORG_ID rather than a company
                        // ID, which is the orgId that localMultiCoCollectDepts expects.
                        entity.setCompanyId(major.getORG_ID());
                        entity.setORG_ID(bean.getOrg_id());
                        entity.setORG_NAME(bean.getOrg_name());
                        entity.setJU_NAME(bean.getJuName());
                        entity.setHAS_CHILD(bean.getHas_child());
                        // A missing order number is stored as 0.
                        entity.setOrder_num(bean.getOrderNum() != null ? bean.getOrderNum() : 0);
                        departmentsDBManager.insertOrRepleaceMultiCoCollectDept(entity);
                    }
                }
            }
        } catch (IOException | ServiceErrorException e) {
            // Failures are only logged, and writes made before the failure stay in place. For
            // example, default departments may be replaced while the collected ones are not.
            LogUtils.e(e);
        }
        // The count is read back from the database, so it reflects the stored rows even when the
        // network calls failed.
        return localMultiCoDefaultDeptCount();
    }

    /**
     * 主单位下的常用部门
     *
     * @param orgId 主单位默认部门的机构ID
     */
    public List<OrganizationBean> localMultiCoCollectDepts(String orgId) {
        List<OrganizationBean> beans = new ArrayList<>();
        List<DepartmentsEntity> entities = DepartmentsDBManager.getInstance(mContext).queryAllCollectDeptsbyDOrgId(userId(), orgId);
        if (entities != null) {
            for (DepartmentsEntity entity : entities) {
                beans.add(DepartmentsManager.toOrganization(entity));
            }
        }
        return beans;
    }

    /**
     * 本地的默认部门数（每个单位一个）
     */
    public int localMultiCoDefaultDeptCount() {
        List<DefaultDepartmentEntity> entities = DefaultDepartmentsDBManager.getInstance(mContext).queryAllDefaultDepts(userId());
        return entities != null ? entities.size() : 0;
    }

    /**
     * 主单位的默认部门，有下级机构时可以展开（showType 为 "1"）
     */
    public OrganizationBean localMultiCoMajorDefaultDept() {
        DefaultDepartmentEntity major = majorDepartment();
        if (major == null) {
            return null;
        }
        OrganizationBean bean = DepartmentsManager.toOrganization(major);
        // showType is "1" only when HAS_CHILD is exactly the string "true"; any other value,
        // including null, gives "0".
        bean.setShowType("true".equals(major.getHAS_CHILD()) ? "1" : "0");
        return bean;
    }

    /**
     * 切换主单位后更新各默认部门的 major 标记
     */
    public void updateDefaultDepartmentMajor(String companyId) {
        // The cache is set before the rows are rewritten, so later majorDepartment calls use the
        // new company even when no rows are stored.
        mMajorCompanyId = companyId;
        DefaultDepartmentsDBManager dbManager = DefaultDepartmentsDBManager.getInstance(mContext);
        List<DefaultDepartmentEntity> entities = dbManager.queryAllDefaultDepts(userId());
        if (entities == null) {
            return;
        }
        for (DefaultDepartmentEntity entity : entities) {
            // A null companyId clears the major flag on every row.
            entity.setMajor(companyId != null && companyId.equals(entity.getCompanyId()));
            dbManager.insertOrReplaceMultiCoDefaultDept(entity);
        }
    }

    /**
     * Returns null when no major company ID can be resolved; otherwise returns that company's
     * stored default department for the current user.
     */
    private DefaultDepartmentEntity majorDepartment() {
        String companyId = majorCompanyId();
        if (companyId == null) {
            return null;
        }
        return DefaultDepartmentsDBManager.getInstance(mContext).queryMajorDept(userId(), companyId);
    }
}
