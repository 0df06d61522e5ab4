// Stand-in for the Zebra RFID API3 SDK's Antennas (closed vendor SDK, not served): the per-antenna
// singulation and RF settings a reader holds.
package com.zebra.rfid.api3;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings are only stored here: no read depends on session, singulation, power or RF mode, all of
 * which shape what a Zebra reader reads.
 */
public class Antennas {
    public static class SingulationControl {
        public static class StateAwareSingulationAction {
            boolean performStateAwareSingulationAction;
            INVENTORY_STATE inventoryState = INVENTORY_STATE.INVENTORY_STATE_A;
            SL_FLAG slFlag = SL_FLAG.SL_ALL;

            public void setPerformStateAwareSingulationAction(boolean perform) {
                performStateAwareSingulationAction = perform;
            }

            public void setInventoryState(INVENTORY_STATE state) {
                inventoryState = state;
            }

            public void setSLFlag(SL_FLAG flag) {
                slFlag = flag;
            }
        }

        SESSION session = SESSION.SESSION_S0;
        public StateAwareSingulationAction Action = new StateAwareSingulationAction();

        public void setSession(SESSION session) {
            this.session = session;
        }
    }

    public static class AntennaRfConfig {
        long rfModeTableIndex;
        long tari;
        int transmitPowerIndex;

        public void setrfModeTableIndex(long index) {
            rfModeTableIndex = index;
        }

        public void setTari(long tari) {
            this.tari = tari;
        }

        public void setTransmitPowerIndex(int index) {
            transmitPowerIndex = index;
        }
    }

    private final Map<Integer, SingulationControl> singulation = new HashMap<>();
    private final Map<Integer, AntennaRfConfig> rfConfig = new HashMap<>();

    public SingulationControl getSingulationControl(int antenna) {
        return singulation.computeIfAbsent(antenna, a -> new SingulationControl());
    }

    public void setSingulationControl(int antenna, SingulationControl control) {
        singulation.put(antenna, control);
    }

    public AntennaRfConfig getAntennaRfConfig(int antenna) {
        return rfConfig.computeIfAbsent(antenna, a -> new AntennaRfConfig());
    }

    public void setAntennaRfConfig(int antenna, AntennaRfConfig config) {
        rfConfig.put(antenna, config);
    }
}
