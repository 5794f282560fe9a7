/*
 * Logs error and info messages through android.util.Log, skipping empty input. logErrorPair logs a
 * plain prefix followed by a partly masked value, while logError and logInfo log their text
 * unmasked. Masking replaces every second word-like character with an asterisk.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class SensitiveLog {
    /**
     * Applied to one character at a time, so it matches a single ASCII digit, an ASCII letter or a
     * CJK ideograph; other characters are copied unchanged and not counted.
     */
    private static final Pattern WORD_PATTERN = Pattern.compile("[0-9]*[a-z|A-Z]*[一-龥]*");

    private static String maskString(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        int length = input.length();
        // One-character input is replaced entirely.
        if (1 == length) {
            return String.valueOf('*');
        }

        // count numbers only the matching characters, so the 2nd, 4th and so on are masked:
        // "ab-cd" becomes "a*-c*".
        int count = 1;
        StringBuilder resultBuilder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            char currentChar = input.charAt(i);
            if (WORD_PATTERN.matcher(String.valueOf(currentChar)).matches()) {
                if (count % 2 == 0) {
                    currentChar = '*';
                }
                count++;
            }
            resultBuilder.append(currentChar);
        }

        return resultBuilder.toString();
    }

    private static String buildMaskedMessage(String prefix, String maskedContent) {
        StringBuilder resultBuilder = new StringBuilder(512);
        if (!TextUtils.isEmpty(prefix)) {
            resultBuilder.append(prefix);
        }
        if (!TextUtils.isEmpty(maskedContent)) {
            resultBuilder.append(maskString(maskedContent));
        }
        return resultBuilder.toString();
    }

    private static String buildMessage(String content, boolean shouldMask) {
        StringBuilder resultBuilder = new StringBuilder(512);
        if (!TextUtils.isEmpty(content)) {
            if (shouldMask) {
                resultBuilder.append(maskString(content));
            } else {
                resultBuilder.append(content);
            }
        }
        return resultBuilder.toString();
    }

    public static void logError(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.e(tag, buildMessage(message, false));
        }
    }

    public static void logErrorPair(String tag, String prefix, String maskedContent) {
        // Logs nothing only when both parts are empty; otherwise the prefix is kept as is and the
        // value is masked.
        if (TextUtils.isEmpty(prefix) && TextUtils.isEmpty(maskedContent)) {
            return;
        }
        Log.e(tag, buildMaskedMessage(prefix, maskedContent));
    }

    public static void logInfo(String tag, String message) {
        if (!TextUtils.isEmpty(message)) {
            Log.i(tag, buildMessage(message, false));
        }
    }
}
