/*
 * Converts java.util.Date to and from JSON strings. FACTORY hands out an adapter only for the
 * exact raw type Date. Reading tries each stored DateFormat in order, and if none parses, falls
 * back to a hand-written ISO 8601 parser built on IsoDateUtils. Every failure is reported as a
 * JsonSyntaxException. Writing always formats with the first stored format. Both directions lock
 * on the adapter because the DateFormat objects are shared, mutable state.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.JavaVersion;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public final class DateTypeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @Override // com.google.gson.TypeAdapterFactory
        public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // This is an exact match, so subclasses such as java.sql.Date get null here and are
            // left to other factories.
            if (typeToken.getRawType() == Date.class) {
                return new DateTypeAdapter();
            }
            return null;
        }
    };
    /**
     * Order matters: read tries the formats front to back, and write only ever uses index 0.
     */
    public final ArrayList<DateFormat> dateFormats;

    public DateTypeAdapter() {
        this.dateFormats = new ArrayList<>();
        // The US-locale format goes first, so written output does not depend on the device locale
        // and read tries it first.
        this.dateFormats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US));
        // The default-locale format is added only when it differs from US, which keeps the same
        // format out of the list twice.
        if (!Locale.getDefault().equals(Locale.US)) {
            this.dateFormats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
        // On Java 9 and later, a fixed US pattern is added as one more parse candidate after the
        // locale formats.
        if (JavaVersion.getMajorJavaVersion() >= 9) {
            this.dateFormats.add(new SimpleDateFormat("MMM d, yyyy h:mm:ss a", Locale.US));
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final Object read(JsonReader jsonReader) throws IOException {
        // A JSON null is consumed and mapped to a null Date without reading a string.
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull();
            return null;
        }
        String nextString = jsonReader.nextString();
        // DateFormat is not thread-safe, so parsing and formatting share this lock.
        synchronized (this) {
            Iterator<DateFormat> it = this.dateFormats.iterator();
            while (it.hasNext()) {
                try {
                    // The first format that parses wins. A ParseException just moves on to the
                    // next format. DateFormat.parse(String) only needs a match at the start of the
                    // text, so trailing characters do not cause a failure.
                    return it.next().parse(nextString);
                } catch (ParseException unused) {
                }
            }
            // None of the formats matched, fall back to ISO 8601 parsing
            ParsePosition position = new ParsePosition(0);
            // From here on, offset walks through the string field by field. position starts at 0
            // and is only moved just before a successful return.
            try {
                int offset = position.getIndex();
                int end = offset + 4;
                // The year is always four characters. For "2023-05-07T10:15:30Z", the year is 2023
                // and offset ends at 4.
                int year = IsoDateUtils.parseInt(offset, end, nextString);
                offset = end;
                // The separators are optional, so "2023-05-07" and "20230507" both give year 2023,
                // month 5, day 7.
                if (IsoDateUtils.checkOffset('-', offset, nextString)) {
                    offset++;
                }
                end = offset + 2;
                int month = IsoDateUtils.parseInt(offset, end, nextString);
                offset = end;
                if (IsoDateUtils.checkOffset('-', offset, nextString)) {
                    offset++;
                }
                end = offset + 2;
                int day = IsoDateUtils.parseInt(offset, end, nextString);
                offset = end;
                boolean hasTime = IsoDateUtils.checkOffset('T', offset, nextString);
                // A string that ends right after the day, with no 'T', is a date-only value:
                // midnight in the default time zone. Calendar months are zero-based, hence month -
                // 1.
                if (!hasTime && nextString.length() <= offset) {
                    Calendar calendar = new GregorianCalendar(year, month - 1, day);
                    position.setIndex(offset);
                    return calendar.getTime();
                }
                // These defaults stay in place for any time field that is absent.
                int hour = 0;
                int minutes = 0;
                int seconds = 0;
                int milliseconds = 0;
                // After 'T', hour and minutes are required two-digit fields with optional ':'
                // separators. Seconds are optional.
                if (hasTime) {
                    offset++;
                    end = offset + 2;
                    hour = IsoDateUtils.parseInt(offset, end, nextString);
                    offset = end;
                    if (IsoDateUtils.checkOffset(':', offset, nextString)) {
                        offset++;
                    }
                    end = offset + 2;
                    minutes = IsoDateUtils.parseInt(offset, end, nextString);
                    offset = end;
                    if (IsoDateUtils.checkOffset(':', offset, nextString)) {
                        offset++;
                    }
                    // Seconds are read only when the next character is not a zone indicator. So
                    // "T10:15Z" keeps seconds at 0 and goes straight to the zone.
                    if (nextString.length() > offset) {
                        char c = nextString.charAt(offset);
                        if (c != 'Z' && c != '+' && c != '-') {
                            end = offset + 2;
                            seconds = IsoDateUtils.parseInt(offset, end, nextString);
                            offset = end;
                            // Leap seconds are clamped to 59
                            if (seconds > 59 && seconds < 63) {
                                seconds = 59;
                            }
                            if (IsoDateUtils.checkOffset('.', offset, nextString)) {
                                offset++;
                                // The scan starts one character past the '.' and stops at the
                                // first non-digit or at the end. The character right after the '.'
                                // is checked later by parseInt.
                                int endOfDigits = offset + 1;
                                while (endOfDigits < nextString.length()) {
                                    char digit = nextString.charAt(endOfDigits);
                                    if (digit < '0' || digit > '9') {
                                        break;
                                    }
                                    endOfDigits++;
                                }
                                // This covers a string that ends right after the '.': endOfDigits
                                // would be one past the end, and clamping it gives an empty digit
                                // range that parses as 0.
                                endOfDigits = Math.min(endOfDigits, nextString.length());
                                // Only the first three fraction digits count as milliseconds
                                int parseEnd = Math.min(endOfDigits, offset + 3);
                                int fraction = IsoDateUtils.parseInt(offset, parseEnd, nextString);
                                int digits = parseEnd - offset;
                                // Short fractions are scaled to milliseconds. ".5" gives 5 * 100 =
                                // 500, ".05" gives 5 * 10 = 50, and ".123" stays 123.
                                if (digits == 1) {
                                    fraction *= 100;
                                } else if (digits == 2) {
                                    fraction *= 10;
                                }
                                milliseconds = fraction;
                                offset = endOfDigits;
                            }
                        }
                    }
                }
                // Any value that is not date-only must end with a zone indicator. For example,
                // "2023-05-07T10:15" throws here.
                if (nextString.length() <= offset) {
                    throw new IllegalArgumentException("No time zone indicator");
                }
                char timezoneIndicator = nextString.charAt(offset);
                // UTC stays in effect for 'Z' and for the zero offsets "+0000" and "+00:00".
                TimeZone timezone = IsoDateUtils.UTC;
                int parsedEnd;
                if (timezoneIndicator == 'Z') {
                    parsedEnd = offset + 1;
                } else if (timezoneIndicator == '+' || timezoneIndicator == '-') {
                    String timezoneOffset = nextString.substring(offset);
                    // An hour-only offset is padded, so "+05" becomes "+0500" and then "GMT+0500".
                    if (timezoneOffset.length() < 5) {
                        timezoneOffset = timezoneOffset + "00";
                    }
                    parsedEnd = offset + timezoneOffset.length();
                    // Zero offsets skip the time zone lookup and keep UTC.
                    if (!"+0000".equals(timezoneOffset) && !"+00:00".equals(timezoneOffset)) {
                        String timezoneId = "GMT" + timezoneOffset;
                        timezone = TimeZone.getTimeZone(timezoneId);
                        String actualId = timezone.getID();
                        // TimeZone.getTimeZone falls back to GMT for IDs it does not recognize, so
                        // the resolved ID is compared with the requested one, with and without
                        // colons. For example, "GMT+0530" resolves to "GMT+05:30", which still
                        // matches once the colon is stripped.
                        if (!actualId.equals(timezoneId) && !actualId.replace(":", "").equals(timezoneId)) {
                            throw new IndexOutOfBoundsException("Mismatching time zone indicator: "
                                    + timezoneId + " given, resolves to " + timezone.getID());
                        }
                    }
                } else {
                    // Any other character where the zone should be, such as a digit, is rejected.
                    throw new IndexOutOfBoundsException("Invalid time zone indicator '" + timezoneIndicator + "'");
                }
                Calendar calendar = new GregorianCalendar(timezone);
                // A non-lenient calendar makes getTime throw IllegalArgumentException for
                // out-of-range fields such as month 13 or day 32. The catch below handles it.
                calendar.setLenient(false);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minutes);
                calendar.set(Calendar.SECOND, seconds);
                calendar.set(Calendar.MILLISECOND, milliseconds);
                // position is only bookkeeping here. The returned Date comes entirely from the
                // calendar fields.
                position.setIndex(parsedEnd);
                return calendar.getTime();
            } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
                String quoted = nextString == null ? null : "\"" + nextString + "\"";
                String message = e.getMessage();
                // When an exception has no message, its class name stands in so the error text is
                // never blank.
                if (message == null || message.isEmpty()) {
                    message = "(" + e.getClass().getName() + ")";
                }
                ParseException parseException = new ParseException("Failed to parse date [" + quoted + "]: " + message,
                        position.getIndex());
                parseException.initCause(e);
                // Callers see a JsonSyntaxException, with the ParseException and then the original
                // exception in its cause chain.
                throw new JsonSyntaxException(nextString, parseException);
            }
        }
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        Date date = (Date) obj;
        synchronized (this) {
            // A null Date is written as a JSON null.
            if (date == null) {
                jsonWriter.nullValue();
            } else {
                // Output always uses the US-locale format, the same one read tries first, so
                // written values parse back through that first format.
                jsonWriter.value(this.dateFormats.get(0).format(date));
            }
        }
    }

    /**
     * Gson's ISO8601Utils keeps these helpers private, so the ISO 8601 fallback in read uses this
     * copy of them.
     */
    static final class IsoDateUtils {
        /**
         * The zone used for 'Z' and for zero offsets.
         */
        static final TimeZone UTC = TimeZone.getTimeZone("UTC");

        /**
         * Returns false instead of throwing when offset is at or past the end of the string.
         */
        static boolean checkOffset(char expected, int offset, String value) {
            return (offset < value.length()) && (value.charAt(offset) == expected);
        }

        /**
         * Parses value[beginIndex, endIndex) as a base-10 number. It accumulates as a negative
         * value, the way Integer.parseInt does, then negates at the end. For "2023", result goes
         * -2, -20, -202, -2023, and the method returns 2023. An empty range returns 0.
         * Character.digit also accepts non-ASCII Unicode decimal digits.
         */
        static int parseInt(int beginIndex, int endIndex, String value) throws NumberFormatException {
            // A bad range throws NumberFormatException instead of the string's index exception, so
            // callers see a single exception type.
            if (beginIndex < 0 || endIndex > value.length() || beginIndex > endIndex) {
                throw new NumberFormatException(value);
            }
            int i = beginIndex;
            int result = 0;
            int digit;
            if (i < endIndex) {
                digit = Character.digit(value.charAt(i++), 10);
                if (digit < 0) {
                    throw new NumberFormatException("Invalid number: " + value.substring(beginIndex, endIndex));
                }
                result = -digit;
            }
            while (i < endIndex) {
                digit = Character.digit(value.charAt(i++), 10);
                if (digit < 0) {
                    throw new NumberFormatException("Invalid number: " + value.substring(beginIndex, endIndex));
                }
                result *= 10;
                result -= digit;
            }
            return -result;
        }
    }
}
