package com.belnoria.lightgofactory.ui.widget;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

import java.lang.reflect.Field;

/**
 * Gives the text inside one custom tag of an Html.fromHtml text the pixel size of its "size"
 * attribute, e.g. {@code <myFont size="40">text</myFont>}. Html hands a tag handler no
 * attributes, so they are read from the parser's element that is being opened.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private final String tagName;

    private int start;

    private int size;

    public HtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!tagName.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            start = output.length();
            size = parseSize(getAttribute(xmlReader, "size"));
        } else if (size > 0 && output.length() > start) {
            output.setSpan(new AbsoluteSizeSpan(size), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static int parseSize(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String getAttribute(XMLReader xmlReader, String name) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            if (element == null) {
                return null;
            }
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            return ((Attributes) attsField.get(element)).getValue(name);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
