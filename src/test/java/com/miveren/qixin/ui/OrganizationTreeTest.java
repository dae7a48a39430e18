/*
 * Walks the organisation rows of the contacts tab. The company row opens its tree of departments,
 * a department lists its sub-groups and members, and a member opens the friend or non-friend card
 * depending on the relation. A collected department row on the contacts screen opens straight to
 * its members, and the other-teams row lists the user's second company. The second test signs in
 * as a user without collected departments to check that the company row still shows.
 */
package com.miveren.qixin.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.miveren.qixin.mxcloud.AppRun;
import com.miveren.qixin.mxcloud.AppTestCase;
import com.miveren.qixin.mxcloud.activity.MXCloudNonFreindUserInfoActivity;
import com.miveren.qixin.mxcloud.activity.MXCloudUserInfoActivity;
import com.miveren.qixin.mxcloud.fragment.MXCloudContactsFragment;
import com.miveren.qixin.subapps.contacts.activity.ContactOrganizationTreeActivity;
import com.miveren.qixin.subapps.contacts.activity.OtherOrganizationActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** D8 and the organisation adapters of D11: the seeded departments, their members, and the other companies. */
@Config(qualifiers = "w360dp-h1280dp")
public class OrganizationTreeTest extends AppTestCase {

    @Test
    public void treeListsDepartmentsAndMembers() throws Exception {
        Activity main = SignedIn.zhangwei();
        SignedIn.tabView(main, MXCloudContactsFragment.class);
        // The company row comes from the server, so it is awaited; this wait is not asserted, and
        // the open below fails instead if the row never shows.
        AppRun.waitFor(() -> AppRun.texts(main).contains("梦想云科技有限公司"), 15000);
        Activity company = SignedIn.open(main, "梦想云科技有限公司");
        assertTrue(company instanceof ContactOrganizationTreeActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(company).containsAll(Arrays.asList("信息技术部", "综合办公室")), 15000));
        Activity department = SignedIn.open(company, "信息技术部");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(department).containsAll(Arrays.asList("信息技术部", "研发组", "王芳")), 15000));
        // The card that opens depends on friendship: this member is not in the user's roster,
        // while the office member below is.
        assertTrue(SignedIn.open(department, "王芳") instanceof MXCloudNonFreindUserInfoActivity);

        // a collected department, and a member who is a friend
        Activity office = SignedIn.open(main, "综合办公室");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(office).contains("李娜"), 15000));
        assertTrue(SignedIn.open(office, "李娜") instanceof MXCloudUserInfoActivity);

        // the other company of the user
        Activity others = SignedIn.open(main, "其他团队（1）");
        assertTrue(others instanceof OtherOrganizationActivity);
        Activity institute = SignedIn.open(others, "梦想云研究院");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(institute).contains("软件研究所"), 15000));
    }

    /** A user with no collected department still has her company's row, which opens its tree. */
    @Test
    public void companyRowWithoutCollectedDepartments() throws Exception {
        Activity main = SignedIn.main("wangfang@cnpc.com.cn", "Wf@123456");
        SignedIn.tabView(main, MXCloudContactsFragment.class);
        Activity company = SignedIn.open(main, "梦想云科技有限公司");
        assertTrue(company instanceof ContactOrganizationTreeActivity);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(company).contains("信息技术部"), 15000));
    }
}
