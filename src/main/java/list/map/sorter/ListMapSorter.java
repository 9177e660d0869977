/*
 * Sorts a list of string-keyed maps in place by the value stored under one key, reading that value
 * as text, a number, a boolean, a date, a collection size or a file path. Each public sort builds
 * an anonymous comparator that turns both maps' values into a comparable form, mostly through a
 * private parse helper, then hands the comparator to Collections.sort. The isAscending flag either
 * negates the ascending result or swaps the operands. The parse helpers map null or unreadable
 * values to zero, false, empty text or a null date instead of throwing. The two authorInfo
 * overloads are separate from sorting: one delegates to AuthorInfoOverlay, the other fills a
 * TextView with two tappable links.
 */
package list.map.sorter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

public class ListMapSorter {

    // СОРТИРОВКА ПО СТРОКЕ
    public static void sortByString(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        // Collections.sort is stable, so maps whose strings compare equal keep their previous
        // relative order; the list is reordered in place and nothing is returned.
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // A missing key or null value becomes the empty string, which sorts before any
                // non-empty string in ascending order.
                String string1 = Objects.toString(o1.get(key), "");
                String string2 = Objects.toString(o2.get(key), "");
                // String.compareTo compares UTF-16 code units, so the order is case-sensitive: "B"
                // (66) comes before "a" (97).
                return isAscending ? string1.compareTo(string2) : string2.compareTo(string1);
            }
        });
    }

    // СОРТИРОВКА ПО BigInteger
    public static void sortByBigInteger(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // The stored value must already be a BigInteger, because no parse helper converts
                // strings or nulls in this sort.
                BigInteger number1 = (BigInteger) o1.get(key);
                BigInteger number2 = (BigInteger) o2.get(key);
                int result = number1.compareTo(number2);
                // Descending order is produced by negating the ascending comparison rather than by
                // swapping the operands.
                return isAscending ? result : -result;
            }
        });
    }

    // СОРТИРОВКА ПО LONG
    public static void sortByLong(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // Values go through parseLong, so both numeric strings such as " 42 " and Number
                // objects whose text is numeric are accepted; anything unparseable counts as 0.
                long number1 = parseLong(o1.get(key));
                long number2 = parseLong(o2.get(key));
                return isAscending ? Long.compare(number1, number2) : Long.compare(number2, number1);
            }
        });
    }

    // СОРТИРОВКА ПО INT
    public static void sortByInt(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // Values are read as long even in this int sort, so numeric strings beyond the int
                // range still order by their real size.
                long number1 = parseLong(o1.get(key));
                long number2 = parseLong(o2.get(key));
                int result = Long.compare(number1, number2);
                return isAscending ? result : -result;
            }
        });
    }

    // СОРТИРОВКА ПО DOUBLE
    public static void sortByDouble(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // parseDouble takes Number values directly and parses anything else as text, with
                // failures counted as 0.0.
                double number1 = parseDouble(o1.get(key));
                double number2 = parseDouble(o2.get(key));
                // Double.compare gives a total order in which NaN sorts after positive infinity
                // and -0.0 before 0.0, unlike the plain < operator.
                return isAscending ? Double.compare(number1, number2) : Double.compare(number2, number1);
            }
        });
    }

    // СОРТИРОВКА ПО FLOAT
    public static void sortByFloat(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // Values must be Float objects, since the cast performs no conversion;
                // Float.compareTo then orders NaN last, like Double.compare.
                Float number1 = (Float) o1.get(key);
                Float number2 = (Float) o2.get(key);
                int result = number1.compareTo(number2);
                return isAscending ? result : -result;
            }
        });
    }

    // СОРТИРОВКА ПО BOOLEAN
    public static void sortByBoolean(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {

            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // Only a Boolean or a string equal to "true" in any letter case reads as true;
                // null and any other text read as false.
                boolean bool1 = parseBoolean(o1.get(key));
                boolean bool2 = parseBoolean(o2.get(key));
                // Boolean.compare puts false before true, so ascending order lists the false rows
                // first.
                return isAscending ? Boolean.compare(bool1, bool2) : Boolean.compare(bool2, bool1);
            }
        });
    }

    // СОРТИРОВКА ПО DATE
    public static void sortByDate(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending, final String format) {

        // One formatter is built per call and shared by every comparison, so the pattern is parsed
        // once; an invalid pattern throws here, before any sorting starts.
        final SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // Values that are null or fail to parse with the given pattern become null dates.
                Date date1 = parseDate(o1.get(key), dateFormat);
                Date date2 = parseDate(o2.get(key), dateFormat);
                // Swapping the operands for descending order also moves null dates from the front
                // of the list to the back.
                return isAscending ? compareDates(date1, date2) : compareDates(date2, date1);
            }
        });
    }

    // СОРТИРОВКА ПО РАЗМЕРУ ArrayList
    public static void sortByArrayListSize(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // Only ArrayList values are measured; null, other collection types and arrays all
                // count as size 0.
                int number1 = parseArrayListSize(o1.get(key));
                int number2 = parseArrayListSize(o2.get(key));
                return isAscending ? Integer.compare(number1, number2) : Integer.compare(number2, number1);
            }
        });
    }

    // СОРТИРОВКА ПО РАЗМЕРУ МАССИВА
    public static void sortByArraySize(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // Only arrays of reference types match Object[], so an int[] or any other
                // primitive array counts as length 0, as does null.
                int number1 = parseArraySize(o1.get(key));
                int number2 = parseArraySize(o2.get(key));
                return isAscending ? Integer.compare(number1, number2) : Integer.compare(number2, number1);
            }
        });
    }

    // СОРТИРОВКА ПО РАЗМЕРУ ФАЙЛА
    public static void sortByFileSize(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // Each value's text is used as a file path and checked on disk, two lookups per
                // comparison; a path that does not exist counts as 0 bytes.
                long size1 = parseFileSize(o1.get(key));
                long size2 = parseFileSize(o2.get(key));
                return isAscending ? Long.compare(size1, size2) : Long.compare(size2, size1);
            }
        });
    }

    // СОРТИРОВКА ПО ДАТЕ ПОСЛЕДНЕГО ИЗМЕНЕНИЯ ФАЙЛА
    public static void sortByFileLastModified(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // Paths that do not exist get 0, so in ascending order they come before every
                // existing file with a positive timestamp.
                long date1 = parseFileLastModified(o1.get(key));
                long date2 = parseFileLastModified(o2.get(key));
                return isAscending ? Long.compare(date1, date2) : Long.compare(date2, date1);
            }
        });
    }

    // СОРТИРОВКА ПО ТИПУ ФАЙЛА
    public static void sortByFileType(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // The type is the lowercased text after the last dot of the file name, so
                // "Photo.JPG" and "x.jpg" tie on "jpg", and names without a dot sort first with
                // the empty type.
                String type1 = parseFileType(o1.get(key));
                String type2 = parseFileType(o2.get(key));
                return isAscending ? type1.compareTo(type2) : type2.compareTo(type1);
            }
        });
    }

    // СОРТИРОВКА ПО ИМЕНИ ФАЙЛА
    public static void sortByFileName(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // Only the last path segment is compared, case-sensitively, so "/b/a.txt" sorts
                // before "/a/b.txt".
                String name1 = parseFileName(o1.get(key));
                String name2 = parseFileName(o2.get(key));
                return isAscending ? name1.compareTo(name2) : name2.compareTo(name1);
            }
        });
    }

    // СОРТИРОВКА ПО ПОПУЛЯРНОСТИ
    public static void sortByPopularity(final ArrayList<HashMap<String, Object>> list, final String key, final boolean isAscending) {
        Collections.sort(list, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
                // Popularity is read exactly as in sortByLong: a whole number, with failures
                // counted as 0.
                long popularity1 = parseLong(o1.get(key));
                long popularity2 = parseLong(o2.get(key));
                return isAscending ? Long.compare(popularity1, popularity2) : Long.compare(popularity2, popularity1);
            }
        });
    }

    // Парсит long из строки
    private static long parseLong(Object obj) {
        try {
            // Going through BigDecimal accepts decimals and exponents and then drops the fraction:
            // "12.9" gives 12 and "1e3" gives 1000; null reads as "0", and unparseable text falls
            // through to the catch.
            return new BigDecimal(Objects.toString(obj, "0").trim()).longValue();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // Парсит double из строки
    private static double parseDouble(Object obj) {
        if (obj instanceof Number) {
            // Any Number, including Integer, Long and BigDecimal, is widened directly without a
            // round trip through text.
            return ((Number) obj).doubleValue();
        } else {
            try {
                // Text such as "3.5" or "1e2" is parsed; anything Double.parseDouble rejects
                // returns 0.0.
                return Double.parseDouble(Objects.toString(obj, "0.0"));
            } catch (NumberFormatException e) {
                return 0.0;
            }
        }
    }

    // Парсит boolean из строки
    private static boolean parseBoolean(Object obj) {
        if (obj instanceof Boolean) {
            return (Boolean) obj;
        } else {
            // Boolean.parseBoolean never throws and returns true only for "true" in any letter
            // case.
            return Boolean.parseBoolean(Objects.toString(obj, "false"));
        }
    }

    // Парсит дату из строки
    private static Date parseDate(Object obj, SimpleDateFormat dateFormat) {
        try {
            // DateFormat.parse may stop before the end of the text, so trailing characters after
            // the pattern do not cause a failure.
            return obj != null ? dateFormat.parse(obj.toString()) : null;
        } catch (ParseException e) {
            // The failure is only printed to standard error; returning null lets the comparator
            // keep going instead of aborting the sort.
            e.printStackTrace();
            return null;
        }
    }

    // Парсит размер ArrayList из объекта
    private static int parseArrayListSize(Object obj) {
        return (obj instanceof ArrayList) ? ((ArrayList<?>) obj).size() : 0;
    }

    // Парсит размер массива из объекта
    private static int parseArraySize(Object obj) {
        return (obj instanceof Object[]) ? ((Object[]) obj).length : 0;
    }

    // Парсит размер файла из объекта
    private static long parseFileSize(Object obj) {
        File file = new File(Objects.toString(obj, ""));
        return file.exists() ? file.length() : 0L;
    }

    // Парсит дату последнего изменения файла из объекта
    private static long parseFileLastModified(Object obj) {
        File file = new File(Objects.toString(obj, ""));
        return file.exists() ? file.lastModified() : 0L;
    }

    // Парсит тип файла из объекта
    private static String parseFileType(Object obj) {
        File file = new File(Objects.toString(obj, ""));
        // The extension is lowercased so that letter case does not split one type into two groups.
        return getFileExtension(file).toLowerCase();
    }

    // Парсит имя файла из объекта
    private static String parseFileName(Object obj) {
        File file = new File(Objects.toString(obj, ""));
        return file.getName();
    }

    // Получает расширение файла
    private static String getFileExtension(File file) {
        String name = file.getName();
        // A dot at index 0 still counts: ".nomedia" yields "nomedia", "README" yields the empty
        // string and "a.tar.gz" yields "gz".
        int lastDotIndex = name.lastIndexOf('.');
        return (lastDotIndex == -1) ? "" : name.substring(lastDotIndex + 1);
    }

    // Сравнивает две даты; дата null идёт раньше любой другой, две null равны
    private static int compareDates(Date date1, Date date2) {
        // For (null, d) the flags are false and true, so Boolean.compare returns -1;
        // Date.compareTo decides only when both dates are non-null.
        return (date1 != null && date2 != null) ? date1.compareTo(date2) : Boolean.compare(date1 != null, date2 != null);
    }

    /**
     * Each link constant serves both as visible text and as the target opened on a tap.
     */
    private static final String TELEGRAM_LINK = "https://t.me/example_author";
    private static final String YOUTUBE_LINK = "https://www.youtube.com/@example_author";
    public static void authorInfo(final Context context) {
        // Display is handed entirely to AuthorInfoOverlay.showAuthorInfoOverlay with the same
        // context.
        AuthorInfoOverlay.showAuthorInfoOverlay(context);
    }

    public static void authorInfo(final Context context, final TextView textview) {
        // Each link appears exactly once in this text, which the indexOf lookups below rely on to
        // place the spans.
        String text = "Если вы хотите больше проектов, подпишитесь на меня:\nTelegram: " + TELEGRAM_LINK + "\nYouTube: " + YOUTUBE_LINK;

        SpannableString ss = new SpannableString(text);

        ClickableSpan telegramSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // ACTION_VIEW with a web Uri asks the system for an app that can display the page.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(TELEGRAM_LINK));
                // FLAG_ACTIVITY_NEW_TASK matters on the chooser because the chooser is the intent
                // actually started, and a context that is not an Activity can start activities
                // only with that flag.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Wrapping the intent in a chooser makes the system show the app picker each time
                // instead of using a saved default.
                Intent chooser = Intent.createChooser(browserIntent, "Выберите браузер");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Calling super first keeps the default link styling; underline and the theme's
                // link color are then set explicitly.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ds.linkColor);
            }
        };

        ClickableSpan youtubeSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // This span uses the same launch sequence as the first one, with the other link as
                // the target.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(YOUTUBE_LINK));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Intent chooser = Intent.createChooser(browserIntent, "Выберите браузер");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chooser);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(ds.linkColor);
            }
        };

        // The span covers exactly the link substring: start is the link's first index and end is
        // exclusive, as setSpan expects.
        int start = text.indexOf(TELEGRAM_LINK);
        int end = start + TELEGRAM_LINK.length();
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the link out of the
        // clickable range.
        ss.setSpan(telegramSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = text.indexOf(YOUTUBE_LINK);
        end = start + YOUTUBE_LINK.length();
        ss.setSpan(youtubeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textview.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick, so
        // the links would show but not respond.
        textview.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
