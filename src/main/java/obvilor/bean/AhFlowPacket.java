/*
 * Holds one package read from the list reply; AhFlowPacketData fills each field from the short
 * JSON key noted beside it.
 */
package obvilor.bean;

public class AhFlowPacket {

	/**
	 * 安徽流量包详情
	 */
	private String flowPackageName;// fn 包名称
	private int index;// in 序号
	private String productCode;// co 产品编码
	/**
	 * Read with optInt, so a missing or non-numeric be leaves 0.
	 */
	private int flowPackagestate;// be 状态
	private String flowPackageDesc;// ob 包描述
	/**
	 * Read with optString, so a missing mid gives an empty string, not null.
	 */
	private String heartMenuId;// mid
	/**
	 * Also read with optInt, so it is 0 when pc is absent.
	 */
	private int price;// pc 包金额
	public String getHeartMenuId() {
		return heartMenuId;
	}
	public void setHeartMenuId(String heartMenuId) {
		this.heartMenuId = heartMenuId;
	}
	public String getFlowPackageName() {
		return flowPackageName;
	}
	public void setFlowPackageName(String flowPackageName) {
		this.flowPackageName = flowPackageName;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public String getProductCode() {
		return productCode;
	}
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	public int getFlowPackagestate() {
		return flowPackagestate;
	}
	public void setFlowPackagestate(int flowPackagestate) {
		this.flowPackagestate = flowPackagestate;
	}
	public String getFlowPackageDesc() {
		return flowPackageDesc;
	}
	public void setFlowPackageDesc(String flowPackageDesc) {
		this.flowPackageDesc = flowPackageDesc;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	

}
