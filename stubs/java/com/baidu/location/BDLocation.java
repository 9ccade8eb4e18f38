// Stand-in for Baidu LBS location SDK: com.baidu.location.BDLocation, one location result.
// Location types: 61 satellite fix, 161 network fix, 62 no fix. Coordinates are WGS84 as Android gives them.
package com.baidu.location;

public class BDLocation {
    static final int TypeGpsLocation = 61;
    static final int TypeCriteriaException = 62;
    static final int TypeNetWorkLocation = 161;

    int locType = TypeCriteriaException;
    double latitude;
    double longitude;
    float radius;
    String coorType = "wgs84";
    String city;
    String province;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getCoorType() {
        return coorType;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
