/*
 * Declares nothing of its own; it only reuses what CommonResponse defines.
 */
package com.selvedex.parivaar.model;

public class YearlyComparisionResponse extends CommonResponse {
}
