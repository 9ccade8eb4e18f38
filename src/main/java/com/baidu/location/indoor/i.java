/*
 * Receives position updates through a synchronized callback, so concurrent updates are applied one
 * at a time. Each update is converted through a floor-dependent transform and published as an
 * indoor location. All state it reads and writes lives on the engine passed to the constructor. A
 * location is built only when the engine's n_2 flag is set and the transform returns 0.0 in its
 * first slot.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

class i implements m.a {
    final g a_3;

    i(g engine) {
        this.a_3 = engine;
    }

    @Override
    public synchronized void a(double xRaw, double yRaw, double heading, long timestamp) {
        if (!a_3.n_2) {
            return;
        }

        a_3.J = 0.4;
        // The raw sample reaches ae before the transform runs, so ae receives it even when the
        // transform later rejects the update.
        a_3.ae.a(xRaw, yRaw, heading, timestamp);

        // The returned array is read by index: [0] status, [1] longitude, [2] latitude, [5]
        // radius, [6] direction and [8] speed.
        double[] transformedCoords = com.baidu.location.indoor.mapversion.b.a.a(a_3.w, xRaw, yRaw, heading);
        if (transformedCoords == null || transformedCoords[0] == -1.0) {
            return;
        }

        if (transformedCoords[0] != 0.0) {
            // Invalid/unresolved transform result – leave the location untouched.
            return;
        }

        a_3.I = transformedCoords[2];
        a_3.H = transformedCoords[1];

        // The history is emptied once it holds more than 50 entries, so it never exceeds 51.
        if (a_3.M.size() > 50) {
            a_3.M.clear();
        }

        a_3.M.add(a_3.new h(a_3.j_2.d(), xRaw, heading, yRaw));

        a_3.u++;
        try {
            BDLocation result = new BDLocation();
            result.setLocType(BDLocation.TypeNetWorkLocation);
            result.setLatitude(transformedCoords[2]);
            result.setLongitude(transformedCoords[1]);
            result.setDirection((float) heading);
            Date when = new Date();
            result.setTime(a_3.b_3.format(when));
            result.setFloor(a_3.w);
            result.setBuildingID(a_3.x);
            result.setBuildingName(a_3.z);
            result.setParkAvailable(a_3.C);
            result.setIndoorLocMode(true);

            if (a_3.T) {
                result.setRadius(8);
            } else {
                result.setRadius(15);
            }

            result.setFusionLocInfo("res", transformedCoords);
            result.setRadius((float) transformedCoords[5]);
            result.setDirection((float) transformedCoords[6]);
            result.setSpeed((float) transformedCoords[8]);
            result.setNetworkLocationType("");
            // The copy goes to U when U exists and reports ready, otherwise to the engine with
            // code 21; the original result is the one checked by ae below.
            BDLocation copy = new BDLocation(result);
            copy.setNetworkLocationType("");

            if (a_3.U != null && a_3.U.c()) {
                a_3.U.a(copy);
            } else {
                g.access$12600(a_3, copy, 21);
            }

            boolean ok = g.e.access$11700(
                a_3.ae,
                result,
                transformedCoords[5],
                ""
            );
            // When ae rejects the result, the engine's d() is run.
            if (!ok) {
                a_3.d();
            }
        } catch (Exception ignored) {
            // Failures are ignored.
        }
    }
}
