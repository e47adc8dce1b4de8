/*
 * Empty abstract class with no members and no behavior at all.
 */
package com.belnoria.base.photopreview;

public abstract class PhotoPreviewPlaceholder {

}
