/*
 * Checks MimeUtils' extension parsing from URLs and its mapping between extensions and MIME types.
 * These cases cover query strings, fragments, upper case, parameters and unknown types.
 */
package com.belnoria.base.mime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MimeUtilsTest {

    @Test
    public void extensionsAndTypes() {
        // The query and fragment are ignored, as is the dot in a directory name. The extension
        // keeps its case.
        assertEquals("PDF", MimeUtils.getFileExtensionFromUri("https://a.com/x.y/report.PDF?v=1.2#p"));
        // A last segment with no dot gives null.
        assertNull(MimeUtils.getFileExtensionFromUri("https://a.com/x.y/readme"));
        // An upper-case extension still maps to its type.
        assertEquals("application/pdf", MimeUtils.getFileMimeFromUrl("https://a.com/x/report.PDF?v=1"));
        // Parameters after the semicolon are ignored when looking up the extension.
        assertEquals("txt", MimeUtils.getExtensionFromMimeType("text/plain; charset=utf-8"));
        assertEquals("jpg", MimeUtils.getExtensionFromMimeType("image/jpeg"));
        assertNull(MimeUtils.getExtensionFromMimeType("application/x-unknown"));
        assertTrue(MimeUtils.hasExtension("docx"));
        // A two-part extension is not recognised as one.
        assertFalse(MimeUtils.hasExtension("tar.gz"));
        // The type is looked up from the name alone, and webp counts as an image.
        assertTrue(MimeUtils.isImage(MimeUtils.getFileMimeFromUrl("a.webp")));
        assertFalse(MimeUtils.isImage(MimeUtils.getFileMimeFromUrl("a.txt")));
    }
}
