/*
 * Adds no fields or methods of its own; it carries only what CommonResponse declares.
 */
package com.selvedex.parivaar.model;

public class TargetModelResponse extends CommonResponse {
	
}
