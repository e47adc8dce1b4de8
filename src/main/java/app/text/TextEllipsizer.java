/*
 * Wraps text to a pixel width by inserting line breaks, measuring char by char with the sizes of
 * size spans and the widths of replacement spans. Once maxLines lines are counted it adds no more
 * breaks and copies the rest unchanged. collectSpanRanges turns the input's spans into SpanRange
 * records that sizeAt and findSpanRangeAt look up by position. ellipsize records where each break
 * was inserted, and applySpans or applySpansBuilder use those positions to move the original span
 * objects onto the new text. wrap and unwrap put a CharSequence into a Source type that remembers
 * the original, and take it back out.
 */
package app.text;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.text.style.TextAppearanceSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

public abstract class TextEllipsizer {

	/**
	 * Returns the input as is when maxLines is 0, or when it is a plain String that fits in width.
	 * Otherwise it returns a new String, SpannableString or SpannableStringBuilder matching the
	 * input's kind. Example with width 100 and every char 30 px wide: "abcd" fills 30, 60 and 90,
	 * then d reaches 120, so a break goes before d and the result is "abc\nd". With maxLines 1,
	 * the overflow at d already reaches the limit, so the rest is appended and the text comes back
	 * without a break.
	 */
	public static CharSequence ellipsize(CharSequence charSequence, TextPaint paint, int width, int maxLines) {

		if (maxLines == 0)
			return charSequence;

		String text = charSequence.toString();

		if (charSequence instanceof String && paint.measureText(text) <= width)
			return charSequence;

		// Works on a copy so that the text size changes made per chunk never reach the caller's
		// paint.
		TextPaint tempPaint = new TextPaint();
		tempPaint.set(paint);

		List<SpanRange> spanRanges = collectSpanRanges(charSequence, tempPaint);

		// The limit of -1 keeps trailing empty lines, so a text ending in a newline still has it
		// after rejoining.
		String[] lines = text.split("\n", -1);
		StringBuilder line = new StringBuilder();
		// Positions in the result right after each inserted line break
		List<Integer> removed = new ArrayList<>();
		String s;
		int lineNumber = 0;
		// start is the offset in text from which indexOf searches for the current char, to find
		// the spans covering it.
		int start = 0;

		for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {

			if (lineIndex > 0) {
				line.append("\n");
				start++;
			}

			String originalLine = lines[lineIndex];
			float trimWidth = 0;

			// Lines are walked char by char whenever any size or replacement span exists, even if
			// they would fit, because widths then depend on span sizes. Without spans, only lines
			// wider than width are walked.
			if (spanRanges.size() != 0 || tempPaint.measureText(originalLine) > width) {

				for (int charIndex = 0; charIndex < originalLine.length(); charIndex++) {
					String s1 = originalLine.substring(charIndex, charIndex + 1);
					// indexOf returns the first match at or after start, which is this char when
					// start points at it.
					int index = text.indexOf(s1, start);
					float used = 0f;
					SpanRange spanRange = findSpanRangeAt(spanRanges, index);

					// A replacement span is taken as one chunk as long as the span and measured by
					// its reported width, so it is never split across lines.
					if (spanRange != null) {
						s = originalLine.substring(charIndex, charIndex + (spanRange.end - spanRange.start));
						used = spanRange.replacementWidth;
					} else {
						// Keep two consecutive such chars (e.g. a surrogate pair) together
						if (isXmlChar(originalLine.charAt(charIndex)) && charIndex + 1 < originalLine.length() && isXmlChar(originalLine.charAt(charIndex + 1))) {
							s = originalLine.substring(charIndex, charIndex + 2);
						} else
							s = s1;

						// Each plain chunk is measured at the size of the first size range
						// covering it, or else at the caller's paint size.
						tempPaint.setTextSize(sizeAt(spanRanges, index, paint.getTextSize()));
						used = tempPaint.measureText(s);
					}

					trimWidth += used;
					start += s.length();

					// An exact fit closes the line after this chunk, whereas an overflow closes it
					// before the chunk.
					if (trimWidth == width) {
						line.append(s);
						lineNumber++;

						if (lineNumber >= maxLines) {

							if (charIndex + s.length() < originalLine.length())
								line.append(originalLine.substring(charIndex + s.length()));

							// The inner loop reuses lineIndex and runs it to lines.length, so
							// after this break the outer loop ends as well, with every remaining
							// line appended unchanged.
							for (lineIndex = lineIndex + 1; lineIndex < lines.length; lineIndex++) {
								line.append("\n");
								line.append(lines[lineIndex]);
							}

							break;
						}

						line.append("\n");
						removed.add(line.length());
						// Skips the second char of a two-char chunk; for a one-char chunk this
						// adds 0.
						charIndex += s.length() - 1;
						trimWidth = 0;
					} else if (trimWidth < width) {
						line.append(s);
						charIndex += s.length() - 1;
					} else {
						// Overflow: the chunk doesn't fit, so the line is counted and closed
						// before it.
						lineNumber++;

						if (lineNumber >= maxLines) {
							line.append(originalLine.substring(charIndex));

							for (lineIndex = lineIndex + 1; lineIndex < lines.length; lineIndex++) {
								line.append("\n");
								line.append(lines[lineIndex]);
							}

							break;
						}

						// No break is added before a replacement chunk, so it is retried on the
						// current line from zero width. A chunk wider than width overflows again
						// on each retry, counting a line each time (and adding a break for plain
						// chunks) until maxLines is reached.
						if (spanRange == null) {
							line.append("\n");
							removed.add(line.length());
						}

						// Retry the same chunk on the next line
						charIndex--;
						start -= s.length();
						trimWidth = 0;
					}
				}
			} else {
				// A line that fits while no spans exist is copied whole and counted as one line.
				line.append(originalLine);
				start = originalLine.length();
				lineNumber++;

				if (lineNumber >= maxLines) {

					for (lineIndex = lineIndex + 1; lineIndex < lines.length; lineIndex++) {
						line.append("\n");
						line.append(lines[lineIndex]);
					}

					break;
				}
			}
		}

		// Subclasses such as StyledString and SourceSpannableString also take the SpannableString
		// path.
		if (charSequence instanceof SpannableString)
			return applySpans((SpannableString) charSequence, line.toString(), removed);
		else if (charSequence instanceof SpannableStringBuilder)
			return applySpansBuilder((SpannableStringBuilder) charSequence, line.toString(), removed);

		return line.toString();
	}

	/**
	 * Returns the size of the first range in list order that covers index, so with overlapping
	 * size spans the one collected first wins. ellipsize calls this only when no replacement range
	 * covers index, so the zero size of replacement ranges is never returned there.
	 */
	public static float sizeAt(List<SpanRange> spanRanges, int index, float defaultSize) {

		if (spanRanges.size() == 0)
			return defaultSize;

		for (SpanRange spanRange : spanRanges)
			if (spanRange.start <= index && index < spanRange.end)
				return spanRange.size;

		return defaultSize;
	}

	/**
	 * Only replacement ranges match here; size ranges are left to sizeAt.
	 */
	public static SpanRange findSpanRangeAt(List<SpanRange> spanRanges, int index) {

		if (spanRanges.size() == 0)
			return null;

		for (SpanRange spanRange : spanRanges)
			if (spanRange.start <= index && index < spanRange.end && spanRange.replacement)
				return spanRange;

		return null;
	}

	/**
	 * Only SpannableString inputs, including subclasses, and SpannableStringBuilder inputs yield
	 * ranges. Any other CharSequence gives an empty list, which sends ellipsize down the
	 * width-only path. Sizes are resolved once here: a dip AbsoluteSizeSpan is scaled by the paint
	 * density, and a RelativeSizeSpan multiplies the paint's own size, so with a 40 px paint a
	 * change of 1.5 gives 60 px.
	 */
	public static List<SpanRange> collectSpanRanges(CharSequence charSequence, TextPaint tempPaint) {

		List<SpanRange> ranges = new ArrayList<>();

		if (charSequence instanceof SpannableString) {
			SpannableString spannableString = (SpannableString) charSequence;

			for (CharacterStyle characterStyle : spannableString.getSpans(0, spannableString.length(), CharacterStyle.class)) {
				if (characterStyle instanceof StyledString.TextStyleSpan
						|| characterStyle instanceof AbsoluteSizeSpan
						|| characterStyle instanceof RelativeSizeSpan
						|| characterStyle instanceof TextAppearanceSpan
						|| characterStyle instanceof ReplacementSpan) {

					int start = spannableString.getSpanStart(characterStyle);
					int end = spannableString.getSpanEnd(characterStyle);
					int flags = spannableString.getSpanFlags(characterStyle);
					float size = 0f;
					int replacementWidth = 0;

					if (characterStyle instanceof StyledString.TextStyleSpan) {
						size = ((StyledString.TextStyleSpan) characterStyle).getTextSize();

						// A TextStyleSpan with no size set doesn't change widths and is skipped.
						if (size == -1f)
							continue;
					} else if (characterStyle instanceof AbsoluteSizeSpan) {

						if (((AbsoluteSizeSpan) characterStyle).getDip())
							size = ((AbsoluteSizeSpan) characterStyle).getSize() * tempPaint.density;
						else
							size = ((AbsoluteSizeSpan) characterStyle).getSize();
					} else if (characterStyle instanceof RelativeSizeSpan)
						size = (tempPaint.getTextSize() * ((RelativeSizeSpan) characterStyle).getSizeChange());
					else if (characterStyle instanceof TextAppearanceSpan) {
						size = (((TextAppearanceSpan) characterStyle).getTextSize());

						// A TextAppearanceSpan reporting size 0 is skipped, leaving the default
						// size for its chars.
						if (size == 0f)
							continue;
					} else if (characterStyle instanceof ReplacementSpan)
						replacementWidth = ((ReplacementSpan) characterStyle).getSize(tempPaint, spannableString, start, end, null);

					SpanRange spanRange = characterStyle instanceof ReplacementSpan
							? new SpanRange(start, end, flags, replacementWidth)
							: new SpanRange(size, start, end, flags);

					ranges.add(spanRange);
				}
			}

		} else if (charSequence instanceof SpannableStringBuilder)
			collectBuilderSpanRanges(ranges, (SpannableStringBuilder) charSequence, tempPaint);

		return ranges;
	}

	/**
	 * Same collection as collectSpanRanges, for a SpannableStringBuilder, appending into the given
	 * list.
	 */
	public static void collectBuilderSpanRanges(List<SpanRange> ranges, SpannableStringBuilder spannableStringBuilder, TextPaint tempPaint) {
		int length = spannableStringBuilder.length();

		for (CharacterStyle characterStyle : spannableStringBuilder.getSpans(0, length, CharacterStyle.class)) {
			if (characterStyle instanceof StyledString.TextStyleSpan
					|| characterStyle instanceof AbsoluteSizeSpan
					|| characterStyle instanceof RelativeSizeSpan
					|| characterStyle instanceof TextAppearanceSpan
					|| characterStyle instanceof ReplacementSpan) {

				int start = spannableStringBuilder.getSpanStart(characterStyle);
				int end = spannableStringBuilder.getSpanEnd(characterStyle);
				int flags = spannableStringBuilder.getSpanFlags(characterStyle);
				float size = 0f;
				int replacementWidth = 0;

				if (characterStyle instanceof StyledString.TextStyleSpan) {
					size = ((StyledString.TextStyleSpan) characterStyle).getTextSize();

					if (size == -1f)
						continue;
				} else if (characterStyle instanceof AbsoluteSizeSpan) {

					if (((AbsoluteSizeSpan) characterStyle).getDip())
						size = ((AbsoluteSizeSpan) characterStyle).getSize() * tempPaint.density;
					else
						size = ((AbsoluteSizeSpan) characterStyle).getSize();
				} else if (characterStyle instanceof RelativeSizeSpan)
					size = (tempPaint.getTextSize() * ((RelativeSizeSpan) characterStyle).getSizeChange());
				else if (characterStyle instanceof TextAppearanceSpan) {
					size = (((TextAppearanceSpan) characterStyle).getTextSize());

					if (size == 0f)
						continue;
				} else if (characterStyle instanceof ReplacementSpan)
					replacementWidth = ((ReplacementSpan) characterStyle).getSize(tempPaint, spannableStringBuilder, start, end, null);

				SpanRange spanRange = characterStyle instanceof ReplacementSpan
						? new SpanRange(start, end, flags, replacementWidth)
						: new SpanRange(size, start, end, flags);

				ranges.add(spanRange);
			}
		}
	}

	/**
	 * Copies every span onto the wrapped text. Each bound shifts by the number of inserted breaks
	 * that fall at or before it in the original text. For example, with removed [5, 11], a span
	 * 7..12 becomes 8..14.
	 * With no breaks, bounds stay as they are.
	 */
	public static SpannableString applySpans(SpannableString spannableString, String text, List<Integer> removed) {
		SpannableString newString = new SpannableString(text);

		for (CharacterStyle characterStyle : spannableString.getSpans(0, spannableString.length(), CharacterStyle.class)) {
			int start = spannableString.getSpanStart(characterStyle);
			int end = spannableString.getSpanEnd(characterStyle);
			int flags = spannableString.getSpanFlags(characterStyle);
			// startIndex and endIndex start at the total number of breaks, which is the shift when
			// a bound lies after every break. removedIndex - index - 1 turns a result position
			// back into the original offset of the char that follows that break.
			int startIndex = removed.size();
			int endIndex = startIndex;
			int index = 0;

			// Shift span bounds by the number of line breaks inserted before them
			for (Integer removedIndex : removed) {
				if (startIndex == removed.size() && start < removedIndex - index - 1)
					startIndex = index;

				if (endIndex == removed.size() && end < removedIndex - index - 1)
					endIndex = index;

				if (startIndex != removed.size() && endIndex != removed.size())
					break;

				index++;
			}

			start += startIndex;
			end += endIndex;
			// The same span objects are attached to the new string as to the original.
			newString.setSpan(characterStyle, start, end, flags);
		}

		return newString;
	}

	/**
	 * Same shift as applySpans, building a SpannableStringBuilder. With "abcd" wrapped to
	 * "abc\nd", removed is [4], which maps back to offset 3: a span 0..4 keeps start 0 and moves
	 * its end to 5, still covering all four letters.
	 */
	public static SpannableStringBuilder applySpansBuilder(SpannableStringBuilder spannableStringBuilder, String text, List<Integer> removed) {
		SpannableStringBuilder newBuilder = new SpannableStringBuilder(text);

		for (CharacterStyle characterStyle : spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), CharacterStyle.class)) {
			int start = spannableStringBuilder.getSpanStart(characterStyle);
			int end = spannableStringBuilder.getSpanEnd(characterStyle);
			int flags = spannableStringBuilder.getSpanFlags(characterStyle);
			int startIndex = removed.size();
			int endIndex = startIndex;
			int index = 0;

			// Shift span bounds by the number of line breaks inserted before them
			for (Integer removedIndex : removed) {
				if (startIndex == removed.size() && start < removedIndex - index - 1)
					startIndex = index;

				if (endIndex == removed.size() && end < removedIndex - index - 1)
					endIndex = index;

				if (startIndex != removed.size() && endIndex != removed.size())
					break;

				index++;
			}

			start += startIndex;
			end += endIndex;
			newBuilder.setSpan(characterStyle, start, end, flags);
		}

		return newBuilder;
	}

	/**
	 * True for C0 control chars other than NUL, tab, LF and CR, for the surrogate range 0xD800 to
	 * 0xDFFF, and for 0xFFFE and 0xFFFF; every other char gives false.
	 */
	public static boolean isXmlChar(char c) {
		return
				c != 0x00
						&& c != 0x09
						&& c != 0x0A
						&& c != 0x0D
						&& (c < 0x20 || c > 0xD7FF)
						&& (c < 0xE000 || c > 0xFFFD);
	}

	public static CharSequence wrap(CharSequence charSequence) {
		if (charSequence == null)
			return null;

		// Already-wrapped values come back as is. This test has to run before the SpannableString
		// test, because a SourceSpannableString is itself a SpannableString and would be wrapped
		// again.
		if (charSequence instanceof SourceCharSequence
				|| charSequence instanceof SourceSpannableString
				|| charSequence instanceof SourceSpannableBuilder)
			return charSequence;

		if (charSequence instanceof SpannableString)
			return new SourceSpannableString((SpannableString) charSequence);
		else if (charSequence instanceof SpannableStringBuilder)
			return new SourceSpannableBuilder((SpannableStringBuilder) charSequence);

		return new SourceCharSequence(charSequence);
	}

	/**
	 * Returns the exact object that was given to wrap, so unwrap(wrap(x)) is x; anything not
	 * wrapped passes through.
	 */
	public static CharSequence unwrap(CharSequence charSequence) {
		if (charSequence == null)
			return null;

		if (charSequence instanceof SourceCharSequence)
			return ((SourceCharSequence) charSequence).getSource();
		else if (charSequence instanceof SourceSpannableString)
			return ((SourceSpannableString) charSequence).getSource();
		else if (charSequence instanceof SourceSpannableBuilder)
			return ((SourceSpannableBuilder) charSequence).getSource();

		return charSequence;
	}

	/**
	 * A size range has replacement false and a width of 0; a replacement range has replacement
	 * true and a size of 0.
	 */
	public static class SpanRange {

		public final float size;
		public final int start, end;
		public final int flags;
		public final boolean replacement;
		public final int replacementWidth;

		public SpanRange(float size, int start, int end, int flags) {
			this.size = size;
			this.start = start;
			this.end = end;
			this.flags = flags;
			this.replacement = false;
			this.replacementWidth = 0;
		}

		public SpanRange(int start, int end, int flags, int replacementWidth) {
			this.start = start;
			this.end = end;
			this.flags = flags;
			this.replacement = true;
			this.replacementWidth = replacementWidth;
			this.size = 0;
		}

	}

	/**
	 * Forwards each method it declares, including chars and codePoints, to the source, so it reads
	 * like the source while keeping the reference.
	 */
	public static class SourceCharSequence implements CharSequence {

		public final CharSequence source;

		public CharSequence getSource() {
			return source;
		}

		public SourceCharSequence(CharSequence source) {
			this.source = source;
		}

		@Override
		public int length() {
			return source.length();
		}

		@Override
		public char charAt(int index) {
			return source.charAt(index);
		}

		@Override
		public CharSequence subSequence(int start, int end) {
			return source.subSequence(start, end);
		}

		@Override
		public String toString() {
			return source.toString();
		}

		@Override
		public IntStream chars() {
			return source.chars();
		}

		@Override
		public IntStream codePoints() {
			return source.codePoints();
		}

	}

	public static class SourceSpannableString extends SpannableString {

		public final SpannableString source;

		public SpannableString getSource() {
			return source;
		}

		public SourceSpannableString(SpannableString source) {
			// super copies text and spans into this object, while source keeps the original
			// reference for unwrap.
			super(source);
			this.source = source;
		}

	}

	public static class SourceSpannableBuilder extends SpannableStringBuilder {

		public final SpannableStringBuilder source;

		public SpannableStringBuilder getSource() {
			return source;
		}

		public SourceSpannableBuilder(SpannableStringBuilder source) {
			// As with SourceSpannableString, the copy carries text and spans, and source is what
			// unwrap hands back.
			super(source);
			this.source = source;
		}

	}

}
