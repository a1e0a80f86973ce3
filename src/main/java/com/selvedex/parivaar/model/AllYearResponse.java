/*
 * An empty class with no members, so any instance carries no data.
 */
package com.selvedex.parivaar.model;

public class AllYearResponse {
}
