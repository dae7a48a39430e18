/*
 * Groups per-platform results into two lists, one of successful and one of failed platforms.
 * Either list stays null until its setter is called.
 */
package com.miveren.qixin.service.network.model;

import java.util.List;

public class Platforms {
    private List<Successful_platforms> successful_platforms;
    private List<Failed_platforms> failed_platforms;
    public void setSuccessful_platforms(List<Successful_platforms> successful_platforms) {
        this.successful_platforms = successful_platforms;
    }
    public List<Successful_platforms> getSuccessful_platforms() {
        return successful_platforms;
    }
    public void setFailed_platforms(List<Failed_platforms> failed_platforms) {
        this.failed_platforms = failed_platforms;
    }
    public List<Failed_platforms> getFailed_platforms() {
        return failed_platforms;
    }
}
