/*
 * Adds no members and carries only what CommonResponse declares.
 */
package com.selvedex.parivaar.model;

public class CounterShareModelResponse extends CommonResponse {
}
