// Stand-in for the Zebra RFID API3 SDK's PreFilters (closed vendor SDK, not served): the select filters a
// reader holds for its next operations.
package com.zebra.rfid.api3;

import java.util.ArrayList;
import java.util.List;

public class PreFilters {
    public class PreFilter {
        public class StateAwareActionParams {
            TARGET target;
            STATE_AWARE_ACTION stateAwareAction;

            public void setTarget(TARGET target) {
                this.target = target;
            }

            public void setStateAwareAction(STATE_AWARE_ACTION action) {
                stateAwareAction = action;
            }
        }

        String tagPattern;
        short antennaID;
        int tagPatternBitCount;
        int bitOffset;
        MEMORY_BANK memoryBank;
        FILTER_ACTION filterAction;
        public StateAwareActionParams StateAwareAction = new StateAwareActionParams();

        public void setTagPattern(String pattern) {
            tagPattern = pattern;
        }

        public void setAntennaID(short antenna) {
            antennaID = antenna;
        }

        public void setTagPatternBitCount(int count) {
            tagPatternBitCount = count;
        }

        public void setBitOffset(int offset) {
            bitOffset = offset;
        }

        public void setMemoryBank(MEMORY_BANK bank) {
            memoryBank = bank;
        }

        public void setFilterAction(FILTER_ACTION action) {
            filterAction = action;
        }
    }

    final List<PreFilter> filters = new ArrayList<>();

    /**
     * Filters are only kept here: inventory still reads every tag in the field, while a Zebra
     * reader uses its prefilters to select which tags answer.
     */
    public void add(PreFilter filter) {
        filters.add(filter);
    }

    public void deleteAll() {
        filters.clear();
    }
}
