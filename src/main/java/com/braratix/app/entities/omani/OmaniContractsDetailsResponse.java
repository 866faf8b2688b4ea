/*
 * Holds the reply for a single contract-details lookup as plain mutable state: a status envelope
 * of success flag, error code and message, operation result and message, plus one nested
 * ContractDetails record. Nothing is computed or checked here; each setter stores its argument and
 * each getter returns the stored field. ContractDetails is a non-static inner class, so creating
 * one needs an enclosing response, as in response.new ContractDetails(), before it is passed to
 * setContractDetails. Getter names often differ from the upper-case field names, for example
 * getSponsorTel reads TEL, so anything that matches by field name sees different keys from code
 * that matches by accessor name.
 */
package com.braratix.app.entities.omani;

public class OmaniContractsDetailsResponse {
	/**
	 * Boxed Boolean, so it stays null until set, and unboxing a null value in a condition throws
	 * NullPointerException.
	 */
	private Boolean IsSuccess;
	private String ErrorMessage;
	/**
	 * Primitive ints, so an unset ErrorCode or OperationResult reads as 0, which cannot be told
	 * apart from an explicit 0.
	 */
	private int ErrorCode;
	private int OperationResult;
	private String OperationMessage;
	/**
	 * The field has the same simple name as its type; in expressions the name resolves to this
	 * field, and in type positions such as return types it resolves to the inner class.
	 */
	private ContractDetails ContractDetails;
	
	/**
	 * Inner class for the ContractDetails
	 *
	 */
	public class ContractDetails{
		/**
		 * Every detail is kept as a String, including dates, counts and money amounts, so no
		 * format or range is enforced and any parsing or arithmetic is left to callers.
		 */
		private String CR_NO;
		private String TEL;
		private String EMPLOYER_EMAIL;
		private String EMPLOYER_OFFICE_NO;
		private String WORK_ADDRESS;
		private String DATE_LIMITED_FROM;
		private String DATE_LIMITED_TO;
		private String RESPITE_LIMITED_DAYS;
		private String SL_START_DATE;
		private String CONTRACT_TYPE_DESC;
		private String CNT_TYPE;
		private String PROJECT_DESC;
		private String EMP_UNDER_PROBATION;
		private String Annual_Leave_Days_Count;
		private String OTHER_CONDITION;
		private String BASIC_SALARY;
		private String SEL_HOUSE_ALLOWANCE;
		private String SEL_TRANSPORT_ALLOWANCE;
		private String SEL_ALLOWANCE_ORTHERS;
		private String SEL_ALLOWANCE_ANNUAL_P;
		private String ALOW_ELECTRICITY;
		private String ALOW_UTILTY;
		private String ALOW_COL;
		private String ALOW_TEL;
		private String ALOW_OVERTIME;
		private String ALOW_WATER;
		private String ALOW_MEDICAL;
		private String ALOW_NOW;
		private String ALOW_TECH;
		private String ALOW_MEALS;
		private String ALOW_MOTIVATE;
		private String ALOW_SHIFT;
		private String TOTAL_SALARY;
		private String SPONSOR_NAME_AR;
		private String SPONSOR_BRANCH_DESC_AR;
		private String ACTIVITY_DESC_AR;
		private String REGION_DESC_AR;
		private String WILAYAT_DESC_AR;
		private String OCCUPATION_DESC_AR;
		private String SPONSOR_NAME_EN;
		private String SPONSOR_BRANCH_DESC_EN;
		private String ACTIVITY_DESC_EN;
		private String REGION_DESC_EN;
		private String WILAYAT_DESC_EN;
		private String OCCUPATION_DESC_EN;
		private String DIFF_DATE;
		private String IS_APPROVED;
		private String PAYMENT_STATUS;
		
		/**
		 * getCRNO and setCRNO read and write CR_NO; the accessor name drops the underscore.
		 */
		public String getCRNO() {
			return CR_NO;
		}
		public void setCRNO(String crNo) {
			this.CR_NO = crNo;
		}
		public String getEmployerOfficeNo() {
			return EMPLOYER_OFFICE_NO;
		}
		public void setEmployerOfficeNo(String EmployerOfficeNo) {
			this.EMPLOYER_OFFICE_NO = EmployerOfficeNo;
		}
		/**
		 * The sponsor-telephone accessors read and write TEL, not a field carrying the sponsor
		 * name.
		 */
		public String getSponsorTel() {
			return TEL;
		}
		public void setSponsorTel(String SponsorTel) {
			this.TEL = SponsorTel;
		}
		public String getEmployerEmail() {
			return EMPLOYER_EMAIL;
		}
		public void setEmployerEmail(String EmployerEmail) {
			this.EMPLOYER_EMAIL = EmployerEmail;
		}
		public String getWorkAddress() {
			return WORK_ADDRESS;
		}
		public void setWorkAddress(String WorkAddress) {
			this.WORK_ADDRESS = WorkAddress;
		}
		public String getSlStartDate() {
			return SL_START_DATE;
		}
		public void setSlStartDate(String SlStartDate) {
			this.SL_START_DATE = SlStartDate;
		}
		public String getContractTypeDesc() {
			return CONTRACT_TYPE_DESC;
		}
		public void setContractTypeDesc(String ContractTypeDesc) {
			this.CONTRACT_TYPE_DESC = ContractTypeDesc;
		}
		public String getCntType() {
			return CNT_TYPE;
		}
		public void setCntType(String CntType) {
			this.CNT_TYPE = CntType;
		}
		
		public String getEmpUnderProbation() {
			return EMP_UNDER_PROBATION;
		}
		public void setEmpUnderProbation(String EmpUnderProbation) {
			this.EMP_UNDER_PROBATION = EmpUnderProbation;
		}
		/**
		 * The field is the only mixed-case one in this class, while its accessors follow the same
		 * pattern as the rest.
		 */
		public String getAnnualLeaveDaysCount() {
			return Annual_Leave_Days_Count;
		}
		public void setAnnualLeaveDaysCount(String AnnualLeaveDaysCount) {
			this.Annual_Leave_Days_Count = AnnualLeaveDaysCount;
		}
		public String getOtherCondition() {
			return OTHER_CONDITION;
		}
		public void setOtherCondition(String OtherCondition) {
			this.OTHER_CONDITION = OtherCondition;
		}
		/**
		 * The amount is returned exactly as stored; a value such as "250.000" stays text until a
		 * caller parses it.
		 */
		public String getBasicSalary() {
			return BASIC_SALARY;
		}
		public void setBasicSalary(String BasicSalary) {
			this.BASIC_SALARY = BasicSalary;
		}
		public String getSelHouseAllowance() {
			return SEL_HOUSE_ALLOWANCE;
		}
		public void setSelHouseAllowance(String SelHouseAllowance) {
			this.SEL_HOUSE_ALLOWANCE = SelHouseAllowance;
		}
		public String getSelTransportAllowance() {
			return SEL_TRANSPORT_ALLOWANCE;
		}
		public void setSelTransportAllowance(String SelTransportAllowance) {
			this.SEL_TRANSPORT_ALLOWANCE = SelTransportAllowance;
		}
		/**
		 * Accessor and field both keep the spelling Orthers, so renaming one side breaks the match
		 * with the other.
		 */
		public String getSelAllowanceOrthers() {
			return SEL_ALLOWANCE_ORTHERS;
		}
		public void setSelAllowanceOrthers(String SelAllowanceOrthers) {
			this.SEL_ALLOWANCE_ORTHERS = SelAllowanceOrthers;
		}
		public String getAlowElectricity() {
			return ALOW_ELECTRICITY;
		}
		public void setAlowElectricity(String AlowElectricity) {
			this.ALOW_ELECTRICITY = AlowElectricity;
		}
		/**
		 * The accessor is spelled Utility while the field is ALOW_UTILTY, so a search for one
		 * spelling will not find the other.
		 */
		public String getAlowUtility() {
			return ALOW_UTILTY;
		}
		public void setAlowUtility(String AlowUtility) {
			this.ALOW_UTILTY = AlowUtility;
		}
		public String getAlowCol() {
			return ALOW_COL;
		}
		public void setAlowCol(String AlowCol) {
			this.ALOW_COL = AlowCol;
		}
		public String getAlowTel() {
			return ALOW_TEL;
		}
		public void setAlowTel(String AlowTel) {
			this.ALOW_TEL = AlowTel;
		}
		public String getAlowOvertime() {
			return ALOW_OVERTIME;
		}
		public void setAlowOvertime(String AlowOvertime) {
			this.ALOW_OVERTIME = AlowOvertime;
		}
		public String getAlowWater() {
			return ALOW_WATER;
		}
		public void setAlowWater(String AlowWater) {
			this.ALOW_WATER = AlowWater;
		}
		public String getAlowMedical() {
			return ALOW_MEDICAL;
		}
		public void setAlowMedical(String AlowMedical) {
			this.ALOW_MEDICAL = AlowMedical;
		}
		public String getAlowMotivate() {
			return ALOW_MOTIVATE;
		}
		public void setAlowMotivate(String AlowMotivate) {
			this.ALOW_MOTIVATE = AlowMotivate;
		}
		/**
		 * ALOW_NOW is stored and returned unchanged like every other allowance.
		 */
		public String getAlowNow() {
			return ALOW_NOW;
		}
		public void setAlowNow(String AlowNow) {
			this.ALOW_NOW = AlowNow;
		}
		public String getAlowTech() {
			return ALOW_TECH;
		}
		public void setAlowTech(String AlowTech) {
			this.ALOW_TECH = AlowTech;
		}
		public String getAlowMeals() {
			return ALOW_MEALS;
		}
		public void setAlowMeals(String AlowMeals) {
			this.ALOW_MEALS = AlowMeals;
		}
		public String getAlowShift() {
			return ALOW_SHIFT;
		}
		public void setAlowShift(String AlowShift) {
			this.ALOW_SHIFT = AlowShift;
		}
		
		
		/**
		 * The accessor is spelled Allownce while the field is SEL_ALLOWANCE_ANNUAL_P.
		 */
		public String getSelAllownceAnnualP() {
			return SEL_ALLOWANCE_ANNUAL_P;
		}
		public void setSelAllownceAnnualP(String SelAllownceAnnualP) {
			this.SEL_ALLOWANCE_ANNUAL_P = SelAllownceAnnualP;
		}
		/**
		 * TOTAL_SALARY is set independently; nothing here recomputes it from BASIC_SALARY and the
		 * allowances, so with basic "300" and housing "50" the total holds whatever was last
		 * passed to setTotalSalary.
		 */
		public String getTotalSalary() {
			return TOTAL_SALARY;
		}
		public void setTotalSalary(String TotalSalary) {
			this.TOTAL_SALARY = TotalSalary;
		}
		public String getSponsorNameAr() {
			return SPONSOR_NAME_AR;
		}
		public void setSponsorNameAr(String SponsorNameAr) {
			this.SPONSOR_NAME_AR = SponsorNameAr;
		}
		public String getSponsorBranchDescAr() {
			return SPONSOR_BRANCH_DESC_AR;
		}
		public void setSponsorBranchDescAr(String SponsorBranchDescAr) {
			this.SPONSOR_BRANCH_DESC_AR = SponsorBranchDescAr;
		}
		public String getActivityDescAr() {
			return ACTIVITY_DESC_AR;
		}
		public void setActivityDescAr(String ActivityDescAr) {
			this.ACTIVITY_DESC_AR = ActivityDescAr;
		}
		public String getRegionDescAr() {
			return REGION_DESC_AR;
		}
		public void setRegionDescAr(String RegionDescAr) {
			this.REGION_DESC_AR = RegionDescAr;
		}
		public String getWilayatDescAr() {
			return WILAYAT_DESC_AR;
		}
		public void setWilayatDescAr(String WilayatDescAr) {
			this.WILAYAT_DESC_AR = WilayatDescAr;
		}
		public String getOccupationDescAr() {
			return OCCUPATION_DESC_AR;
		}
		public void setOccupationDescAr(String OccupationDescAr) {
			this.OCCUPATION_DESC_AR = OccupationDescAr;
		}
		/**
		 * The limited-period start and end are separate strings with no check that the start
		 * precedes the end.
		 */
		public String getDateLimitedFrom() {
			return DATE_LIMITED_FROM;
		}
		public void setDateLimitedFrom(String DateLimitedFrom) {
			this.DATE_LIMITED_FROM = DateLimitedFrom;
		}
		public String getDateLimitedTo() {
			return DATE_LIMITED_TO;
		}
		public void setDateLimitedTo(String DateLimitedTo) {
			this.DATE_LIMITED_TO = DateLimitedTo;
		}
		public String getRespiteLimitedDays() {
			return RESPITE_LIMITED_DAYS;
		}
		public void setRespiteLimitedDays(String RespiteLimitedDays) {
			this.RESPITE_LIMITED_DAYS = RespiteLimitedDays;
		}
		public String getProjectDesc() {
			return PROJECT_DESC;
		}
		public void setProjectDesc(String ProjectDesc) {
			this.PROJECT_DESC = ProjectDesc;
		}
		public String getSponsorNameEn() {
			return SPONSOR_NAME_EN;
		}
		public void setSponsorNameEn(String SponsorNameEn) {
			this.SPONSOR_NAME_EN = SponsorNameEn;
		}
		public String getSponsorBranchDescEn() {
			return SPONSOR_BRANCH_DESC_EN;
		}
		public void setSponsorBranchDescEn(String SponsorBranchDescEn) {
			this.SPONSOR_BRANCH_DESC_EN = SponsorBranchDescEn;
		}
		public String getActivityDescEn() {
			return ACTIVITY_DESC_EN;
		}
		public void setActivityDescEn(String ActivityDescEn) {
			this.ACTIVITY_DESC_EN = ActivityDescEn;
		}
		public String getRegionDescEn() {
			return REGION_DESC_EN;
		}
		public void setRegionDescEn(String RegionDescEn) {
			this.REGION_DESC_EN = RegionDescEn;
		}
		public String getWilayatDescEn() {
			return WILAYAT_DESC_EN;
		}
		public void setWilayatDescEn(String WilayatDescEn) {
			this.WILAYAT_DESC_EN = WilayatDescEn;
		}
		public String getOccupationDescEn() {
			return OCCUPATION_DESC_EN;
		}
		public void setOccupationDescEn(String OccupationDescEn) {
			this.OCCUPATION_DESC_EN = OccupationDescEn;
		}
		/**
		 * DIFF_DATE is a String here, unlike the int Diff_Date on the contract list items, so code
		 * moving values between the two must convert.
		 */
		public String getDiffDate() {
			return DIFF_DATE;
		}
		public void setDiffDate(String DiffDate) {
			this.DIFF_DATE = DiffDate;
		}
		/**
		 * Approval is a String, not a Boolean, so callers compare against whatever text was
		 * stored.
		 */
		public String getIsApproved() {
			return IS_APPROVED;
		}
		public void setIsApproved(String IsApproved) {
			this.IS_APPROVED = IsApproved;
		}
		public String getPaymentStatus() {
			return PAYMENT_STATUS;
		}
		public void setPaymentStatus(String PaymentStatus) {
			this.PAYMENT_STATUS = PaymentStatus;
		}
	}

	/**
	 * Returns the boxed value, possibly null if the flag was never set.
	 */
	public Boolean getIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(Boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	public int getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(int errorCode) {
		ErrorCode = errorCode;
	}

	public int getOperationResult() {
		return OperationResult;
	}

	public void setOperationResult(int operationResult) {
		OperationResult = operationResult;
	}

	public String getOperationMessage() {
		return OperationMessage;
	}

	public void setOperationMessage(String operationMessage) {
		OperationMessage = operationMessage;
	}

	/**
	 * Null until setContractDetails is called; callers should check before reading nested fields.
	 */
	public ContractDetails getContractDetails() {
		return ContractDetails;
	}

	/**
	 * Stores the given instance itself, so later changes to it are visible through
	 * getContractDetails.
	 */
	public void setContractDetails(ContractDetails Contract) {
		this.ContractDetails = Contract;
	}
	
	
}
