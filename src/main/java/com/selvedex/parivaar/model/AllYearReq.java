/*
 * Declares no fields or methods, so instances carry no data at all.
 */
package com.selvedex.parivaar.model;

public class AllYearReq {
}
