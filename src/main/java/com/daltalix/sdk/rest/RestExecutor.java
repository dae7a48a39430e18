/*
 * Contract for sending one built RestRequest and returning its status code and body text.
 */
package com.daltalix.sdk.rest;

import android.content.Context;

interface RestExecutor {

    RestResponse execute(Context context, RestRequest request);
}
