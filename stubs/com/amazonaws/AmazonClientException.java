// Stand-in for the AWS SDK's AmazonClientException: a request could not be carried out.
package com.amazonaws;

public class AmazonClientException extends RuntimeException {
    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
