/*
 * Splits text into one token per character so Chinese characters can be handled by their pinyin.
 * Each character is looked up in pinyin4j using one shared lowercase, toneless output format. A
 * character with at least one reading becomes a PINYIN token that carries its first reading. Every
 * other character stays a LATIN token that keeps only its raw text. Get the object through
 * getInstance, because the format is configured there before tokenize uses it.
 */
package app.city.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 汉字转拼音：把文本逐字切成 token，汉字为 PINYIN 类型（带拼音，取第一个读音），其余字符为 LATIN 类型。
 */
public class PinyinDictionary {

    /**
     * Token type for characters with no reading, such as letters, digits and punctuation.
     */
    public static final int LATIN = 1;
    public static final int PINYIN = 2;

    /**
     * Created lazily by the first getInstance call, which is synchronized so creation and format
     * setup run only once.
     */
    public static PinyinDictionary instance;

    /**
     * Set to lowercase and toneless only in getInstance, so an object created with new keeps the
     * library's default format.
     */
    public HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static synchronized PinyinDictionary getInstance() {
        if (instance == null) {
            instance = new PinyinDictionary();
            instance.format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            instance.format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        }
        return instance;
    }

    /**
     * Null input gives an empty list. Otherwise there is exactly one token per UTF-16 char, in
     * order, so a character outside the basic plane becomes two tokens.
     */
    public ArrayList<PinyinToken> tokenize(String input) {
        ArrayList<PinyinToken> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            PinyinToken token = new PinyinToken();
            token.raw = String.valueOf(c);
            // LATIN is the default, so a character with no readings, or whose lookup throws, stays
            // LATIN.
            token.type = LATIN;
            try {
                String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
                if (readings != null && readings.length > 0) {
                    token.type = PINYIN;
                    // A character with several readings keeps only the first one in the returned
                    // array.
                    token.pinyin = readings[0];
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // On a format error the stack trace is printed, the token stays LATIN, and the
                // loop goes on with the next character.
                e.printStackTrace();
            }
            tokens.add(token);
        }
        return tokens;
    }

    public static class PinyinToken {
        public int type;
        public String raw;
        /**
         * Stays null for LATIN tokens.
         */
        public String pinyin;
    }
}
