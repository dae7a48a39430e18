/*
 * Turns a list of sub-applications into MySubApplication rows and replaces the current user's
 * stored rows with them, scoped either by group or by group and company. Both overloads copy the
 * same fields and give each row its position in the input list as its manual index. They then call
 * the database manager's delete for the current user's id before calling insertAll with the new
 * rows. A null list leaves storage untouched, while an empty list only runs the delete.
 */
package com.miveren.qixin.subapps;

import android.content.Context;

import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.storage.db.entity.MySubApplication;
import com.miveren.qixin.storage.db.entity.SubApplication;
import com.miveren.qixin.storage.db.manager.MySubAppDBManager;

import java.util.ArrayList;
import java.util.List;

public class MySubApplicationManager {
    /**
     * Held in a static field, created lazily on the first getInstance call and returned on every
     * later call.
     */
    private static MySubApplicationManager instance;
    public static final MySubApplicationManager getInstance(){
        if(instance == null){
            instance = new MySubApplicationManager();
        }
        return instance;
    }
    /**
     * Group-scoped variant; the user id passed to the database manager is read from
     * RuixinInstance's current account on each call.
     */
    public void updateMySubapps(Context context,List<SubApplication> allSubApps,String groupId){
        if(allSubApps != null){
            if(allSubApps.size() > 0){
                List<MySubApplication> mySubApps = new ArrayList<>();
                // The loop counter, not a count of kept rows, becomes the manual index, so null
                // entries leave gaps: for [A, null, B], A gets 0 and B gets 2.
                for(int i = 0 ; i < allSubApps.size() ; i++){
                    SubApplication SubApplication = allSubApps.get(i);
                    if(SubApplication != null){
                        MySubApplication mySubApp = new MySubApplication();
                        mySubApp.setAccount(SubApplication.getAccount());
                        mySubApp.setSubAppId(SubApplication.getSubAppId());
                        mySubApp.setSubAppIndex(SubApplication.getSubAppIndex());
                        mySubApp.setSubAppManualIndex(i);//Use manual index as the index of my subapp.
                        mySubApp.setCategory(SubApplication.getCategory());
                        mySubApp.setSubAppCategoryId(SubApplication.getSubAppCategoryTableId());
                        mySubApp.setSubGroupId(SubApplication.getSubGroupId());
                        mySubApp.setCompanyId(SubApplication.getCompanyId());
                        mySubApps.add(mySubApp);
                    }
                }
                // The delete call comes before insertAll so that it acts on the rows stored before
                // this update rather than on the new ones.
                MySubAppDBManager.getInstance(context).deleteByGroupId(RuixinInstance.getInstance().getRuixinAccount().userId(),groupId);
                MySubAppDBManager.getInstance(context).insertAll(mySubApps);
            }else{
                MySubAppDBManager.getInstance(context).deleteByGroupId(RuixinInstance.getInstance().getRuixinAccount().userId(),groupId);//clear my subapps
            }
        }
    }

    /**
     * Same mapping as the group-only overload, but both delete calls also pass companyId,
     * narrowing the scope to one company within the group.
     */
    public void updateMySubapps(Context context,List<SubApplication> allSubApps,String groupId,String companyId){
        if(allSubApps != null){
            if(allSubApps.size() > 0){
                List<MySubApplication> mySubApps = new ArrayList<>();
                for(int i = 0 ; i < allSubApps.size() ; i++){
                    SubApplication SubApplication = allSubApps.get(i);
                    if(SubApplication != null){
                        MySubApplication mySubApp = new MySubApplication();
                        mySubApp.setAccount(SubApplication.getAccount());
                        mySubApp.setSubAppId(SubApplication.getSubAppId());
                        mySubApp.setSubAppIndex(SubApplication.getSubAppIndex());
                        mySubApp.setSubAppManualIndex(i);//Use manual index as the index of my subapp.
                        mySubApp.setCategory(SubApplication.getCategory());
                        mySubApp.setSubAppCategoryId(SubApplication.getSubAppCategoryTableId());
                        mySubApp.setSubGroupId(SubApplication.getSubGroupId());
                        mySubApp.setCompanyId(SubApplication.getCompanyId());
                        mySubApps.add(mySubApp);
                    }
                }
                MySubAppDBManager.getInstance(context).deleteByCompanyId(RuixinInstance.getInstance().getRuixinAccount().userId(),groupId,companyId);
                MySubAppDBManager.getInstance(context).insertAll(mySubApps);
            }else{
                MySubAppDBManager.getInstance(context).deleteByCompanyId(RuixinInstance.getInstance().getRuixinAccount().userId(),groupId,companyId);//clear my subapps
            }
        }
    }
}
