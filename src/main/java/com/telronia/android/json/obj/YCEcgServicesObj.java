package com.telronia.android.json.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the remote ECG service list: an error code ("10005" = no records) and the records.
 */
public class YCEcgServicesObj {

    private String errorCode = "";
    private List<ECGDataObj> list = new ArrayList<ECGDataObj>();

    public String getErrorCode() {
        return errorCode;
    }

    public List<ECGDataObj> getList() {
        return list;
    }
}
