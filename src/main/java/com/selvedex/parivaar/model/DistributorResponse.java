package com.selvedex.parivaar.model;

import java.util.List;

/**
 * Answer of the distributor call. The envelope carries the list as JSON in data, which is read
 * again into this class to reach distributors.
 */
public class DistributorResponse extends CommonResponse {

    private List<DistributorModel> distributors;

    public List<DistributorModel> getDistributors() {
        return distributors;
    }
}
