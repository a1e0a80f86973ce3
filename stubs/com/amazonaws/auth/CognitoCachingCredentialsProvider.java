// Stand-in for the AWS SDK's CognitoCachingCredentialsProvider: the S3 client stand-in signs
// nothing, so no credentials are fetched for the identity pool.
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
    }
}
