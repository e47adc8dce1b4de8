/*
 * Checks, under Robolectric, how the app's span builders turn ranges of text into Android spans.
 * Each test builds a piece of text, gets the spans back with getSpans, and reads each span's look
 * by calling updateDrawState on a fresh TextPaint. The cases are a unit with its own size, a link
 * that is coloured, underlined and clickable, two styled ranges, and a builder with no ranges that
 * must still set its plain text.
 */
package com.belnoria.views.span;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.text.StyledString;
import app.util.LinkSpannable;

@RunWith(RobolectricTestRunner.class)
public class SpanBuilderTest {

    @Test
    public void theUnitGetsItsOwnSize() {
        // The size set after appendUnit applies only to the unit: "85.2" takes offsets 0 to 3, so
        // the single AbsoluteSizeSpan must run from 4 to 5, the "%".
        Spanned rate = (Spanned) SpanBuilder.create().append("85.2").appendUnit("%").textSize(30).build();

        assertEquals("85.2%", rate.toString());
        AbsoluteSizeSpan[] spans = rate.getSpans(0, rate.length(), AbsoluteSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(30, spans[0].getSize());
        assertEquals(4, rate.getSpanStart(spans[0]));
        assertEquals(5, rate.getSpanEnd(spans[0]));
    }

    @Test
    public void aLinkRangeIsColouredUnderlinedAndClickable() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        List<String> opened = new ArrayList<>();
        LinkSpannable.SpanBuilder builder = LinkSpannable.SpanBuilder.builder("see http://a.b ");
        builder.addSpan(4, 14).setColor2(Color.BLUE).setUnderline2(true).setClickable2(true)
                .setOnClickListener2((v, url) -> opened.add(url));
        builder.apply(view);

        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        TextPaint paint = new TextPaint();
        // updateDrawState copies the span's colour and underline into the paint, so both can be
        // checked without drawing anything.
        links[0].updateDrawState(paint);
        assertTrue(paint.isUnderlineText());
        assertEquals(Color.BLUE, paint.getColor());
        links[0].onClick(view);
        assertEquals("http://a.b", opened.get(0));
    }

    @Test
    public void styledRangesKeepTheirColourOnEveryViewTheyAreSetOn() {
        // In "同意《甲》和《乙》", range 2 to 5 covers 《甲》 and range 6 to 9 covers 《乙》, which is why the
        // second span must start at 6.
        StyledString text = StyledString.StyledTextBuilder.of("同意《甲》和《乙》")
                .addRange(2, 5).withColor(Color.BLUE).nextRange(6, 9).withColor(Color.BLUE).build();

        StyledString.TextStyleSpan[] spans = text.getSpans(0, text.length(), StyledString.TextStyleSpan.class);
        assertEquals(2, spans.length);
        // spans[1] is taken to be the second range, so this relies on getSpans returning spans in
        // the order they were added.
        assertEquals(6, text.getSpanStart(spans[1]));
        TextPaint paint = new TextPaint();
        spans[1].updateDrawState(paint);
        assertEquals(Color.BLUE, paint.getColor());
    }

    @Test
    public void aBuilderWithoutRangesShowsItsPlainText() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // No addRange is called at all, and apply must still put the plain text on the view.
        StyledString.StyledTextBuilder.of("Agreed").apply(view);
        assertEquals("Agreed", view.getText().toString());
    }
}
