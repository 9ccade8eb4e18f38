// Stand-in for the CGM SDK class com.sanme.cgmadi.bluetooth4.Bt4ThCallback.
package com.sanme.cgmadi.bluetooth4;

import java.util.UUID;

/**
 * Stands in for the CGM SDK's callback interface (com.sanme.cgmadi.bluetooth4). Results of the
 * facade's commands come back here with the request code the caller passed.
 */
public interface Bt4ThCallback {
    void bt4ThFailure(int command);

    void bt4ThSuccess(int command, Object result);

    void bt4ThElec(Integer index, Double elec, Double volt);

    void bt4ThConnectSucess();

    void disConnectTh(UUID[] characteristics);
}
