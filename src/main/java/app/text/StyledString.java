/*
 * Builds styled text for a TextView: a StyledTextBuilder holds the text, optionally formatted, and
 * a list of StyleRange entries. Each range carries its own size, typeface, color, underline and
 * background settings. apply or build turns every range into a TextStyleSpan and, when a
 * background is set, a BackgroundColorSpan over the same bounds. StyleRange methods return the
 * range or the builder's next range, so calls can be chained, and a range's build and apply go
 * back to the owning builder. apply consumes the builder by dropping its text and ranges, while
 * build leaves it intact.
 */
package app.text;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StyledString extends SpannableString {

	public StyledString(CharSequence source) {
		super(source);
	}

	/**
	 * Renders a StyleSpec: -1 in textSize or color and a null typeface mean the paint's value is
	 * left alone. The span keeps a reference to the spec instead of copying it, so changes made to
	 * a range after build show at the next measure or draw.
	 */
	public static class TextStyleSpan extends MetricAffectingSpan {

		public final StyleSpec style;

		public TextStyleSpan(StyleSpec style) {
			this.style = style;
		}

		public float getTextSize() {
			return style.textSize;
		}

		@Override
		public void updateDrawState(TextPaint textPaint) {
			if (style.textSize != -1)
				textPaint.setTextSize(style.textSize);

			if (style.typeface != null)
				textPaint.setTypeface(style.typeface);

			if (style.color != -1)
				textPaint.setColor(style.color);

			// Set on every draw, so a range with underlined false turns off underlining already
			// set on the paint.
			textPaint.setUnderlineText(style.underlined);
		}

		/**
		 * Only size and typeface change glyph metrics, so layout measurement skips color and
		 * underline.
		 */
		@Override
		public void updateMeasureState(TextPaint textPaint) {
			if (style.textSize != -1)
				textPaint.setTextSize(style.textSize);

			if (style.typeface != null)
				textPaint.setTypeface(style.typeface);
		}

	}

	public static class StyledTextBuilder extends ViewApplier {

		public String text;
		public List<StyleRange> ranges2 = new ArrayList<>();

		/**
		 * String.format runs only when the text is non-empty and at least one arg is given: ("%d
		 * items", 3) gives "3 items", while ("%d items") with no args keeps the literal text.
		 */
		public StyledTextBuilder(String text, Object... args) {
			this.text = text;

			if (hasText() && args != null && args.length > 0)
				this.text = String.format(this.text, args);
		}

		public static StyledTextBuilder of(String text) {
			return new StyledTextBuilder(text);
		}

		@Override
		public void apply(TextView textView) {
			if (textView == null)
				return;

			// Empty or null text clears the view and ignores any ranges.
			if (!hasText()) {
				textView.setText(null);
				return;
			}

			SpannableString spannableString = new StyledString(text);

			for (StyleRange range : ranges2) {
				spannableString.setSpan(new TextStyleSpan(range), range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				if (range.backgroundColor != -1)
					spannableString.setSpan(new BackgroundColorSpan(range.backgroundColor), range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}

			textView.setText(spannableString);

			// Dropping text and ranges leaves hasText false from here on: a second apply clears
			// the view, build gives an empty string and addRange returns detached ranges.
			ranges2.clear();
			ranges2 = null;
			text = null;
		}

		/**
		 * The text with the styles of its ranges, to set on one view or more; unlike apply, the
		 * builder stays usable.
		 */
		public StyledString build() {
			StyledString styledString = new StyledString(hasText() ? text : "");

			// ranges2 is null after apply, and this check lets build still run on a used builder.
			if (ranges2 != null) {
				for (StyleRange range : ranges2) {
					styledString.setSpan(new TextStyleSpan(range), range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

					if (range.backgroundColor != -1)
						styledString.setSpan(new BackgroundColorSpan(range.backgroundColor), range.start, range.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
			}

			return styledString;
		}

		public StyleRange addRange(int start, int end) {
			StyleRange range;

			// Out-of-bounds requests don't throw. They return a detached range with null text and
			// bounds of -1 that is never added, so styling it changes nothing. With text "Hello",
			// (1, 3) covers "el", while (2, 9) is detached.
			if (!hasText() || start < 0 || start > end || end > text.length())
				range = new StyleRange(this, null, -1, -1);
			else {
				String substring = text.substring(start, end);
				range = new StyleRange(this, substring, start, end);
				ranges2.add(range);
			}

			return range;
		}

		public final boolean hasText() {
			return !TextUtils.isEmpty(text);
		}

	}

	public static class StyleRange extends StyleSpec {

		/**
		 * Same object as the inherited owner, typed as the builder so that nextRange and build can
		 * reach addRange and build.
		 */
		public final StyledTextBuilder owner2;

		public final int start, end;

		public StyleRange(StyledTextBuilder owner, String text, int start, int end) {
			super(owner, text);
			this.owner2 = owner;
			this.start = start;
			this.end = end;
		}

		public StyleRange withUnderline(boolean underline) {
			super.setUnderline(underline);
			return this;
		}

		public StyleRange withColor(int color) {
			this.color = color;
			return this;
		}

		/**
		 * Adds another range on the same builder and returns the new range, not this one.
		 */
		public StyleRange nextRange(int start, int end) {
			return owner2.addRange(start, end);
		}

		/**
		 * Builds the whole owning builder, not just this range.
		 */
		public StyledString build() {
			return owner2.build();
		}

	}

	public static abstract class ViewApplier {

		public List<?> ranges = new ArrayList<>();

		public abstract void apply(TextView textView);

	}

	public static abstract class StyleSpec {

		public final ViewApplier owner;
		public String text;
		public float textSize;
		public int color;
		public boolean underlined;
		public Typeface typeface;
		public int backgroundColor;

		/**
		 * -1 marks size, color and background as unset for TextStyleSpan and the builder. As an
		 * ARGB int, -1 is opaque white, so exactly that color is treated as unset.
		 */
		public StyleSpec(ViewApplier owner, String text) {
			textSize = -1;
			color = -1;
			backgroundColor = -1;
			this.owner = owner;
			this.text = text;
		}

		public StyleSpec setUnderline(boolean underline) {
			this.underlined = underline;
			return this;
		}

		/**
		 * Delegates to the owning applier, which for a builder renders all of its ranges and
		 * consumes it.
		 */
		public void apply(TextView textView) {
			owner.apply(textView);
		}

	}

}
