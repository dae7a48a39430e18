/*
 * Serves the home page and workbench settings of the signed-in user from local database managers,
 * keyed by the inherited user id and, for most queries, by the id of the major company taken from
 * the multi-company manager. Each query reads that company id again, so results follow whichever
 * company is major at call time. Only onLogin goes to the network, asking the injected API for the
 * configuration of each company the user belongs to.
 */
package com.miveren.qixin.module.manager.home;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.interfaces.IHomePageCustomApi;
import com.miveren.qixin.storage.db.entity.CustomIconInfoEntity;
import com.miveren.qixin.storage.db.entity.CustomPageEntity;
import com.miveren.qixin.storage.db.entity.MySubApplication;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.storage.db.entity.WorkBenchBannerEntity;
import com.miveren.qixin.storage.db.manager.CustomPageDBManger;
import com.miveren.qixin.storage.db.manager.MySubAppDBManager;
import com.miveren.qixin.storage.db.manager.SubAppDBManager;
import com.miveren.qixin.utils.global.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class HomePageCustomManager extends RuixinBaseModuleManager implements IHomePageCustomManager {

    private IHomePageCustomApi api;

    /**
     * The API is injected here and is used only by onLogin.
     */
    public HomePageCustomManager(IHomePageCustomApi iHomePageCustomApi) {
        api = iHomePageCustomApi;
    }

    @Override
    public int getFrameType() {
        // The company id is looked up on every call rather than cached, so switching the major
        // company changes what every company-keyed query returns.
        String companyId = RuixinInstance.getInstance().getUserMultiCompanyManager()
                .getMajorCompany().getCompanyId();
        return CustomPageDBManger.getInstance().queryFrameTypeByCompanyId(userId(), companyId);
    }

    @Override
    public List<CustomPageEntity> getCustomFragmentContent() {
        String companyId = RuixinInstance.getInstance().getUserMultiCompanyManager()
                .getMajorCompany().getCompanyId();
        List<CustomPageEntity> pageList = CustomPageDBManger.getInstance()
                .queryCustomPageList(userId(), companyId);
        return pageList;
    }

    @Override
    public int getSubApplicationType() {
        String companyId = RuixinInstance.getInstance().getUserMultiCompanyManager()
                .getMajorCompany().getCompanyId();
        return CustomPageDBManger.getInstance().getSubApplicationType(userId(), companyId);
    }

    @Override
    public CustomIconInfoEntity getOrgInfo() {
        String companyId = RuixinInstance.getInstance().getUserMultiCompanyManager()
                .getMajorCompany().getCompanyId();
        CustomIconInfoEntity customIconInfoEntity = CustomPageDBManger.getInstance()
                .queryCustomInfo(userId(), companyId);
        // When no record is stored for this user and company, a new entity is returned with the
        // AppConfig defaults for the alias and both icon URLs; it is not written back to the
        // database here.
        if (customIconInfoEntity == null) {
            customIconInfoEntity = new CustomIconInfoEntity();
            customIconInfoEntity.setOrgAlias(AppConfig.DEFAULT_ORGALIAS);
            customIconInfoEntity.setSelectedIconUrl(AppConfig.DEFAULT_SELECTEDICONURL);
            customIconInfoEntity.setUnSelectedIconUrl(AppConfig.DEFAULT_UNSELECTEDICONURL);
        }
        return customIconInfoEntity;
    }

    @Override
    public List<SubApplication> queryAllCustomApp() {
        // This query is not company-scoped: it lists every saved custom app of the user, whatever
        // the company.
        List<SubApplication> subList = new ArrayList<>();
        List<MySubApplication> myList = MySubAppDBManager.getInstance(mContext).queryAll(userId());
        for (MySubApplication mysub : myList) {
            // Each saved record is resolved by its sub-app id to the full SubApplication, and the
            // lookup result is added as returned. The list therefore has one entry per saved
            // record, in the same order, and is empty when nothing is saved.
            SubApplication sub = SubAppDBManager.getInstance(mContext)
                    .querySubAppById(userId(), mysub.getSubAppId());
            subList.add(sub);
        }
        return subList;
    }

    @Override
    public List<SubApplication> queryFrequentApp() {
        String companyId = RuixinInstance.getInstance().getUserMultiCompanyManager()
                .getMajorCompany().getCompanyId();
        List<SubApplication> frequentList = SubAppDBManager.getInstance(mContext)
                .queryFrequentUsedSubApps(userId(), companyId);
        return frequentList;
    }

    @Override
    public List<WorkBenchBannerEntity> queryBanner() {
        String companyId = RuixinInstance.getInstance().getUserMultiCompanyManager()
                .getMajorCompany().getCompanyId();
        return CustomPageDBManger.getInstance().queryBanner(userId(), companyId);
    }

    @Override
    public void onLogin(String userId, String password) {
        // The base login handling runs first, before any configuration request is issued.
        super.onLogin(userId, password);
        // Configuration is fetched only in the APP_RUIXIN environment; in any other environment
        // the method does nothing beyond the base login. One request is made per company, so three
        // companies give three calls.
        if (AppConfig.APP_EVIROMENT == AppConfig.APP_RUIXIN) {
            for (UserMultiCompany company : RuixinInstance.getInstance()
                    .getUserMultiCompanyManager().getCompanies()) {
                //初始化自定义title和Icon
                api.companyIdAllConfigInfoFromNetWork(company.getCompanyId());
            }
        }
    }
}
