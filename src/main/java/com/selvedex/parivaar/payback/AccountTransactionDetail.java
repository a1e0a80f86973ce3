/*
 * Maps one detail entry of an account transaction from JSON through Jackson: a description, a
 * nested Value holding the loyalty amount, an add date kept as raw text, and a boxed flag. Null
 * fields are dropped when the object is written back out. Keys with no matching property go into a
 * side map, so they survive a read-then-write round trip.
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
        "Description",
        "Value",
        "AddDate",
        "BlockedUntilSpecified"
})
public class AccountTransactionDetail {

    @JsonProperty("Description")
    private String Description;
    @JsonProperty("Value")
    private Value Value;
    // Held as the raw string from the JSON, with no date parsing, so whatever format the source
    // sends passes through unchanged.
    @JsonProperty("AddDate")
    private String AddDate;
    // Boxed so that a missing key stays null and is left out on output instead of becoming false.
    @JsonProperty("BlockedUntilSpecified")
    private Boolean BlockedUntilSpecified;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("Description")
    public String getDescription() {
        return Description;
    }

    @JsonProperty("Description")
    public void setDescription(String Description) {
        this.Description = Description;
    }

    @JsonProperty("Value")
    public Value getValue() {
        return Value;
    }

    @JsonProperty("Value")
    public void setValue(Value Value) {
        this.Value = Value;
    }

    @JsonProperty("AddDate")
    public String getAddDate() {
        return AddDate;
    }

    @JsonProperty("AddDate")
    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    @JsonProperty("BlockedUntilSpecified")
    public Boolean getBlockedUntilSpecified() {
        return BlockedUntilSpecified;
    }

    @JsonProperty("BlockedUntilSpecified")
    public void setBlockedUntilSpecified(Boolean BlockedUntilSpecified) {
        this.BlockedUntilSpecified = BlockedUntilSpecified;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each JSON key not bound to a declared property; a repeated key
    // overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
