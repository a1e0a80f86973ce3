package com.selvedex.parivaar.utils;

/**
 * In-memory values shared between screens for the life of the process. It holds the deep link
 * address kept by the splash screen until the volume planner has acted on it.
 */
public class DataCache {

    private static final DataCache instance = new DataCache();

    private String uriData;

    private DataCache() {
    }

    public static DataCache getInstance() {
        return instance;
    }

    public String getUriData() {
        return uriData;
    }

    public void setUriData(String uriData) {
        this.uriData = uriData;
    }
}
