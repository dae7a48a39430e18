/*
 * Declares one blocking call that fetches a company's settings as a list of CompanySetting and
 * fails with ServiceErrorException.
 */
package com.miveren.qixin.service.network.httpapi.interfaces;

import com.miveren.qixin.service.network.httpprotocol.ServiceErrorException;
import com.miveren.qixin.storage.db.entity.CompanySetting;

import java.util.List;

public interface ICompany{

    List<CompanySetting> getCompanyConfig(String token, String company_id) throws ServiceErrorException;

}
