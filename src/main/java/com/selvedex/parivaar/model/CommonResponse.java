package com.selvedex.parivaar.model;

/**
 * Fields every server answer carries: the result code (100 for success), its message and the
 * payload, which is a JSON or JWT string that callers parse further.
 */
public class CommonResponse {

    private int respCd;
    private String respMsg;
    private String data;
    /**
     * Set on the client only, never read from or sent to the server.
     */
    private transient boolean shouldShowProgress;

    public int getRespCd() {
        return respCd;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public String getData() {
        return data;
    }

    public boolean isShouldShowProgress() {
        return shouldShowProgress;
    }

    public void setShouldShowProgress(boolean shouldShowProgress) {
        this.shouldShowProgress = shouldShowProgress;
    }
}
