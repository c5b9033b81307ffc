/*
 * Turns a city name into a lowercase string by tokenizing it with the shared PinyinDictionary and
 * joining each token's pinyin or raw text in order.
 */
package app.city.util;

import java.util.ArrayList;

public class PinyinUtils {


    public static String toPinyin(String cityName) {
        ArrayList<PinyinDictionary.PinyinToken> pinyinTokenResult = PinyinDictionary.getInstance().tokenize(cityName);
        StringBuilder result = new StringBuilder();
        // A null or empty token list yields an empty string.
        if (pinyinTokenResult != null && pinyinTokenResult.size() > 0) {
            for (PinyinDictionary.PinyinToken pinyinToken : pinyinTokenResult)  {
                // tokens of type 2 contribute their pinyin, all others their raw text
                if(2 == pinyinToken.type)
                {
                    result.append(pinyinToken.pinyin);
                }
                else {
                    result.append(pinyinToken.raw);
                }

            }
        }
        return result.toString().toLowerCase();
    }
}
