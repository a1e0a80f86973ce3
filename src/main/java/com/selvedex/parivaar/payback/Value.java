/*
 * Wraps the loyalty amount of a transaction detail as bound by Jackson. Unknown keys are kept in a
 * side map, and the amount is omitted on output when it is null.
 */
package com.selvedex.parivaar.payback;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "LoyaltyAmount"
})
public class Value {

    // Boxed so that a missing amount reads as null, and unboxing it without a check throws
    // NullPointerException. A JSON integer such as 50 is read as 50.0.
    @JsonProperty("LoyaltyAmount")
    private Double LoyaltyAmount;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("LoyaltyAmount")
    public Double getLoyaltyAmount() {
        return LoyaltyAmount;
    }

    @JsonProperty("LoyaltyAmount")
    public void setLoyaltyAmount(Double LoyaltyAmount) {
        this.LoyaltyAmount = LoyaltyAmount;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
