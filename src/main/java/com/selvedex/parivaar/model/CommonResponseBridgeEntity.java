package com.selvedex.parivaar.model;

/**
 * Answer of the bridge that hands a report on to its destination address.
 */
public class CommonResponseBridgeEntity extends CommonResponse {
}
