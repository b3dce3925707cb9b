package obvilor.bean;

import java.util.List;

/**
 * One package group of the Anhui business response: its type (pct), name (pn) and packages (lp).
 */
public class AhFlowPackageModel {

	private int packageType;// pct 包类型
	private String packageTypeName;// pn 包类型名称
	private List<AhFlowPacket> packageAttrList;// lp 包列表

	public int getPackageType() {
		return packageType;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public String getPackageTypeName() {
		return packageTypeName;
	}

	public void setPackageTypeName(String packageTypeName) {
		this.packageTypeName = packageTypeName;
	}

	public List<AhFlowPacket> getPackageAttrList() {
		return packageAttrList;
	}

	public void setPackageAttrList(List<AhFlowPacket> packageAttrList) {
		this.packageAttrList = packageAttrList;
	}
}
