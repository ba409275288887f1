/*
 * Server response adding one user-agent string, read and written through getAgent and setAgent.
 */
package com.soldalia.materiallogindemo.bean;

public class AgentData extends BaseResponseModel {
    private String useragent;

    public String getAgent() {
        return useragent;
    }

    public void setAgent(String useragent) {
        this.useragent = useragent;
    }
}
