package com.daltalix.sdk.rest;

/**
 * Holds the status code and raw body text. For non-2xx statuses, the body comes from the error
 * stream.
 */
class RestResponse {

    private int statusCode;
    private String body;

    public RestResponse() {
    }

    public RestResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
