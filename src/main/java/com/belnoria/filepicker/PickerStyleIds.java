/*
 * Holds two integer constants, named as style resource IDs.
 */
package com.belnoria.filepicker;

public abstract class PickerStyleIds {
        public static final int firstStyleRes =
                2131887152;

        public static final int secondStyleRes =
                2131887153;
}
