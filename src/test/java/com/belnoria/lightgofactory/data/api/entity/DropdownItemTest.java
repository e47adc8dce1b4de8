/*
 * Checks that a DropdownItem sent as an Intent extra survives real parcelling: the item is written
 * with the Intent into a Parcel, read back as a new Intent, and compared field by field. Name,
 * number and id must all be kept.
 */
package com.belnoria.lightgofactory.data.api.entity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DropdownItemTest {

    @Test
    public void anItemPassedBetweenScreensKeepsItsNameIdAndNumber() {
        DropdownItem item = new DropdownItem("Press 3", "m3", true);
        item.setDropNo("P-03");
        Parcel parcel = Parcel.obtain();
        // The cast selects the Parcelable overload of putExtra. Writing the whole Intent flattens
        // the extras as they would be between screens.
        new Intent().putExtra("item", (android.os.Parcelable) item).writeToParcel(parcel, 0);
        // Rewinds to the start so that reading begins at the first written byte.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // Without the app's class loader the extras could not unmarshal the DropdownItem class.
        received.setExtrasClassLoader(DropdownItem.class.getClassLoader());

        DropdownItem back = received.getParcelableExtra("item");
        // Picker text joins the name and the number with " | ", so the number must have come
        // through.
        assertEquals("Press 3 | P-03", back.getPickerViewText());
        assertEquals("m3", back.getId());
        parcel.recycle();
    }
}
