package com.selvedex.parivaar.model;

/**
 * Answer of the home district look-up; data holds the JSON list of DistrictModel.
 */
public class EditProfileHomeDistrictDetailsResponse extends CommonResponse {
}
