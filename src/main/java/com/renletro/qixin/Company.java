/*
 * Holds one company's details as plain strings, which QiXinImpl fills from the API's detail
 * replies through the six-argument constructor. The photo, bank, bank account and tax number
 * fields are set only through their setters and stay null otherwise. Getters and setters store and
 * return values as given, with no checks.
 */
package com.renletro.qixin;

/**
 * 用于描述公司的类
 *
 */
public class Company {
	/**
	 * No field is validated, so any of them may be null or empty, depending on what the caller
	 * passed.
	 */
	private String companyName;
	private String telephone;
	private String companyKind;
	private String operName;			//法定代表人
	private String portrature;		//法定代表人照片
	private String openBank;			//开户银行
	private String bankAccount;		//银行账户
	private String shuiNum;			//税号
	private String companyAddress;	//公司地址
	private String businessLienceNum;	//营业执照号
	
	
	/**
	 * Leaves every field null, so callers fill it through the setters.
	 */
	public Company() {
		
	}
	
	/**
	 * Takes six of the ten fields. The argument order differs from the field order: telephone is
	 * second and address fifth. A swapped pair of strings therefore compiles without complaint.
	 */
	public Company(String companyName, String telephone, String companyKind,
			String operName,  String companyAddress, String businessLienceNum) {
		super();
		this.companyName = companyName;
		this.telephone = telephone;
		this.companyKind = companyKind;
		this.operName = operName;
		this.companyAddress = companyAddress;
		this.businessLienceNum = businessLienceNum;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getCompanyKind() {
		return companyKind;
	}
	public void setCompanyKind(String companyKind) {
		this.companyKind = companyKind;
	}
	public String getOperName() {
		return operName;
	}
	public void setOperName(String operName) {
		this.operName = operName;
	}
	public String getPortrature() {
		return portrature;
	}
	public void setPortrature(String portrature) {
		this.portrature = portrature;
	}
	public String getOpenBank() {
		return openBank;
	}
	public void setOpenBank(String openBank) {
		this.openBank = openBank;
	}
	public String getBankAccount() {
		return bankAccount;
	}
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}
	public String getShuiNum() {
		return shuiNum;
	}
	public void setShuiNum(String shuiNum) {
		this.shuiNum = shuiNum;
	}
	public String getCompanyAddress() {
		return companyAddress;
	}
	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}
	public String getBusinessLienceNum() {
		return businessLienceNum;
	}
	public void setBusinessLienceNum(String businessLienceNum) {
		this.businessLienceNum = businessLienceNum;
	}
	
	
	
	
	
	
}
