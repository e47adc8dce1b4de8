package com.belnoria.indexbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Builds the {@link SectionIndexer} of a list for an {@link IndexBar}: each item gets the letters
 * of its name ({@link PinyinUtil} for Chinese) and the letter of its section, A to Z, or "#" for
 * names that do not start with a letter.
 */
public final class IndexUtils {

    /** Section of the names that do not start with a letter. */
    public static final String SHARP = "#";

    private IndexUtils() {
    }

    /**
     * Same as {@code createSectionIndexer(list, false, true)}: sorted, "#" last.
     */
    public static <T extends AbsIndexModel> SectionIndexer<T> createSectionIndexer(List<T> list) {
        return createSectionIndexer(list, false, true);
    }

    /**
     * @param list       the items; a null list gives an empty indexer. The list itself is left as
     *                   it is, its items get their letters set.
     * @param sharpFirst true puts the "#" section before "A", false after "Z"
     * @param sort       true sorts the items by section, then by the letters of their names;
     *                   false keeps their order, and the sections come in the order they first
     *                   appear
     * @return the items (sorted or not) and their sections
     */
    public static <T extends AbsIndexModel> SectionIndexer<T> createSectionIndexer(List<T> list,
                                                                                   boolean sharpFirst,
                                                                                   boolean sort) {
        List<T> data = list == null ? new ArrayList<>() : new ArrayList<>(list);
        for (T item : data) {
            String letters = PinyinUtil.getPinyin(item.getFullName()).toUpperCase(Locale.ROOT);
            item.setFullLetters(letters);
            char first = letters.isEmpty() ? ' ' : letters.charAt(0);
            item.setSortLetter(first >= 'A' && first <= 'Z' ? String.valueOf(first) : SHARP);
        }
        if (sort) {
            Collections.sort(data, (a, b) -> {
                int bySection = sectionRank(a.getSortLetter(), sharpFirst) - sectionRank(b.getSortLetter(), sharpFirst);
                return bySection != 0 ? bySection : a.getFullLetters().compareTo(b.getFullLetters());
            });
        }
        List<String> sections = new ArrayList<>();
        for (T item : data) {
            if (!sections.contains(item.getSortLetter())) {
                sections.add(item.getSortLetter());
            }
        }
        return new SectionIndexer<>(data, sections);
    }

    private static int sectionRank(String letter, boolean sharpFirst) {
        if (SHARP.equals(letter)) {
            return sharpFirst ? -1 : 26;
        }
        return letter.charAt(0) - 'A';
    }
}
