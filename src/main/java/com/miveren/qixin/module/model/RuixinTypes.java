/*
 * Maps group notification kinds to integer codes and back, using MESSAGE for any code it does not
 * know.
 */
package com.miveren.qixin.module.model;

public class RuixinTypes {
    public enum GroupNotify {
        MESSAGE(0), DISMISS(1), UPDATE(2),
        INVITED(3), KICK(4), NAME(5),
        CREATE(6);
        int val;

        GroupNotify(int val) {
            setVal(val);
        }

        /**
         * Enum constants are single shared instances, so a changed value affects every user of
         * that constant.
         */
        public void setVal(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }

        /**
         * Scans the constants in declaration order and returns the first whose value matches. For
         * example, 4 gives KICK and 9 gives MESSAGE.
         */
        public static GroupNotify setValue(int val) {
            for (GroupNotify groupNotify : GroupNotify.values()) {
                if (val == groupNotify.getVal()) return groupNotify;
            }
            return MESSAGE;
        }
    }
}
