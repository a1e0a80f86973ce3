/*
 * Request bean that names a customer and an employee, each by id and mobile number, plus one
 * target value per crop: rice, millet, corn and mustard.
 */
package com.selvedex.parivaar.model;

public class TargetModelReq {
	
	private String Cust_Id;
	private String Cust_MobileNo;
	private String Emp_Id;
	private String Emp_MobileNo;

    /**
     * Crop targets are strings here, while TargetSetDataModel keeps the same four crops as ints,
     * so any conversion between the two happens outside this class.
     */
    private String rice;
    private String millet;
    private String corn;
    private String mustard;

	public String getCust_Id() {
		return Cust_Id;
	}

	/**
	 * These setters assign the capitalised field from a lower-case parameter, so the name differs
	 * and no this qualifier is needed; the getters return the same fields.
	 */
	public void setCust_Id(String cust_Id) {
		Cust_Id = cust_Id;
	}

	public String getCust_MobileNo() {
		return Cust_MobileNo;
	}

	public void setCust_MobileNo(String cust_MobileNo) {
		Cust_MobileNo = cust_MobileNo;
	}

	public String getEmp_Id() {
		return Emp_Id;
	}

	public void setEmp_Id(String emp_Id) {
		Emp_Id = emp_Id;
	}

	public String getEmp_MobileNo() {
		return Emp_MobileNo;
	}

	public void setEmp_MobileNo(String emp_MobileNo) {
		Emp_MobileNo = emp_MobileNo;
	}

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

}
