/*
 * Binds a card alias object from JSON: the alias text, a numeric type code, and a flag paired with
 * that code. The fields carry no annotations of their own, so the JSON names come from the
 * annotated getters and setters. Unknown keys land in the side map, and null values are omitted on
 * output.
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
        "Alias",
        "AliasType",
        "AliasTypeSpecified"
})
public class Alias {

    private String Alias;
    // Boxed so that an absent type stays null rather than 0, which keeps a real 0 distinguishable
    // from a missing value.
    private Integer AliasType;
    private Boolean AliasTypeSpecified;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("Alias")
    public String getAlias() {
        return Alias;
    }

    @JsonProperty("Alias")
    public void setAlias(String Alias) {
        this.Alias = Alias;
    }

    @JsonProperty("AliasType")
    public Integer getAliasType() {
        return AliasType;
    }

    @JsonProperty("AliasType")
    public void setAliasType(Integer AliasType) {
        this.AliasType = AliasType;
    }

    @JsonProperty("AliasTypeSpecified")
    public Boolean getAliasTypeSpecified() {
        return AliasTypeSpecified;
    }

    @JsonProperty("AliasTypeSpecified")
    public void setAliasTypeSpecified(Boolean AliasTypeSpecified) {
        this.AliasTypeSpecified = AliasTypeSpecified;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Puts each undeclared key into the map, replacing any value already stored under the same
    // name.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
