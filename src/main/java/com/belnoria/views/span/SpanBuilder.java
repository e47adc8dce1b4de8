package com.belnoria.views.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Builds styled text piece by piece: each style call applies to the piece appended last, e.g.
 * {@code create().append("85.2").appendUnit("%").textSize(30).build()} gives "85.2%" with the
 * "%" at 30 px.
 */
public class SpanBuilder {

    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private int pieceStart;

    private SpanBuilder() {
    }

    public static SpanBuilder create() {
        return new SpanBuilder();
    }

    public SpanBuilder append(CharSequence piece) {
        pieceStart = text.length();
        text.append(piece == null ? "" : piece);
        return this;
    }

    /** Appends the unit after a value, as its own piece. */
    public SpanBuilder appendUnit(CharSequence unit) {
        return append(unit);
    }

    /** The size, in pixels, of the piece appended last. */
    public SpanBuilder textSize(int px) {
        if (pieceStart < text.length()) {
            text.setSpan(new AbsoluteSizeSpan(px), pieceStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence build() {
        return text;
    }
}
