/*
 * Holds descriptive and money data for one machine: a code, address and name, a numeric type with
 * its name, agent, terminal and investor ids with their names, and today's and total amounts.
 * Every value goes in and out through plain accessors. Their parameters start lowercase while the
 * fields are capitalized, so each setter assigns without this.
 */
package com.nordatec.cgoa.model;

public class WineMachine {
	/**
MachineTypeName:String         //智能售酒机名称
AgentId:Integer，              //代理商编号
AgentName:String               //代理商名称
TerminalId:Integer             //终端Id
TerminalName:String            //终端名称
TerminalAddress:String         //终端位置
InvestId:Integer               //投资人编号
InvestName:String              //投资人名称
TodayAmount:Decimal            //今日交易金额
TotalAmount:Decimal            //总交易金额

	 */
	private String WineMachineCode;
	/**
	 * Address is a separate field from TerminalAddress, and each setter writes only its own field.
	 */
	private String Address;

	private String WineMachineName;
	/**
	 * MachineType is a numeric code and MachineTypeName carries text separately; nothing here
	 * keeps the two in step.
	 */
	private int MachineType;
	private String MachineTypeName;
	/**
	 * Ids are primitive ints, so an unset agent, terminal or investor id reads as 0.
	 */
	private int AgentId;
	private String AgentName;
	private int TerminalId;
	private String TerminalAddress;
	private String TerminalName;
	private int InvestId;
	private String InvestName;
	/**
	 * Amounts are held as double, a binary floating-point type, and start at 0.0 until set.
	 */
	private double TodayAmount;
	private double TotalAmount;
	
	
	public String getWineMachineCode() {
		return WineMachineCode;
	}
	public void setWineMachineCode(String wineMachineCode) {
		WineMachineCode = wineMachineCode;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getWineMachineName() {
		return WineMachineName;
	}
	public void setWineMachineName(String wineMachineName) {
		WineMachineName = wineMachineName;
	}
	public int getMachineType() {
		return MachineType;
	}
	public void setMachineType(int machineType) {
		MachineType = machineType;
	}
	public String getMachineTypeName() {
		return MachineTypeName;
	}
	public void setMachineTypeName(String machineTypeName) {
		MachineTypeName = machineTypeName;
	}
	public int getAgentId() {
		return AgentId;
	}
	public void setAgentId(int agentId) {
		AgentId = agentId;
	}
	public String getAgentName() {
		return AgentName;
	}
	public void setAgentName(String agentName) {
		AgentName = agentName;
	}
	public int getTerminalId() {
		return TerminalId;
	}
	public void setTerminalId(int terminalId) {
		TerminalId = terminalId;
	}
	public String getTerminalAddress() {
		return TerminalAddress;
	}
	public void setTerminalAddress(String terminalAddress) {
		TerminalAddress = terminalAddress;
	}


	public String getTerminalName() {
		return TerminalName;
	}
	public void setTerminalName(String terminalName) {
		TerminalName = terminalName;
	}

	public int getInvestId() {
		return InvestId;
	}
	public void setInvestId(int investId) {
		InvestId = investId;
	}
	public String getInvestName() {
		return InvestName;
	}
	public void setInvestName(String investName) {
		InvestName = investName;
	}
	public double getTodayAmount() {
		return TodayAmount;
	}
	public void setTodayAmount(double todayAmount) {
		TodayAmount = todayAmount;
	}
	public double getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		TotalAmount = totalAmount;
	}
	
	
	
	
}
