/*
 * Holds three integer constants, named as color resource IDs, as compile-time values.
 */
package com.belnoria.filepicker;

public abstract class PickerColorIds {
        public static final int firstColorRes =
                2131099827;

        public static final int secondColorRes =
                2131099834;

        public static final int thirdColorRes =
                2131099838;
}
