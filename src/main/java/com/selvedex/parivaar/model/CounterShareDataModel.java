/*
 * Holds one party's counter-share figures: four crop values, sync and status numbers, retailer and
 * employee names and identifiers, and a total. By extending CounterShareDataModelResponse, and
 * through it CounterShareModel, every instance also inherits year, type, season, the nested share
 * slots and the year slots. Each instance is therefore a node that can hold further
 * CounterShareDataModel instances.
 */
package com.selvedex.parivaar.model;

public class CounterShareDataModel extends CounterShareDataModelResponse {

    /**
     * Crop values here are strings, unlike the int quantities in the other volume models, so they
     * must be parsed before any arithmetic.
     */
    private String rice;
    private String millet;
    private String corn;
    private String mustard;
    private int sync;
    private String retailerName, empName, retailerId, empId;
    private int status;
    /**
     * Total is a long that is set on its own and is not derived from the string crop fields.
     */
    private long total;

    public String getRice() {
        return rice;
    }

    public void setRice(String rice) {
        this.rice = rice;
    }

    public String getMillet() {
        return millet;
    }

    public void setMillet(String millet) {
        this.millet = millet;
    }

    public String getCorn() {
        return corn;
    }

    public void setCorn(String corn) {
        this.corn = corn;
    }

    public String getMustard() {
        return mustard;
    }

    public void setMustard(String mustard) {
        this.mustard = mustard;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public void setRetailerName(String retailerName) {
        this.retailerName = retailerName;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getRetailerId() {
        return retailerId;
    }

    public void setRetailerId(String retailerId) {
        this.retailerId = retailerId;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
