// Stand-in for the AWS SDK's PutObjectRequest: an object to store, read from a stream.
package com.amazonaws.services.s3.model;

import java.io.InputStream;

public class PutObjectRequest {
    private final String bucketName;
    private final String key;
    private final InputStream inputStream;
    /**
     * Metadata is kept but, unlike the SDK's class, has no getter.
     */
    private final ObjectMetadata metadata;

    public PutObjectRequest(String bucketName, String key, InputStream input, ObjectMetadata metadata) {
        this.bucketName = bucketName;
        this.key = key;
        this.inputStream = input;
        this.metadata = metadata;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
