// Stand-in for the Baidu location SDK's LocationClientOption: a record of the options set.
package com.baidu.location;

public class LocationClientOption {
    /**
     * Only one mode here; the Baidu enum also has Battery_Saving and Device_Sensors.
     */
    public enum LocationMode { Hight_Accuracy }

    public LocationMode mode;
    public String coorType;
    public int scanSpan;
    public boolean needAddress, needDeviceDirect;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
        this.needDeviceDirect = needDeviceDirect;
    }
}
