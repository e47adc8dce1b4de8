/*
 * Abstract class with no members, so it can only be subclassed.
 */
package com.belnoria.filepicker;

public abstract class PickerSupportBase {
}
