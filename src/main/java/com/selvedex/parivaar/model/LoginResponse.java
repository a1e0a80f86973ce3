package com.selvedex.parivaar.model;

/**
 * Answer of the login and retailer-info calls; the user record comes as a JWT in data.
 */
public class LoginResponse extends CommonResponse {
}
