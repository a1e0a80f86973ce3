/*
 * Describes one account transaction event read from JSON by Jackson: the partner, the activity
 * date and receipt number as text, the card alias, a category string, and the list of detail
 * entries that carry the amounts. The nested Partner, Alias and AccountTransactionDetail objects
 * are bound recursively, and each keeps its own catch-all map for unknown keys. On output, null
 * properties are skipped and the rest are written in the declared order.
 */
package com.selvedex.parivaar.payback;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Partner",
        "ActivityDate",
        "ReceiptNumber",
        "Alias",
        "EventCategory",
        "AccountTransactionDetails",
        "ItemName",
        "CashAmountSpecified"
})
public class AccountTransactionEvent {

    @JsonProperty("Partner")
    private Partner Partner;
    @JsonProperty("ActivityDate")
    private String ActivityDate;
    @JsonProperty("ReceiptNumber")
    private String ReceiptNumber;
    @JsonProperty("Alias")
    private Alias Alias;
    @JsonProperty("EventCategory")
    private String EventCategory;
    // Starts as null, not empty. When the JSON has no such key, the getter returns null and the
    // non-null rule also leaves the key out on output, so callers must check before iterating.
    @JsonProperty("AccountTransactionDetails")
    private List<AccountTransactionDetail> AccountTransactionDetails = null;
    // Typed as Object so Jackson keeps whatever JSON value arrives: a string, a number, a nested
    // map, a list or null.
    @JsonProperty("ItemName")
    private Object ItemName;
    // Boxed so that an absent flag stays null instead of defaulting to false.
    @JsonProperty("CashAmountSpecified")
    private Boolean CashAmountSpecified;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("Partner")
    public Partner getPartner() {
        return Partner;
    }

    @JsonProperty("Partner")
    public void setPartner(Partner Partner) {
        this.Partner = Partner;
    }

    @JsonProperty("ActivityDate")
    public String getActivityDate() {
        return ActivityDate;
    }

    @JsonProperty("ActivityDate")
    public void setActivityDate(String ActivityDate) {
        this.ActivityDate = ActivityDate;
    }

    @JsonProperty("ReceiptNumber")
    public String getReceiptNumber() {
        return ReceiptNumber;
    }

    @JsonProperty("ReceiptNumber")
    public void setReceiptNumber(String ReceiptNumber) {
        this.ReceiptNumber = ReceiptNumber;
    }

    @JsonProperty("Alias")
    public Alias getAlias() {
        return Alias;
    }

    @JsonProperty("Alias")
    public void setAlias(Alias Alias) {
        this.Alias = Alias;
    }

    @JsonProperty("EventCategory")
    public String getEventCategory() {
        return EventCategory;
    }

    @JsonProperty("EventCategory")
    public void setEventCategory(String EventCategory) {
        this.EventCategory = EventCategory;
    }

    @JsonProperty("AccountTransactionDetails")
    public List<AccountTransactionDetail> getAccountTransactionDetails() {
        return AccountTransactionDetails;
    }

    // Stores the given list itself, not a copy, so later changes to that list are visible through
    // the getter.
    @JsonProperty("AccountTransactionDetails")
    public void setAccountTransactionDetails(List<AccountTransactionDetail> AccountTransactionDetails) {
        this.AccountTransactionDetails = AccountTransactionDetails;
    }

    @JsonProperty("ItemName")
    public Object getItemName() {
        return ItemName;
    }

    @JsonProperty("ItemName")
    public void setItemName(Object ItemName) {
        this.ItemName = ItemName;
    }

    @JsonProperty("CashAmountSpecified")
    public Boolean getCashAmountSpecified() {
        return CashAmountSpecified;
    }

    @JsonProperty("CashAmountSpecified")
    public void setCashAmountSpecified(Boolean CashAmountSpecified) {
        this.CashAmountSpecified = CashAmountSpecified;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Collects keys the class does not declare. The any-getter returns this same live map, so
    // edits to it change what is serialized.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }


}
