// Stand-in for the AWS SDK's ObjectMetadata: content type and length of an object.
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
    private String contentType;
    private long contentLength;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }
}
