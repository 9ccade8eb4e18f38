// Stand-in for the CGM algorithm library class com.SanMediTech.DGMS.algorithm.Algorithm20.
package com.SanMediTech.DGMS.algorithm;

import java.util.Date;

/**
 * Stands in for the CGM glucose algorithm with one-point calibration: the sensor current of the
 * first sample at or after the reference time, divided by the reference glucose, is the
 * sensitivity (a later call for that same sample time replaces it); every value is then
 * current / sensitivity, in the reference's unit. Before the reference time, or without one, the
 * result is 0.
 */
public class Algorithm20 {
    private double mRef;
    private Date mRefTime;
    private Date mCalTime;
    private double mSensitivity;

    public void addRef(double refGlucose, Date refTime) {
        mRef = refGlucose;
        mRefTime = refTime;
        mCalTime = null;
        mSensitivity = 0;
    }

    public double calcBloodGlucose(double current, Date time) {
        if (mRefTime == null || mRef <= 0 || time.before(mRefTime)) {
            return 0;
        }
        if (mCalTime == null || mCalTime.equals(time)) {
            mCalTime = time;
            mSensitivity = current / mRef;
        }
        return mSensitivity > 0 ? Math.round(current / mSensitivity * 100) / 100.0 : 0;
    }
}
