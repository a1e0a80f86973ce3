// Stand-in for the scanning library's WriterException: contents could not be encoded.
package com.google.uniqolabel;

public class WriterException extends Exception {
    public WriterException(Throwable cause) {
        super(cause);
    }
}
