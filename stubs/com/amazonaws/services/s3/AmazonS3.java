// Stand-in for the AWS SDK's AmazonS3: the calls the app makes on an S3 client.
package com.amazonaws.services.s3;

import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.PutObjectRequest;

public interface AmazonS3 {
    void setRegion(Region region);

    void putObject(PutObjectRequest request);
}
