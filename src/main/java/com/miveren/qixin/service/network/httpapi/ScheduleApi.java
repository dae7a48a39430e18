/*
 * Sends to-do (schedule) requests to one endpoint, formed from the restful base URL in UrlConfig
 * followed by "biz/towork/". A synchronized getInstance creates the singleton together with its
 * own RuixinHttpCore. The add, modify, delete and list methods post caller-built request_data
 * through that core, with the fixed timeouts and beforeLogin set. getTodo instead posts a form
 * through a separately kept OkHttpClient. Failure results differ by method: "" for most, "fail"
 * for getListTodo and false for delTodo.
 */
package com.miveren.qixin.service.network.httpapi;

import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.utils.global.UrlConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ScheduleApi{
    private static ScheduleApi scheduleApi;
    private OkHttpClient okHttpClient;
    /**
     * Static and assigned only when getInstance first creates the singleton; every request method
     * except getTodo sends through it.
     */
    private static RuixinHttpCore ruixinHttpCore;
    /**
     * Built once per instance from the URL that UrlConfig returns at construction time.
     */
    private String TODOURL= UrlConfig.getRestfulUrl()+"biz/towork/";

    //默认超时时间
    protected static long DEFAULT_CONNECTION_TIMEOUT = 8000;
    protected static long DEFAULT_READ_TIMEOUT = 8000;
    protected static long DEFAULT_WRITE_TIMEOUT = 8000;

    public static synchronized ScheduleApi getInstance(){
        if(null==scheduleApi){
            scheduleApi=new ScheduleApi();
            ruixinHttpCore=new RuixinHttpCore();
        }
        return scheduleApi;
    }

    public String addTodo(String requestData){

        // Returns the result data text on success and "" otherwise; modifyTodo and
        // getDefaultListTodo below work the same way.
        RuixinResponse response=ruixinHttpCore.requestCreate()
                .withUrl(TODOURL)
                .withRequest_data(requestData)
                .withRtime(DEFAULT_READ_TIMEOUT)
                .withCtime(DEFAULT_CONNECTION_TIMEOUT)
                .withWtime(DEFAULT_WRITE_TIMEOUT)
                .withBeforeLogin(true)
                .build()
                .post();
        if(response.isSuccess()){
            return  response.getResultDataString();
        }
        return "";
    }

    public String modifyTodo(String requestData){
        RuixinResponse response=ruixinHttpCore.requestCreate()
                .withUrl(TODOURL)
                .withRequest_data(requestData)
                .withRtime(DEFAULT_READ_TIMEOUT)
                .withCtime(DEFAULT_CONNECTION_TIMEOUT)
                .withWtime(DEFAULT_WRITE_TIMEOUT)
                .withBeforeLogin(true)
                .build()
                .post();
        if(response.isSuccess()){
            return  response.getResultDataString();
        }
        return "";
    }
    public  boolean delTodo(String requestData){
        RuixinResponse response=ruixinHttpCore.requestCreate()
                .withUrl(TODOURL)
                .withRequest_data(requestData)
                .withRtime(DEFAULT_READ_TIMEOUT)
                .withCtime(DEFAULT_CONNECTION_TIMEOUT)
                .withWtime(DEFAULT_WRITE_TIMEOUT)
                .withBeforeLogin(true)
                .build()
                .post();
        if(response.isSuccess()){
            return  true;
        }
        return false;
    }
    /**
     * Copies each map entry into a form body, then appends service "App.Schedule_v2_CURD.Get". The
     * form is posted with an OkHttpClient that is created on first use with default settings, not
     * with the timeouts above. Only the body text of a successful HTTP response is returned.
     */
    public String getTodo(Map<String, String> map){
        FormBody.Builder builder=new FormBody.Builder();
        for( Map.Entry<String, String> entry : map.entrySet()){
            builder.add(entry.getKey(), entry.getValue());
        }
        builder.add("service", "App.Schedule_v2_CURD.Get");
        FormBody body=builder.build();
        Request request=new Request.Builder().url(TODOURL).post(body).build();
        if(okHttpClient==null){
            okHttpClient=new OkHttpClient();
        }
        Call c=okHttpClient.newCall(request);
        Response response = null;
        String result = "";
        try {
            // An IOException is printed and swallowed, and "" is returned, as on failure.
            response = c.execute();
            if (response.isSuccessful()) {
                result = response.body().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing the response releases its connection; the response stays null when execute
        // threw.
        if(response!=null){
            response.close();
        }
        return result;
    }

    public  String getListTodo(String requestData){
        RuixinResponse response=ruixinHttpCore.requestCreate()
                .withUrl(TODOURL)
                .withRequest_data(requestData)
                .withRtime(DEFAULT_READ_TIMEOUT)
                .withCtime(DEFAULT_CONNECTION_TIMEOUT)
                .withWtime(DEFAULT_WRITE_TIMEOUT)
                .withBeforeLogin(true)
                .build()
                .post();
        if(response.isSuccess()){
            return  response.getResultDataString();
        }
        // Failure here returns "fail" rather than an empty string, unlike the other getters.
        return  "fail";

    }
    public  String  getDefaultListTodo(String requestData){
        RuixinResponse response=ruixinHttpCore.requestCreate()
                .withUrl(TODOURL)
                .withRequest_data(requestData)
                .withRtime(DEFAULT_READ_TIMEOUT)
                .withCtime(DEFAULT_CONNECTION_TIMEOUT)
                .withWtime(DEFAULT_WRITE_TIMEOUT)
                .withBeforeLogin(true)
                .build()
                .post();
        if(response.isSuccess()){
            return  response.getResultDataString();
        }
        return  "";
    }
}
