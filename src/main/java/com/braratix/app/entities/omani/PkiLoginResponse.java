/*
 * Holds the result of a PKI login: a top-level result state, an optional SSO request token, the
 * logged-in user with the companies linked to that user, and the MPKI service outcome. Every
 * member is a plain field with a getter and setter, with no validation or conversion. User,
 * UserCompany and MPKIServiceResult are inner (non-static) classes, so creating one directly with
 * new needs an enclosing PkiLoginResponse instance, for example response.new User().
 */
package com.braratix.app.entities.omani;

public class PkiLoginResponse {

	/**
	 * The field shares its name with the nested User type; Java tells them apart by context, which
	 * is why the accessors below spell the type as PkiLoginResponse.User.
	 */
	private User User;
	/**
	 * Stays 0 until set, since int fields default to zero; this class gives no meaning to
	 * particular values.
	 */
	private int ResultState;
	private MPKIServiceResult MPKIServiceResult;
	private String SSORequestToken;

	public int getResultState() {

		return ResultState;
	}

	public void setResultState(int resultState) {

		ResultState = resultState;
	}

	public PkiLoginResponse.User getUser() {

		return User;
	}

	public void setUser(PkiLoginResponse.User user) {

		this.User = user;
	}

	public PkiLoginResponse.MPKIServiceResult getMPKIServiceResult() {

		return MPKIServiceResult;
	}

	public void setMPKIServiceResult(PkiLoginResponse.MPKIServiceResult mPKIServiceResult) {

		MPKIServiceResult = mPKIServiceResult;
	}

	public String getSSORequestToken() {

		return SSORequestToken;
	}

	public void setSSORequestToken(String sSORequestToken) {

		SSORequestToken = sSORequestToken;
	}


	/**
	 * Identity and contact details of the logged-in user; the strings stay null and nUserID stays
	 * 0 until their setters run.
	 */
	public class User {

		private String sTelephone;
		private String sGSM;
		private String sEmail;
		private String sUserTypesIDs;
		/**
		 * Read and written through getArrUserCompanies and setArrUserCompanies, whose names differ
		 * from the field name.
		 */
		private UserCompany[] arrCompany;
		private String sJobSeekerRegisterationNo;
		private String sUserFullName;
		private String sUserFullNameEnglish;
		private String sUserImage;
		private String sCivilID;
		private int nUserID;

		public String getsUserImage() {

			return sUserImage;
		}

		public void setsUserImage(String sUserImage) {

			this.sUserImage = sUserImage;
		}

		/**
		 * Returns the stored array reference itself, so changing its elements changes this User;
		 * it is null if never set.
		 */
		public UserCompany[] getArrUserCompanies() {

			return arrCompany;
		}

		public void setArrUserCompanies(UserCompany[] arrUserCompanies) {

			this.arrCompany = arrUserCompanies;
		}

		public String getsUserFullName() {

			return sUserFullName;
		}

		public void setsUserFullName(String sUserFullName) {

			this.sUserFullName = sUserFullName;
		}

		public String getsUserFullNameEnglish() {

			return sUserFullNameEnglish;
		}

		public void setsUserFullNameEnglish(String sUserFullNameEnglish) {

			this.sUserFullNameEnglish = sUserFullNameEnglish;
		}

		public String getsTelephone() {

			return sTelephone;
		}

		public void setsTelephone(String sTelephone) {

			this.sTelephone = sTelephone;
		}

		public String getsGSM() {

			return sGSM;
		}

		public void setsGSM(String sGSM) {

			this.sGSM = sGSM;
		}

		public String getsEmail() {

			return sEmail;
		}

		public void setsEmail(String sEmail) {

			this.sEmail = sEmail;
		}

		public void setsUserTypesIDs(String sUserTypesIDs) {

			this.sUserTypesIDs = sUserTypesIDs;
		}

		public String getsUserTypesIDs() {

			return sUserTypesIDs;
		}

		public String getsJobSeekerRegisterationNo() {

			return sJobSeekerRegisterationNo;
		}

		public void setsJobSeekerRegisterationNo(String sJobSeekerRegisterationNo) {

			this.sJobSeekerRegisterationNo = sJobSeekerRegisterationNo;
		}

		public String getsCivilID() {

			return sCivilID;
		}

		public void setsCivilID(String sCivilID) {

			this.sCivilID = sCivilID;
		}

		public int getnUserID() {

			return nUserID;
		}

		public void setnUserID(int nUserID) {

			this.nUserID = nUserID;
		}
	}

	/**
	 * One company entry from the User's company array; nSponsorTypeCode stays 0 until its setter
	 * runs.
	 */
	public class UserCompany {

		private String sCompanyName;
		private String sCompanyName_En;
		private String sCRNO;
		private int nSponsorTypeCode;

		public String getsCompanyName() {

			return sCompanyName;
		}

		public void setsCompanyName(String sCompanyName) {

			this.sCompanyName = sCompanyName;
		}

		public String getsCompanyName_En() {

			return sCompanyName_En;
		}

		public void setsCompanyName_En(String sCompanyName_En) {

			this.sCompanyName_En = sCompanyName_En;
		}

		public String getsCRNO() {

			return sCRNO;
		}

		public void setsCRNO(String sCRNO) {

			this.sCRNO = sCRNO;
		}

		public int getsnSponsorTypeCode() {

			return nSponsorTypeCode;
		}

		public void setnSponsorTypeCode(int nSponsorTypeCode) {

			this.nSponsorTypeCode = nSponsorTypeCode;
		}
	}

	/**
	 * Outcome reported by the MPKI service; IsSuccess is false until set, so an object that was
	 * never filled reports false.
	 */
	public class MPKIServiceResult {

		private boolean IsSuccess;
		private String SoapStatusMessage;
		private String CivilNo;

		public boolean getIsSuccess() {

			return IsSuccess;
		}

		public void setIsSuccess(boolean isSuccess) {

			IsSuccess = isSuccess;
		}

		public String getSoapStatusMessage() {

			return SoapStatusMessage;
		}

		public void setSoapStatusMessage(String soapStatusMessage) {

			SoapStatusMessage = soapStatusMessage;
		}

		public String getCivilNo() {

			return CivilNo;
		}

		public void setCivilNo(String civilNo) {

			CivilNo = civilNo;
		}
	}

}
