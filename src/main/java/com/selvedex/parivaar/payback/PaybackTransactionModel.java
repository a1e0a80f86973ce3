/*
 * Top-level response body holding the list of account transaction events, on top of whatever
 * CommonResponse contributes. Jackson binds the JSON key through the annotated accessors and drops
 * the list on output when it is null. Undeclared keys are kept in a side map.
 */
package com.selvedex.parivaar.payback;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.selvedex.parivaar.model.CommonResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "AccountTransactionEvent"
})
public class PaybackTransactionModel extends CommonResponse {

    // Stays null when the response has no such key, so callers must check before iterating; an
    // empty JSON array gives an empty list instead.
    private List<AccountTransactionEvent> AccountTransactionEvent = null;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("AccountTransactionEvent")
    public List<AccountTransactionEvent> getAccountTransactionEvent() {
        return AccountTransactionEvent;
    }

    @JsonProperty("AccountTransactionEvent")
    public void setAccountTransactionEvent(List<AccountTransactionEvent> AccountTransactionEvent) {
        this.AccountTransactionEvent = AccountTransactionEvent;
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
