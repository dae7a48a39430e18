/*
 * Keeps the signed-in user's list of companies and which one is the major company, and tells the
 * department and account managers about the major one. init seeds a provisional major company from
 * the own account. onLogin then parses the login JSON, or falls back to database rows, and
 * replaces the stored rows. It also fetches company settings from the server on the calling thread
 * and stores them. All instances share one static lock and one static flag that records whether
 * the major company has been set. Per-company settings also decide which home tab type is shown.
 */
package com.miveren.qixin.service.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.R;
import com.miveren.qixin.service.im.engine.interfaces.IRuixinIM;
import com.miveren.qixin.service.manager.module.RuixinBaseModuleManager;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.CompanySetting;
import com.miveren.qixin.storage.db.entity.RuixinAccount;
import com.miveren.qixin.storage.db.entity.UserMultiCompany;
import com.miveren.qixin.storage.db.manager.CompanySettingDBManager;
import com.miveren.qixin.storage.db.manager.UserMultiCompanyDBManager;
import com.miveren.qixin.utils.FileUtils;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.qixin.utils.global.AppConfig;
import com.miveren.rfutils.utils.EmptyUtils;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserMultiCompanyManager extends RuixinBaseModuleManager {

    /**
     * In-memory copy of the user's companies. A login with JSON rebuilds it; a login without JSON
     * fills it from the database only when it is empty.
     */
    List<UserMultiCompany> companies = new ArrayList<>();
    UserMultiCompanyDBManager dbManager;
    private String majorCompanyId;
    private UserMultiCompany majorCompany;
    /**
     * Guards the static flag and the major company fields across threads.
     */
    private static final Object object = new Object();
    /**
     * Becomes YES once a major company is set from any source. While it is NO, getMajorCompany
     * keeps retrying the seed from the own account.
     */
    private static GeneralLifeCycle initialization = GeneralLifeCycle.NO;

    private static final String mTag = "multi_company";

    @Override
    public void init(Context context, IRuixinIM ruixinIM) {
        super.init(context,ruixinIM);
        dbManager = UserMultiCompanyDBManager.getInstance();
        //获取当前主单位
        initMajorCompany();
    }

    @Override
    public void onLogin(String jid, String json) {
        // Runs the company parsing and persistence before the settings request, so stored settings
        // are fetched after the major company is known.
        super.onLogin(jid,json);
        processUserMultiCompany(json);
        initCompanyConfigs();
    }


    @Override
    public void onLogout(String currentJid) {
        super.onLogout(userId());
    }


    /**
     * An empty string takes the database branch. There, majorCompany becomes whatever major row is
     * stored for the user, possibly null, and the other managers are updated only when it is not
     * null.
     */
    private void processUserMultiCompany(String multiCompany) {
        if (!StringUtils.isEmpty(multiCompany)) {//新的用户有多公司配置
            filterUserMultiCompany(multiCompany);//将公司消息保存到companies中
            // Passing null keeps the parsed list. This call deletes and re-inserts the rows, then
            // re-reads the major row so the next step uses the stored entity.
            updateUserMultiCompany(null);//将companies保存到数据库中
            updateMajorAccount(majorCompany,majorCompanyId);//设置为主公司，并更新当前账号的主单位
        } else {
            synchronized (object) {
                initialization = GeneralLifeCycle.YES;
                majorCompany = dbManager.queryMajorEntityWithJid(userId());//从数据库中查询到主公司
                // The database may hold no major row for this user.
                majorCompanyId = majorCompany != null ? majorCompany.getCompanyId() : null;
                updateMajorAccount(majorCompany,majorCompanyId);//设置为主公司，并更新当前账号的主单位
            }
            // A list already filled by an earlier login in this instance is kept rather than
            // duplicated.
            if(companies.size() < 1) {
                companies.addAll(dbManager.queryEntitiesWithJid(userId()));
            }
        }
    }

    /**
     * Leaves the flag at NO when there is no own account yet, so a later call can retry. The
     * seeded entry is not added to the companies list or the database.
     */
    private void initMajorCompany() {
        synchronized (object){
            if(initialization == GeneralLifeCycle.NO){
                RuixinAccount selfAccount = RuixinInstance.getInstance().getRuixinAccount().selfAccount();
                if(selfAccount == null) return;
                initialization = GeneralLifeCycle.YES;
                if(majorCompany == null){
                    majorCompany = new UserMultiCompany();
                }
                majorCompany.setMajor(true);
                majorCompany.setCompanyId(selfAccount.getCompanyId());
                majorCompany.setCompanyName(selfAccount.getCompanyName());
            }
        }
    }

    /**
     * Returns early on empty input. Otherwise it clears the list before choosing a protocol, so a
     * new-protocol reply without "root_list" leaves it empty.
     */
    private void filterUserMultiCompany(String accounts) {
        if (!EmptyUtils.isNotEmpty(accounts)) return;
        Map<String, Object> result = JSONUtils.parseStringToMap(accounts);
        if (companies != null) {
            companies.clear();
        }
        // For example,
        // {"root_list":[{"company_id":"a","company_name":"A","major":1},{"company_id":"b","company_name":"B","major":0}]}
        // yields two entries, and only "a" is major.
        if (AppConfig.SUBAPP_USE_COMPANY_PROTOCOL) {//应用使用新的主单位协议
            Object list = result.get("root_list");
            if (list != null) {
                JSONArray list_ = JSON.parseArray(list.toString());
                if (list_ != null) {
                    for (int i = 0; i < list_.size(); i++) {
                        JSONObject object = list_.getJSONObject(i);
                        if (object != null) {
                            UserMultiCompany multiCompany = new UserMultiCompany();
                            multiCompany.setAccount(userId());
                            multiCompany.setCompanyId(object.getString("company_id"));
                            multiCompany.setCompanyName(object.getString("company_name"));
                            multiCompany.setMajor(object.getIntValue("major") == 1 ? true : false);
                            companies.add(multiCompany);
                        }
                    }
                }
            }
        } else {//应用使用老的主单位协议
            // The old protocol yields exactly one major entry. Both the id and the name fall back
            // to "user_id" when "root_org_id" or "company" is absent.
            UserMultiCompany multiCompany = new UserMultiCompany();
            multiCompany.setAccount(userId());
            multiCompany.setCompanyId((result.get("root_org_id") != null ? result.get("root_org_id").toString() : result.get("user_id").toString()));
            multiCompany.setCompanyName((result.get("company") != null ? result.get("company").toString() : result.get("user_id").toString()));
            multiCompany.setMajor(true);
            companies.add(multiCompany);
        }
    }

    /**
     * Replaces all database rows for the user with the list. Database exceptions are logged,
     * prefixed with the user id when there is one, and are not rethrown.
     */
    private void updateUserMultiCompany(List<UserMultiCompany> multiCompanies) {
        synchronized (object) {
            initialization = GeneralLifeCycle.YES;
            if (multiCompanies != null) {
                companies.clear();
                companies.addAll(multiCompanies);
            }
            if (dbManager == null) dbManager = UserMultiCompanyDBManager.getInstance();
            try {
                dbManager.deleteEntitiesByJid(userId());
                dbManager.insertEntities(companies);
                majorCompany = dbManager.queryMajorEntityWithJid(userId());
                // The id is taken from the re-read row, so it matches what the database marks as
                // major.
                majorCompanyId = majorCompany.getCompanyId();
            } catch (Exception e) {
                LogUtils.e(EmptyUtils.isEmpty(userId()) ?  e : userId() + "####" + e);
            }
        }
    }
    /**
     * The null check and the id and name sent to the account manager come from the field, while
     * the department manager gets the majorCompanyId argument.
     */
    private void updateMajorAccount(UserMultiCompany majorCompany,String majorCompanyId) {
        if (this.majorCompany != null) {
            RuixinInstance.getInstance().getMultiCompanyDepartmentManager().setmMajorCompanyId(majorCompanyId);
            RuixinInstance.getInstance().getRuixinAccountManager().setAccountMajorCompany(this.majorCompany.getCompanyId(), this.majorCompany.getCompanyName());
        }
    }

    public List<UserMultiCompany> getCompanies() {
        return companies;
    }

    /**
     * May still return null when no own account exists and no login has set a major company.
     */
    public UserMultiCompany getMajorCompany() {
        if(initialization == GeneralLifeCycle.NO)
            initMajorCompany();
        return majorCompany;
    }

    /**
     * Does nothing, and never calls the callback, when the company is null. Otherwise the local
     * state changes only after the server accepts the new major organisation.
     */
    public void setCompanyToMajor(UserMultiCompany newMajorCompany, IResultCallback<Boolean> apiResult) {
        if (newMajorCompany == null || companies == null) return;
        RestfulApi.getInstance().getContactApi().setPrimaryOrgId(mTag,newMajorCompany.getAccount(), newMajorCompany.getCompanyId(), new IResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean data) {
                // A new list is needed because updateUserMultiCompany clears companies before
                // copying its argument in, which would empty a list passed by reference.
                List<UserMultiCompany> multiCompanyList = new ArrayList<>();
                for(UserMultiCompany company : companies){
                    // Matching uses table ids, so both the chosen company and every listed one
                    // need a database-assigned id.
                    if(newMajorCompany.getTableId().intValue() == company.getTableId().intValue()){
                        company.setMajor(true);
                        synchronized (object){
                            initialization = GeneralLifeCycle.YES;
                            majorCompany = company;
                        }
                    }else{
                        company.setMajor(false);
                    }
                    multiCompanyList.add(company);
                }
                updateUserMultiCompany(multiCompanyList);
                // By now majorCompanyId has been refreshed from the database by the previous call.
                updateMajorAccount(majorCompany,majorCompanyId);

                //更改当前默认的部门信息
                RuixinInstance.getInstance().getMultiCompanyDepartmentManager().updateDefaultDepartmentMajor(newMajorCompany.getCompanyId());
                //切换单位后，更新通讯录
                RuixinInstance.getInstance().getVCardManager().clearLastUpdateTime(newMajorCompany.getAccount());
                apiResult.onResult(true);
            }

            @Override
            public void onError(int errorCode, String msg) {
                apiResult.onError(errorCode, msg);
            }

        });
    }

    /**
     * 获取企业配置
     */
    private void updateRemoteCompanyConfigs() {
        // The request runs synchronously on the caller's thread. Old settings are deleted only
        // when the server returns at least one, so an empty reply keeps the stored ones.
        String token = RuixinInstance.getInstance().getRuixinAccount().token();
        try {
            List<CompanySetting> settings = RestfulApi.getInstance().getCompanyApi().getCompanyConfig(token, userId());
            if (settings != null && settings.size() > 0) {
                //删除当前用户的配置
                CompanySettingDBManager.getInstance(mContext).deleteSettingsByUserId(userId());
                for (int i = 0; i < settings.size(); i++) {
                    settings.get(i).setUserId(userId());
                    String pics = settings.get(i).getPics();
                    // Strips the first and last characters (the surrounding brackets). For
                    // example, "[ ]" becomes an empty string, which triggers the default banner
                    // JSON.
                    pics = pics.substring(1,pics.length() - 1).trim();
                    if (TextUtils.isEmpty(pics)) {
                        String json = "[{\"action_type\":1,\"action_content\":\"{}\",\"url\":\"" + FileUtils.getResourceUri(R.drawable.common_default_banner) + "\"}]";
                        settings.get(i).setPics(json);
                    }
                    CompanySettingDBManager.getInstance(mContext).insertOrUpdateEntity(settings.get(i));
                }
            }
        } catch (ServiceErrorException e) {
            // Only ServiceErrorException is caught here; other exceptions reach onLogin.
            LogUtils.e(e);
        }
    }

    private void initCompanyConfigs() {
        updateRemoteCompanyConfigs();
    }

    /**
     * True when the user has no stored company settings at all.
     */
    private boolean needLocalDefaultConfigs() {
        List<CompanySetting> settings = CompanySettingDBManager.getInstance(mContext).queryAllCompanySettings(userId());
        return settings == null || settings.size() <= 0;
    }

    /**
     * Writes a single home setting for the major company, with show type 1 and a banner that opens
     * the bundled introduction page. majorCompany must not be null here.
     */
    private void injectionDefaultConfigs() {
        //首页配置
        CompanySetting homeSetting = new CompanySetting();
        homeSetting.setUserId(userId());
        homeSetting.setCompany_id(majorCompanyId);
        homeSetting.setCompany_name(majorCompany.getCompanyName());
        String picsJson = "[{\"action_type\":1,\"action_content\":\"{'interactiveName':'openUrl','url_open':'file:///android_asset/ruixinintroduce/index.html'}\",\"url\":\"" + FileUtils.getResourceUri(R.drawable.common_default_banner) + "\"}]";
        homeSetting.setPics(picsJson);
        homeSetting.setShow_type(1);
        CompanySettingDBManager.getInstance(mContext).insertOrUpdateEntity(homeSetting);
    }

    /**
     * 获取本地的设置
     */
    public CompanySetting getLocalCompanySetting(String companyId) {
        return CompanySettingDBManager.getInstance(mContext).queryCompanySetting(userId(), companyId);
    }

    /**
     * 取得主要标签卡的类型。
     */
    public int getMajorHomePageIndex() {
        return getHomePageIndex(majorCompanyId);
    }
    /**
     * 根据companyId 取得主要标签卡的类型。
     */
    public int getHomePageIndex(String companyId) {
        // Falls back to type 1 when there is no company id or no stored setting. Only show type 2
        // passes through, so a stored 3 also gives 1.
        if (companyId == null) return 1;
        CompanySetting settings = getLocalCompanySetting(companyId);
        if (settings == null) return 1;
        return settings.getShow_type() == 2 ? 2 : 1;
    }
}
