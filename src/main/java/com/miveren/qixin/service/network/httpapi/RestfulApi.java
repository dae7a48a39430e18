/*
 * Hands out one lazily built client object per server API area, all from a single process-wide
 * instance. getInstance creates that instance with double-checked locking. Each API getter then
 * builds its client on first call, passing in the RuixinHttpCore returned by getRuiXinHTTP, and
 * caches it in a field so later calls return the same object. As a result every client produced
 * here shares one RuixinHttpCore, which is itself created only when the first client is built.
 */
package com.miveren.qixin.service.network.httpapi;

import com.miveren.qixin.service.im.engine.interfaces.group.IRuixinGroupApi;
import com.miveren.qixin.service.network.httpapi.interfaces.IAuth;
import com.miveren.qixin.service.network.httpapi.interfaces.ICommon;
import com.miveren.qixin.service.network.httpapi.interfaces.IHomePageCustomApi;
import com.miveren.qixin.service.network.httpapi.interfaces.ICompany;
import com.miveren.qixin.service.network.httpapi.interfaces.IContact;
import com.miveren.qixin.service.network.httpapi.interfaces.ICustom;
import com.miveren.qixin.service.network.httpapi.interfaces.IFeedback;
import com.miveren.qixin.service.network.httpapi.interfaces.IFootSteps;
import com.miveren.qixin.service.network.httpapi.interfaces.IGlobalConfig;
import com.miveren.qixin.service.network.httpapi.interfaces.IMDM;
import com.miveren.qixin.service.network.httpapi.interfaces.IPubSubApi;
import com.miveren.qixin.service.network.httpapi.interfaces.ISubApplication;
import com.miveren.qixin.service.network.httpapi.interfaces.IVOIP;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.subapps.TODO.service.IMissionApi;
import com.miveren.qixin.subapps.TODO.service.MissionApi;

public final class RestfulApi {
    //platform api
    private PlatformApi mPlatformApi;
    //common api
    private ICommon mCommonApi;
    //contact api
    private IContact mContactApi;
    //Rui' xin Company API
    private ICompany mCompanyApi;
    //Rui' xin notifications subscribe
    private IPubSubApi mPubsubApi;
    //Rui' xin group chat api
    private IRuixinGroupApi mGroupManager;
    private IMDM mMDMApi;
    // VOIP API
    private IVOIP mVOIPApi;

    private IAuth mAuthApi;

    private ISubApplication mSubApplicationApi;

    private ICustom mCustomConfigApi;

    private IGlobalConfig mGlobalConfigApi;
    /**
     * Shared by every API client built here; it stays null until the first getter runs, and it is
     * only read or written inside the synchronized getRuiXinHTTP.
     */
    private RuixinHttpCore ruixinHttpCore;
    //feedback api
    private IFeedback mFeedbackManager;
    //foot steps api
    private IFootSteps mFootStepManager;

    //Todo
    private IMissionApi mMissionManager;

    private IHomePageCustomApi mHomePageCustomApi;

    /**
     * volatile makes the write in getInstance visible to threads that read the field outside the
     * lock, so they never see a reference to a partly built object.
     */
    private static volatile RestfulApi INSTANCE = null;

    /**
     * Package-private, so code outside this package has to go through getInstance.
     */
    RestfulApi() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner one, made while
     * holding the class lock, stops two threads that both saw null from each creating an instance.
     */
    public static RestfulApi getInstance() {
        if (INSTANCE == null) {
            synchronized (RestfulApi.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RestfulApi();
                }
            }
        }
        return INSTANCE;
    }

    public void cancel(String s) {

    }

    public void cancelAll() {

    }

    /**
     * Creates the client on first call and returns the cached one afterwards; every getter below
     * follows the same create-once pattern with its own field and client class.
     */
    public PlatformApi getPlatformApi() {
        if (mPlatformApi == null)
            mPlatformApi = new PlatformApi(getRuiXinHTTP());
        return mPlatformApi;
    }

    public ICommon getCommonApi() {
        if (mCommonApi == null)
            mCommonApi = new CommonApi(getRuiXinHTTP());
        return mCommonApi;
    }

    public IContact getContactApi() {
        if (mContactApi == null)
            mContactApi = new ContactApi(getRuiXinHTTP());
        return mContactApi;
    }

    //Rui' xin Company API
    public ICompany getCompanyApi() {
        if (mCompanyApi == null)
            mCompanyApi = new CompanyApi(getRuiXinHTTP());
        return mCompanyApi;
    }

    //Rui' xin notifications subscribe
    public IPubSubApi getPubsubApi() {
        if (mPubsubApi == null)
            mPubsubApi = new PubSubApi(getRuiXinHTTP());
        return mPubsubApi;
    }

    //Rui' xin VOIP API
    public IVOIP getVOIPApi() {
        if (mVOIPApi == null)
            mVOIPApi = new VOIPApi(getRuiXinHTTP());
        return mVOIPApi;
    }

    /**
     * 子应用  API
     */
    public ISubApplication getSubApplicationApi() {
        if (mSubApplicationApi == null)
            mSubApplicationApi = new SubApplicationApi(getRuiXinHTTP());
        return mSubApplicationApi;
    }

    /**
     * AuthApi
     */
    public IAuth getAuthApi() {
        if (mAuthApi == null)
            mAuthApi = new AuthApi(getRuiXinHTTP());
        return mAuthApi;
    }

    /**
     * MDM管理
     */
    public IMDM getmMDMApi() {
        if (mMDMApi == null)
            mMDMApi = new MDMApi(getRuiXinHTTP());
        return mMDMApi;
    }

    /**
     * Rui' xin group chat api
     */
    public IRuixinGroupApi getGroupManager() {
        if (mGroupManager == null)
            mGroupManager = new RuixinGroupApi(getRuiXinHTTP());
        return mGroupManager;
    }

    /**
     * feedback manager
     * @return  feedback manager instance
     */
    public IFeedback getFeedbackManager() {
        if (mFeedbackManager == null)
            mFeedbackManager = new FeedbackApi(getRuiXinHTTP());
        return mFeedbackManager;
    }

    /**
     * foot steps manager
     * @return  foot steps manager instance
     */
    public IFootSteps getFootStepManager() {
        if (mFootStepManager == null)
            mFootStepManager = new FootStepsApi(getRuiXinHTTP());
        return mFootStepManager;
    }

    public ICustom getCustomApi() {
        if (mCustomConfigApi == null)
            mCustomConfigApi = new CustomConfigApi(getRuiXinHTTP());
        return mCustomConfigApi;
    }

    public IGlobalConfig getGlobalConfigApi() {
        if (mGlobalConfigApi == null)
            mGlobalConfigApi = new GlobalConfigApi(getRuiXinHTTP());
        return mGlobalConfigApi;
    }


    /**
     * The mission client comes from another package but is given the same shared RuixinHttpCore as
     * the other clients.
     */
    public IMissionApi getMissionManager() {
        if (mMissionManager == null)
            mMissionManager = new MissionApi(getRuiXinHTTP());
        return mMissionManager;
    }

    public IHomePageCustomApi getHomePageCustomApi() {
        if (mHomePageCustomApi == null)
            mHomePageCustomApi = new HomePageCustomApi(getRuiXinHTTP());
        return mHomePageCustomApi;
    }

    /**
     * Synchronized on this instance, so concurrent first calls from different getters still
     * produce just one RuixinHttpCore, which all clients then share.
     */
    private synchronized RuixinHttpCore getRuiXinHTTP() {
        if (ruixinHttpCore == null) {
            ruixinHttpCore = new RuixinHttpCore();
        }
        return ruixinHttpCore;
    }

}
