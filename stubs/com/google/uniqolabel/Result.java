// Stand-in for the scanning library's Result: wraps a zxing decode result.
package com.google.uniqolabel;

public final class Result {
    private final com.google.zxing.Result result;

    public Result(com.google.zxing.Result result) {
        this.result = result;
    }

    public String getText() {
        return result.getText();
    }

    public ResultPoint[] getResultPoints() {
        return ResultPoint.fromZxing(result.getResultPoints());
    }
}
