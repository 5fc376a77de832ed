/*
 * Mutable holder for one protocol packet: header fields with defaults plus a text payload, exposed
 * through getter and setter pairs that hold no logic. ByteUtil serializes outgoing packets and
 * builds incoming ones. The communication classes use iCMD -1 to reject a parsed match, iDataLen
 * with the header length to step to the next packet, iMax and iCur to judge completeness, iVer to
 * choose the reply format, and Datas as the payload text.
 */
package com.drarolix.tcp;

public class DataPacket {
	
	/**
	 * Public and preset to the 8-byte marker that the parsers scan for in received bytes.
	 */
	public String FSign = "XAPPCODE";// 标识头
	
	private short iCMD = 0;          // 请求命令协议 
	private byte iSubCmd = 0;        // 子命令协议
	private Short iVer = 0;          // 版本号，ver==0 时服务器数据进行转义
	private byte iCheckSum = 0;      // 校验位
	private byte ReCMD = 0;          // 返回命令
	
	private String SBarID ="";       // 客户端机器ID    
	private Integer IEnc = 0;        // 加密方式
	private Integer iMax = 1;        // 最大包数 
	private Integer iCur =1;         // 当前包号
	/**
	 * Has no default, so it stays null until it is set.
	 */
	private String FuniqueID ;       // 随机加密串
	private Integer Socketfd =0;     // 套接字
	/**
	 * Payload length that the parsers add to the header length to find where the next packet
	 * starts.
	 */
	private Integer iDataLen = 0;    // 数据包长度
	
	
	
	private String Datas = "";   // 包数据  
	
	public String getFSign() {
		return FSign;
	}
	public void setFSign(String fSign) {
		FSign = fSign;
	}
	public short getiCMD() {
		return iCMD;
	}
	public void setiCMD(short iCMD) {
		this.iCMD = iCMD;
	}
	public byte getiSubCmd() {
		return iSubCmd;
	}
	public void setiSubCmd(byte iSubCmd) {
		this.iSubCmd = iSubCmd;
	}
	public Short getiVer() {
		return iVer;
	}
	public void setiVer(Short iVer) {
		this.iVer = iVer;
	}
	public byte getiCheckSum() {
		return iCheckSum;
	}
	public void setiCheckSum(byte iCheckSum) {
		this.iCheckSum = iCheckSum;
	}
	public byte getReCMD() {
		return ReCMD;
	}
	public void setReCMD(byte reCMD) {
		ReCMD = reCMD;
	}
	public String getSBarID() {
		return SBarID;
	}
	public void setSBarID(String sBarID) {
		SBarID = sBarID;
	}
	public Integer getIEnc() {
		return IEnc;
	}
	public void setIEnc(Integer iEnc) {
		IEnc = iEnc;
	}
	public Integer getiMax() {
		return iMax;
	}
	public void setiMax(Integer iMax) {
		this.iMax = iMax;
	}
	public Integer getiCur() {
		return iCur;
	}
	public void setiCur(Integer iCur) {
		this.iCur = iCur;
	}
	public String getFuniqueID() {
		return FuniqueID;
	}
	public void setFuniqueID(String funiqueID) {
		FuniqueID = funiqueID;
	}
	public Integer getSocketfd() {
		return Socketfd;
	}
	public void setSocketfd(Integer socketfd) {
		Socketfd = socketfd;
	}
	public Integer getiDataLen() {
		return iDataLen;
	}
	public void setiDataLen(Integer iDataLen) {
		this.iDataLen = iDataLen;
	}  
	public String getDatas() {
		return Datas;
	}
	public void setDatas(String datas) {
		Datas = datas;
	}
	
}
