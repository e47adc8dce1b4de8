/*
 * Styles parts of a TextView's text and can make them clickable. A SpanBuilder holds the text, and
 * addSpan records SpanSegment ranges whose chained setters fill in color, typeface, underline and
 * click settings. apply puts a LinkStyleSpan on each segment's range of a new LinkSpannable, plus
 * a LinkClickSpan when the segment is clickable and has a listener. Both span classes read the
 * segment's fields whenever they draw, so each segment holds the style state they share.
 */
package app.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.MetricAffectingSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LinkSpannable extends SpannableString {
    public LinkSpannable(CharSequence source) {
        super(source);
    }

    public interface OnLinkClickListener {
        void onLinkClick(View view, String text);
    }

    public static abstract class SpanHost {
        public List spans = new ArrayList();

        public abstract void apply(TextView textView);
    }

    /**
     * Style settings for one range of text. A color or textSize of -1 and a null typeface mean the
     * paint's own value is kept, and the setters return this so they can be chained.
     */
    public static abstract class SpanStyle {
        public final SpanHost owner;
        public String text;
        public int color = -1;
        public Typeface typeface;
        public boolean clickable;
        public boolean underline;
        public float textSize = -1;
        public OnLinkClickListener listener;

        public SpanStyle(SpanHost owner, String text) {
            this.owner = owner;
            this.text = text;
        }

        public SpanStyle setOnClickListener(OnLinkClickListener listener) {
            this.listener = listener;
            return this;
        }

        public SpanStyle setColor(int color) {
            this.color = color;
            return this;
        }

        public SpanStyle setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public SpanStyle setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public SpanStyle setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /**
         * Delegates to the owning host, so calling apply on any one segment applies the whole
         * builder with all of its segments.
         */
        public void apply(TextView textView) {
            owner.apply(textView);
        }
    }

    public static class LinkClickSpan extends ClickableSpan {

        public final SpanStyle style;

        public LinkClickSpan(SpanStyle s) {
            this.style = s;
        }

        @Override
        public void onClick(View widget) {
            // The listener is called only when the segment is clickable and has one, and it
            // receives the segment's own substring, not the whole text.
            if (style.clickable && style.listener != null) {
                style.listener.onLinkClick(widget, style.text);
            }
        }

        /**
         * Replaces ClickableSpan's default link look: the paint keeps its color unless one was
         * set, and underlining follows the segment's flag.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            if (style.color != -1) {
                ds.setColor(style.color);
            }
            ds.setUnderlineText(style.underline);
        }
    }

    public static class LinkStyleSpan extends MetricAffectingSpan {

        public final SpanStyle style;

        public LinkStyleSpan(SpanStyle s) {
            this.style = s;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (style.textSize != -1) {
                ds.setTextSize(style.textSize);
            }
            if (style.typeface != null) {
                ds.setTypeface(style.typeface);
            }
            if (style.color != -1) {
                ds.setColor(style.color);
            }
            ds.setUnderlineText(style.underline);
        }

        /**
         * Text size is the only setting that changes measurement, so it is the only one also
         * applied while the text is laid out.
         */
        @Override
        public void updateMeasureState(TextPaint tp) {
            if (style.textSize != -1) {
                tp.setTextSize(style.textSize);
            }
        }

    }

    public static class SpanBuilder extends SpanHost {

        public String text;
        public List spans2 = new ArrayList();

        /**
         * The text goes through String.format only when it is non-empty and arguments are given,
         * so ("%d items", 3) gives "3 items"; builder(text) passes no arguments and keeps the text
         * as it is.
         */
        public SpanBuilder(String text, Object... args) {
            this.text = text;
            if (hasText() && args != null && args.length > 0) {
                this.text = String.format(this.text, args);
            }
        }

        public static SpanBuilder builder(String text) {
            return new SpanBuilder(text);
        }

        @Override
        public void apply(TextView textView) {
            if (textView == null) {
                return;
            }
            // With no text or no recorded segments the TextView is cleared rather than shown
            // unstyled.
            if (!hasText() || spans2.size() == 0) {
                textView.setText((CharSequence) null);
                return;
            }
            boolean hasClick = false;
            LinkSpannable spannable = new LinkSpannable(text);
            for (Object obj : spans2) {
                SpanSegment s = (SpanSegment) obj;
                spannable.setSpan(new LinkStyleSpan(s), s.start, s.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (s.clickable && s.listener != null) {
                    spannable.setSpan(new LinkClickSpan(s), s.start, s.end, Spannable
                            .SPAN_INCLUSIVE_EXCLUSIVE);
                    hasClick = true;
                }
            }
            // LinkMovementMethod is what lets ClickableSpans receive taps; for text that is not
            // selectable, a long-click listener returning true consumes long presses.
            if (hasClick) {
                if (!textView.isTextSelectable()) {
                    textView.setOnLongClickListener(v -> true);
                }
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(spannable);
            // 释放资源
            spans2.clear();
            // After this, spans2 and text are both null, so the builder holds no segments or text
            // once it has been applied.
            spans2 = null;
            text = null;
        }

        /**
         * 添加一段范围样式
         */
        public SpanSegment addSpan(int start, int end) {
            final SpanSegment s;
            // A range is rejected when there is no text, start is negative or after end, or either
            // bound passes the length; for "hello", (1, 3) records "el" while (2, 6) is rejected.
            if (!hasText() || start < 0 || start > end || start > text.length() || end > text.length()) {
                // A rejected range still returns a segment with null text and bounds of -1, so a
                // chain keeps working, but it is never added to spans2 and apply ignores it.
                s = new SpanSegment(this, null, -1, -1);
            } else {
                String text = this.text.substring(start, end);
                s = new SpanSegment(this, text, start, end);
                spans2.add(s);
            }
            return s;
        }

        public final boolean hasText() {
            return !TextUtils.isEmpty(text);
        }

    }

    /**
     * 设置一个单独的样式段
     */
    public static class SpanSegment extends SpanStyle {

        /**
         * span() adds the next range to this same builder, so a chain such as addSpan(0,
         * 2).setColor2(c).span(3, 5) continues on one builder.
         */
        public final SpanBuilder builder;
        public final int start;
        public final int end;

        public SpanSegment(SpanBuilder builder, String text, int start, int end) {
            super(builder, text);
            this.builder = builder;
            this.start = start;
            this.end = end;
        }

        public SpanSegment span(int start, int end) {
            return builder.addSpan(start, end);
        }

        /**
         * The setters ending in 2 return SpanSegment instead of SpanStyle, which keeps span()
         * reachable further along a chain.
         */
        public SpanSegment setOnClickListener2(OnLinkClickListener listener) {
            super.setOnClickListener(listener);
            return this;
        }

        public SpanSegment setColor2(int color) {
            super.setColor(color);
            return this;
        }

        public SpanSegment setUnderline2(boolean underline) {
            super.setUnderline(underline);
            return this;
        }

        public SpanSegment setClickable2(boolean clickable) {
            super.setClickable(clickable);
            return this;
        }

        public SpanSegment setTypeface2(Typeface typeface) {
            super.setTypeface(typeface);
            return this;
        }

    }
}
