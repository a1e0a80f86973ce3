package com.selvedex.parivaar.apiInterfaces;

import retrofit.RetrofitError;

/**
 * <h1>CommonInterface</h1>
 * The common interface that can use for all APIS
 */
public interface CommonInterface {

    /**
     * The body arrives untyped, so implementers cast it to the expected model.
     */
    void onRequestSuccess(Object responseBody);

    /**
     * methodFlag tells apart which call failed.
     */
    void onRequestFailure(RetrofitError error, String methodFlag);

}
