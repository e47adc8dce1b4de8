package com.belnoria.indexbar;

import android.icu.text.Transliterator;
import android.os.Build;

import java.nio.charset.Charset;

/**
 * Pinyin of Chinese text, for sorting and indexing lists by letter.
 */
public final class PinyinUtil {

    /**
     * First GB2312 code of each initial letter (level-1 characters are ordered by pinyin), with
     * the end of that range last.
     */
    private static final int[] GB2312_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2,
            0xB8C1, 0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB,
            0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final String GB2312_LETTERS = "abcdefghjklmnopqrstwxyz";

    private static Transliterator transliterator;

    private PinyinUtil() {
    }

    /**
     * Each Han character becomes its pinyin in lower case without tones, other characters are
     * kept: "北京" gives "beijing", "A1号" gives "A1hao". Before Android 10 (no ICU
     * transliterator) a Han character gives only the initial of its pinyin. Null gives "".
     */
    public static String getPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length() * 3);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!isHan(c)) {
                sb.append(c);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                sb.append(transliterate(String.valueOf(c)));
            } else {
                sb.append(initialOf(c));
            }
        }
        return sb.toString();
    }

    private static boolean isHan(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS;
    }

    private static synchronized String transliterate(String han) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(han).trim();
    }

    /** The initial of a level-1 GB2312 character, or the character itself when it has none. */
    private static String initialOf(char han) {
        byte[] bytes = String.valueOf(han).getBytes(Charset.forName("GB2312"));
        if (bytes.length == 2) {
            int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
            for (int i = 0; i < GB2312_LETTERS.length(); i++) {
                if (code >= GB2312_STARTS[i] && code < GB2312_STARTS[i + 1]) {
                    return String.valueOf(GB2312_LETTERS.charAt(i));
                }
            }
        }
        return String.valueOf(han);
    }
}
