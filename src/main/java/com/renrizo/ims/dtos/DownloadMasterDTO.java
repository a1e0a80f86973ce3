package com.renrizo.ims.dtos;

/**
 * The whole master-data reply as Gson reads it: a result code (100 success, 101 not a valid user,
 * 104 failure) and the master lists under "data".
 */
public class DownloadMasterDTO implements DTO {

    private int code;
    private MasterDataDTO data;

    public int getCode() {
        return code;
    }

    public MasterDataDTO getData() {
        return data;
    }
}
