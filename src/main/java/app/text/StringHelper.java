/*
 * Static helpers that join strings, ints, longs and objects, either into a new or caller-supplied
 * StringBuilder or straight into a String. Some also write the result through Log or AppLogger.
 * Others scale a TextView's text size through ScreenScaler, do small integer or float arithmetic,
 * format the current time, or mix a hash. The class holds no state. Methods that take a builder
 * change it in place, so a builder reused across calls keeps growing.
 */
package app.text;

import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.util.AppLogger;
import app.util.ScreenScaler;


import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {
    /**
     * n is only the initial capacity: longer text still grows the builder, and a negative n throws
     * NegativeArraySizeException. A null string is appended as the text "null".
     */
    public static StringBuilder concatStrings4(int n, String s1, String s2, String s3, String s4) {
        return new StringBuilder(n)
                .append(s1)
                .append(s2)
                .append(s3)
                .append(s4);
    }
    public static StringBuilder startBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder concatWithInt(String prefix, int num, String suffix) {
        return new StringBuilder().append(prefix).append(num).append(suffix);
    }

    public static StringBuilder concatWithInts(String prefix, int first, String middle, int second, String suffix) {
        return new StringBuilder().append(prefix).append(first).append(middle).append(second).append(suffix);
    }

    public static StringBuilder concatPairBuilder(String prefix, String middle) {
        return new StringBuilder().append(prefix).append(middle);
    }

    public static StringBuilder concatTripleBuilder(String prefix, String middle1, String middle2) {
        return new StringBuilder().append(prefix).append(middle1).append(middle2);
    }


    /**
     * The size is scaled by the ScreenScaler singleton first. unit is passed through unchanged as
     * setTextSize's first argument.
     */
    public static void setScaledTextSize(float size, TextView textView, int unit) {
        ScreenScaler scaler = ScreenScaler.getInstance();
        float scaledSize = scaler.scaleTextSize(size);
        textView.setTextSize(unit, scaledSize);
    }



    /**
     * The int is joined with no separator, so ("week=", 3) logs "week=3". The tag comes last in
     * the parameters but first in the Log call.
     */
    public static void logWarningWithInt(String e, int week, String tag) {
        Log.w(tag,e + week);
    }

    /**
     * This goes through AppLogger.logError, with the tag as the first argument.
     */
    public static void logInfoWithInt(String e, int week, String tag) {
        AppLogger.logError(tag,e + week);
    }

    public static void logInfoWithUri(String e, Uri data, String tag) {
        AppLogger.logError(tag,e + data);
    }


    public static void logWarningConcat(String message1, String message2, String tag) {
        Log.w(tag, message1 + message2);
    }
    /**
     * The number stays in the caller's builder after the call. message fills AppLogger's first
     * slot, the one the other helpers fill with the tag.
     */
    public static void appendIntAndLogInfo(StringBuilder stringBuilder, int num ,String message) {
        stringBuilder.append(num);
        AppLogger.logError(message, stringBuilder.toString());
    }
    public static void appendAndLogWarning(StringBuilder stringBuilder, String appendStr, String tag) {
        stringBuilder.append(appendStr);
        Log.w(tag, stringBuilder.toString());
    }

    /**
     * Here tag is the text appended to the builder, and msg is the logger's first argument.
     */
    public static void appendAndLogInfo(StringBuilder stringBuilder, String tag ,String msg) {
        stringBuilder.append(tag);
        AppLogger.logError(msg, stringBuilder.toString());
    }

    /**
     * The result stays in the caller's builder; nothing is returned.
     */
    public static void appendFourAndReturn(StringBuilder stringBuilder, String str1, String str2, String str3, String str4) {
        stringBuilder.append(str1);
        stringBuilder.append(str2);
        stringBuilder.append(str3);
        stringBuilder.append(str4);
    }


    public static void appendThreeAndLogWarning(StringBuilder stringBuilder, String str1, String str2, String str3 , String tag) {
        stringBuilder.append(str1);
        stringBuilder.append(str2);
        stringBuilder.append(str3);
        Log.w(tag, stringBuilder.toString());
    }

    /**
     * Adds the four values to the raw list in order, keeping duplicates and nulls.
     */
    public static void addFour(ArrayList list, String str1, String str2, String str3, String str4) {
        list.add(str1);
        list.add(str2);
        list.add(str3);
        list.add(str4);
    }


    public static String buildStringWithInt(int capacity, String part1, int number) {
        return new StringBuilder(capacity).append(part1).append(number).toString();
    }

    public static String buildStringWithInts(int capacity, String part1, int number1, String part2, int number2) {
        return new StringBuilder(capacity).append(part1).append(number1).append(part2).append(number2).toString();
    }

    /**
     * Computes (start - end) * scale + factor. For example, (10, 4, 0.5, 1) gives 6 * 0.5 + 1 = 4.
     */
    public static float lerpScaled(float start, float end, float scale, float factor) {
        return (start - end) * scale + factor;
    }

    /**
     * The multiply happens before the integer division, which truncates toward zero. For example,
     * (7, 3, 2, 1) gives 21 / 2 = 10, plus 1 = 11. A zero denominator throws ArithmeticException,
     * and a large product wraps around int.
     */
    public static int scaleInt(int value, int numerator, int denominator, int addend) {
        return (value * numerator) / denominator + addend;
    }

    public static String concatWithCapacity(int capacity, String part1, String part2) {
        return new StringBuilder(capacity).append(part1).append(part2).toString();
    }

    public static String concatThreeWithCapacity(int capacity, String part1, String part2, String part3) {
        return new StringBuilder(capacity).append(part1).append(part2).append(part3).toString();
    }

    public static String concatFourWithCapacity(int capacity, String part1, String part2, String part3, String part4) {
        return new StringBuilder(capacity).append(part1).append(part2).append(part3).append(part4).toString();
    }



    /**
     * The simple name appears twice around between. For String with "->" and an empty suffix, this
     * appends "String->String" after whatever the builder already held, and returns the whole
     * builder content.
     */
    public static String appendClassNames(Class cls, StringBuilder stringBuilder, String between, String suffix) {
        stringBuilder.append(cls.getSimpleName())
                .append(between)
                .append(cls.getSimpleName())
                .append(suffix);
        return stringBuilder.toString();
    }
    /**
     * The prefix and number are joined with no separator. A null prefix becomes "null".
     */
    public static String concatInt(String prefix, int value) {
        return prefix + value;
    }

    public static String concatIntString(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }

    public static String concatIntStringInt(String prefix, int first, String middle, int second) {
        return prefix + first + middle + second;
    }

    public static String concatLong(String prefix, long value) {
        return prefix + value;
    }

    public static String concatLongString(String prefix, long value, String suffix) {
        return prefix + value + suffix;
    }

    /**
     * String.valueOf turns a null text into "null", so ("abc", 2) gives 5 and (null, 2) gives 6.
     */
    public static int lengthPlusInt(String text, int extra) {
        return String.valueOf(text).length() + extra;
    }

    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    /**
     * The fragment contributes its toString result.
     */
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatObject(String prefix, Object obj) {
        return prefix + obj;
    }

    public static String concatPair(String first, String second) {
        return first + second;
    }

    public static String concatTriple(String first, String second, String third) {
        return first + second + third;
    }
    /**
     * The returned string holds the builder's earlier content plus the appended parts.
     */
    public static String appendIntAndString(StringBuilder stringBuilder, int value, String suffix) {
        stringBuilder.append(value);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static String appendPairToString(StringBuilder stringBuilder, String first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    public static String appendTripleToString(StringBuilder stringBuilder, String first, String second, String third) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        return stringBuilder.toString();
    }

    public static String appendFourToString(StringBuilder stringBuilder, String first, String second, String third, String fourth) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        stringBuilder.append(third);
        stringBuilder.append(fourth);
        return stringBuilder.toString();
    }
    /**
     * Formats the current moment with the format's own pattern and time zone. A SimpleDateFormat
     * must not be shared across threads during this call.
     */
    public static String formatNow(SimpleDateFormat sdf) {
        return sdf.format(new Date());
    }

    /**
     * For example, "a" has hashCode 97, so ("a", 1, 31) gives 98 * 31 = 3038. Large values wrap
     * around int, and a null name throws NullPointerException.
     */
    public static int hashMix(String name, int hash, int multiplier) {
        return (name.hashCode() + hash) * multiplier;
    }
    /**
     * The parser's own position text comes before msg in the appended output.
     */
    public static String appendParserPosition(XmlPullParser parser, StringBuilder stringBuilder, String msg) {
        stringBuilder.append(parser.getPositionDescription());
        stringBuilder.append(msg);
        return stringBuilder.toString();
    }

    /**
     * packedLine is used only as the builder's initial capacity; a negative value throws
     * NegativeArraySizeException.
     */
    public static StringBuilder newBuilderWithInts(int packedLine, String part1, int number1, String part2, int number2) {
        return new StringBuilder(packedLine).append(part1).append(number1).append(part2).append(number2);
    }
}
