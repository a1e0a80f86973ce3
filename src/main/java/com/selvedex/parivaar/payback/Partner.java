/*
 * Maps the partner block of a transaction event from JSON: short and display names for the
 * partner, its business unit and its branch. Only the two partner names are typed as String. The
 * business unit and branch values are Object, so Jackson keeps each as whatever JSON type arrives.
 * Null properties are left out on output, the rest follow the listed order, and undeclared keys
 * are kept in a side map.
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
        "PartnerShortName",
        "PartnerDisplayName",
        "BusinessUnitShortName",
        "BusinessUnitDisplayName",
        "BranchShortName",
        "BranchDisplayName"
})
public class Partner {

    @JsonProperty("PartnerShortName")
    private String PartnerShortName;
    @JsonProperty("PartnerDisplayName")
    private String PartnerDisplayName;
    // Object rather than String: a JSON null becomes Java null, a string stays a String, and an
    // object or array turns into a Map or List, so readers must check the type before casting.
    @JsonProperty("BusinessUnitShortName")
    private Object BusinessUnitShortName;
    @JsonProperty("BusinessUnitDisplayName")
    private Object BusinessUnitDisplayName;
    @JsonProperty("BranchShortName")
    private Object BranchShortName;
    @JsonProperty("BranchDisplayName")
    private Object BranchDisplayName;
    // Filled only through the any-setter while reading and emitted through the any-getter while
    // writing. The ignore mark keeps it from being bound as a property itself.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("PartnerShortName")
    public String getPartnerShortName() {
        return PartnerShortName;
    }

    @JsonProperty("PartnerShortName")
    public void setPartnerShortName(String PartnerShortName) {
        this.PartnerShortName = PartnerShortName;
    }

    @JsonProperty("PartnerDisplayName")
    public String getPartnerDisplayName() {
        return PartnerDisplayName;
    }

    @JsonProperty("PartnerDisplayName")
    public void setPartnerDisplayName(String PartnerDisplayName) {
        this.PartnerDisplayName = PartnerDisplayName;
    }

    @JsonProperty("BusinessUnitShortName")
    public Object getBusinessUnitShortName() {
        return BusinessUnitShortName;
    }

    @JsonProperty("BusinessUnitShortName")
    public void setBusinessUnitShortName(Object BusinessUnitShortName) {
        this.BusinessUnitShortName = BusinessUnitShortName;
    }

    @JsonProperty("BusinessUnitDisplayName")
    public Object getBusinessUnitDisplayName() {
        return BusinessUnitDisplayName;
    }

    @JsonProperty("BusinessUnitDisplayName")
    public void setBusinessUnitDisplayName(Object BusinessUnitDisplayName) {
        this.BusinessUnitDisplayName = BusinessUnitDisplayName;
    }

    @JsonProperty("BranchShortName")
    public Object getBranchShortName() {
        return BranchShortName;
    }

    @JsonProperty("BranchShortName")
    public void setBranchShortName(Object BranchShortName) {
        this.BranchShortName = BranchShortName;
    }

    @JsonProperty("BranchDisplayName")
    public Object getBranchDisplayName() {
        return BranchDisplayName;
    }

    @JsonProperty("BranchDisplayName")
    public void setBranchDisplayName(Object BranchDisplayName) {
        this.BranchDisplayName = BranchDisplayName;
    }

    // Returns the live map rather than a copy, so callers that add or remove entries change what
    // is serialized for this partner.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
