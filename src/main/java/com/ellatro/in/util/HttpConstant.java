/*
 * Holds the full request URLs for the app's server endpoints as mutable static strings, each made
 * by appending a fixed endpoint name to BASE_URL. The field initializers run when the class loads,
 * while BASE_URL is still null, so setURL must be called with the real base before any URL is
 * read. setURL then rebuilds every endpoint string from the new base. Callers read the public
 * fields directly, so a value copied out before setURL keeps its old text.
 */
package com.ellatro.in.util;

import com.miveren.qixin.utils.global.UrlConfig;

public class HttpConstant {

    /**
     * Prefix for every endpoint; concatenation adds no separator, so it must end with whatever
     * separator the server expects, e.g. "base/" + "loginApp" gives "base/loginApp".
     */
    public static String BASE_URL;
    /**
     * Set only through setURL; nothing in this class builds a URL from it.
     */
    public static String FILE_PATH;

    /**
     * Until setURL runs this holds "nullloginApp", because string concatenation turns a null
     * BASE_URL into the text "null"; the same holds for every endpoint below.
     */
    public static String login = BASE_URL + "loginApp";

    //basic
    public static String findAddressList = BASE_URL + "findAddressList";
    public static String findGroupList = BASE_URL + "findGroupList";
    public static String findUserById = BASE_URL + "findUserById";
    public static String saveUserInfo = BASE_URL + "saveUserInfo";
    public static String updateUserPassword = BASE_URL + "updateUserPassword";

    //event
    public static String editAppEvent = BASE_URL + "editAppEvent";
    public static String findAppEventList = BASE_URL + "findAppEventList";
    public static String findAppEventHome = BASE_URL + "findAppEventHome";
    public static String findVevent = BASE_URL + "findVevent";

    //live
    public static String openLive = BASE_URL + "openLive";

    //user
    public static String findAppEventUserList = BASE_URL + "findAppEventUserList";

    //guide
    public static String findGuideList = BASE_URL + "findGuideList";

    //document
    public static String findDocGroupList = BASE_URL + "findDocGroupList";
    public static String findDocList = BASE_URL + "findDocList";
    public static String findUserEventDoc = BASE_URL + "findUserEventDoc";
    public static String docToEmail = BASE_URL + "docToEmail";

    //survey
    public static String findSurveyList = BASE_URL + "findSurveyList";

    //calendar
    public static String editEventInfo = BASE_URL + "editEventInfo";
    public static String findEventListCalendar = BASE_URL + "findEventListCalendar";
    public static String findEventCalendar = BASE_URL + "findEventCalendar";
    public static String findUserCreateEvent = BASE_URL + "findUserCreateEvent";
    public static String findUserJoinEvent = BASE_URL + "findUserJoinEvent";

    //chat
    public static String addFeedUser = BASE_URL + "addFeedUser";

    //feed
    public static String findFeedList = BASE_URL + "findFeedList";
    public static String uploadFeedImage = BASE_URL + "uploadFeedImage";
    public static String saveFeed = BASE_URL + "saveFeed";
    public static String findFeedById = BASE_URL + "findFeedById";

    //message
    public static String sendCode = BASE_URL + "sendCode";
    public static String checkCode = BASE_URL + "checkCode";
    public static String retrievePassword = BASE_URL + "retrievePassword";
    public static String findMessageList = BASE_URL + "findMessageList";
    public static String findEventMessageList = BASE_URL + "findEventMessageList";

    //sign in
    public static String signinUser = BASE_URL + "signinUser";

    //linker
    public static String findLinkerList = BASE_URL + "findLinkerList";
    public static String editLinker = BASE_URL + "editLinker";
    public static String deleteLinker = BASE_URL + "deleteLinker";

    public static String findHomeSetting = BASE_URL + "findHomeSetting";
    public static String feedBack = BASE_URL + "feedBack";
    public static String checkUpVersionForProject = BASE_URL + "checkUpVersionForProject";

    public static String saveUserList = BASE_URL + "saveUserList";
    public static String synchroUser = BASE_URL + "synchroUser";
    public static String synchroEventUser = BASE_URL + "synchroEventUser";

    /**
     * Built from UrlConfig.serverUrl rather than from BASE_URL, but setURL recomputes it too, so
     * it picks up whatever UrlConfig returns at that moment.
     */
    public static String xiaoyuUrl = UrlConfig.serverUrl("https://www.app.example/xylink/index.html?");

    /**
     * Replaces the base and file path, then reassigns each endpoint field with the same suffix as
     * its initializer. A new endpoint must be added both as a field and here, or it keeps its
     * null-prefixed initial value. Calling it again overwrites all fields in place; the
     * assignments are not atomic as a group, so a reader on another thread can see a mix of old
     * and new URLs.
     */
    public static void setURL(String url, String path) {
        BASE_URL = url;
        FILE_PATH = path;
        // BASE_URL is assigned first so every line below sees the new value.
        login = BASE_URL + "loginApp";
        findAddressList = BASE_URL + "findAddressList";
        findGroupList = BASE_URL + "findGroupList";
        findUserById = BASE_URL + "findUserById";
        saveUserInfo = BASE_URL + "saveUserInfo";
        updateUserPassword = BASE_URL + "updateUserPassword";
        editAppEvent = BASE_URL + "editAppEvent";
        findAppEventList = BASE_URL + "findAppEventList";
        findAppEventHome = BASE_URL + "findAppEventHome";
        findVevent = BASE_URL + "findVevent";
        openLive = BASE_URL + "openLive";
        findAppEventUserList = BASE_URL + "findAppEventUserList";
        findGuideList = BASE_URL + "findGuideList";
        findDocGroupList = BASE_URL + "findDocGroupList";
        findDocList = BASE_URL + "findDocList";
        findUserEventDoc = BASE_URL + "findUserEventDoc";
        docToEmail = BASE_URL + "docToEmail";
        findSurveyList = BASE_URL + "findSurveyList";
        editEventInfo = BASE_URL + "editEventInfo";
        findEventListCalendar = BASE_URL + "findEventListCalendar";
        findEventCalendar = BASE_URL + "findEventCalendar";
        findUserCreateEvent = BASE_URL + "findUserCreateEvent";
        findUserJoinEvent = BASE_URL + "findUserJoinEvent";
        addFeedUser = BASE_URL + "addFeedUser";
        findFeedList = BASE_URL + "findFeedList";
        uploadFeedImage = BASE_URL + "uploadFeedImage";
        saveFeed = BASE_URL + "saveFeed";
        findFeedById = BASE_URL + "findFeedById";
        sendCode = BASE_URL + "sendCode";
        checkCode = BASE_URL + "checkCode";
        retrievePassword = BASE_URL + "retrievePassword";
        findMessageList = BASE_URL + "findMessageList";
        findEventMessageList = BASE_URL + "findEventMessageList";
        signinUser = BASE_URL + "signinUser";
        findLinkerList = BASE_URL + "findLinkerList";
        editLinker = BASE_URL + "editLinker";
        deleteLinker = BASE_URL + "deleteLinker";
        findHomeSetting = BASE_URL + "findHomeSetting";
        feedBack = BASE_URL + "feedBack";
        checkUpVersionForProject = BASE_URL + "checkUpVersionForProject";
        saveUserList = BASE_URL + "saveUserList";
        synchroUser = BASE_URL + "synchroUser";
        synchroEventUser = BASE_URL + "synchroEventUser";
        xiaoyuUrl = UrlConfig.serverUrl("https://www.app.example/xylink/index.html?");
    }
}
