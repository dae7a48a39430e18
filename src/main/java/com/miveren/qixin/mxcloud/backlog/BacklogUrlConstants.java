/*
 * Relative endpoint paths; backLogList is appended to the REST base URL by BacklogDataSource.
 */
package com.miveren.qixin.mxcloud.backlog;

public class BacklogUrlConstants {

    public static final String backLogLogin = "client/user/login";
    public static final String backLogModule = "client/module";

    public static final String backLogPlatform = "client/platform";

    public static final String backLogCategory = "client/category";

    public static final String backLogList = "client/backlog";

    public static final String backLogFlow ="client/flow";

}
