/*
 * Fetches the tenant company settings for a user through the "company.setting" action, sending
 * token and user_id as a JSON object. The "companys" array in the result data is mapped to
 * CompanySetting objects. A null response, missing result data and a failed response each end in
 * ServiceErrorException.
 */
package com.miveren.qixin.service.network.httpapi;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.network.httpapi.interfaces.ICompany;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.storage.db.entity.CompanySetting;
import com.miveren.qixin.utils.JSONUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyApi implements ICompany{

    private RuixinHttpCore mProtocol;

    CompanyApi(RuixinHttpCore protocol) {
        this.mProtocol = protocol;
    }

    @Override
    public List<CompanySetting> getCompanyConfig(String token, String userId) throws ServiceErrorException {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("token", token);
        paramMap.put("user_id", userId);
        String params = JSONUtils.parseMapToJSONSting(paramMap);
        RuixinResponse ruixinResponse = mProtocol.requestCreate()
                .withAction("company.setting")
                .withRequest_data(params)
                .build().post();

        if (ruixinResponse == null) {
            throw new ServiceErrorException(-1, "从服务器取数据租户配置失败");
        }

        if (ruixinResponse.isSuccess()) {
            JSONObject object = ruixinResponse.getResultData();

            if (object == null) {
                throw new ServiceErrorException(-1, "服务器返回的数据格式错误");
            }
            JSONArray companyArray = object.getJSONArray("companys");
            // The array is serialized again and re-parsed to get typed objects; an empty array
            // gives an empty list.
            return JSONObject.parseArray(companyArray.toJSONString(), CompanySetting.class);
        } else {
            // When the error code is "-1", the single-argument constructor carries the server's
            // message. Any other code is replaced by -1 with the same message, so the server's
            // original code is not passed on.
            if ("-1".equals(ruixinResponse.getErrCode())) {
                //直接使用服务器的错误信息
                throw new ServiceErrorException(ruixinResponse.getErrMsg());
            } else {
                throw new ServiceErrorException(-1, ruixinResponse.getErrMsg());
            }
        }

    }
}
