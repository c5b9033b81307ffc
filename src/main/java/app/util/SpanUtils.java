/*
 * Builds text with coloured spans, either over every regex match or around the first literal
 * occurrence of a search string.
 */
package app.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串的SpannableString设置
 */

public class SpanUtils {
    public static SpannableString highlightMatches(int color, String text, String pattern) {
        SpannableString spannableString = new SpannableString(text);
        // pattern is compiled as a regular expression, so characters such as '.' or '(' act as
        // regex syntax, and invalid syntax throws PatternSyntaxException.
        Pattern patternObj = Pattern.compile(pattern);
        Matcher matcher = patternObj.matcher(spannableString);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    public static CharSequence highlightFirstMatch(int color, String text, String searchString) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

        // Only the first occurrence is used; the span covers from two characters before it to
        // three after its start, kept within the text.
        int startIndex = text.indexOf(searchString);
        // If the search string is absent, the text is returned uncoloured.
        if (startIndex != -1) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // 高亮匹配位置前2个到后3个字符
            spannableStringBuilder.setSpan(colorSpan, Math.max(0, startIndex - 2), Math.min(text.length(), startIndex + 3), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }
}
