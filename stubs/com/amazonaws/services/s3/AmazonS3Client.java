// Stand-in for the AWS SDK's AmazonS3Client: putObject stores the object's bytes as a file under
// a local folder, <dir>/<bucket>/<key>, where dir is the system property "aws.s3.dir" or else
// java.io.tmpdir/s3.
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AmazonS3Client implements AmazonS3 {
    private Region region;

    /**
     * The credentials provider is ignored; the SDK's client uses it to sign requests.
     */
    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
    }

    @Override
    public void setRegion(Region region) {
        this.region = region;
    }

    @Override
    public void putObject(PutObjectRequest request) {
        String root = System.getProperty("aws.s3.dir", new File(System.getProperty("java.io.tmpdir"), "s3").getPath());
        File target = new File(new File(root, request.getBucketName()), request.getKey());
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new AmazonClientException("Cannot create " + parent, null);
        }
        try (InputStream in = request.getInputStream(); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new AmazonClientException("Unable to store " + request.getKey(), e);
        }
    }
}
