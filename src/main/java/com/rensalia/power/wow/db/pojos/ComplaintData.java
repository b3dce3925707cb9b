package com.rensalia.power.wow.db.pojos;

/**
 * One user complaint as ReportComplaint sends it (complaint time in seconds).
 */
public class ComplaintData {
    private String phoneNumber;
    private int isOutDoor;
    private int areaCode;
    private String address;
    private int isLBS;
    private String lbsAddress;
    private int contentNumber;
    private String otherContent;
    private int complaintTime;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getIsOutDoor() {
        return isOutDoor;
    }

    public void setIsOutDoor(int isOutDoor) {
        this.isOutDoor = isOutDoor;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsLBS() {
        return isLBS;
    }

    public void setIsLBS(int isLBS) {
        this.isLBS = isLBS;
    }

    public String getLbsAddress() {
        return lbsAddress;
    }

    public void setLbsAddress(String lbsAddress) {
        this.lbsAddress = lbsAddress;
    }

    public int getContentNumber() {
        return contentNumber;
    }

    public void setContentNumber(int contentNumber) {
        this.contentNumber = contentNumber;
    }

    public String getOtherContent() {
        return otherContent;
    }

    public void setOtherContent(String otherContent) {
        this.otherContent = otherContent;
    }

    public int getComplaintTime() {
        return complaintTime;
    }

    public void setComplaintTime(int complaintTime) {
        this.complaintTime = complaintTime;
    }

}
