/*
 * Adds no members, so it carries only CommonResponse's content.
 */
package com.selvedex.parivaar.model;

public class ResendOTPRes extends CommonResponse {
}
