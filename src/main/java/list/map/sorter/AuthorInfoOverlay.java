/*
 * Shows an overlay at the bottom of the current activity's window, with a message holding two
 * clickable links and a countdown, and removes it after the countdown or on tap.
 * showAuthorInfoOverlay builds the text as originalText plus a countdown suffix, marks the two
 * link substrings with ClickableSpan and blue colour, and adds a TextView to the window's root
 * view. A Handler runnable rewrites the text each second with the remaining time and detaches the
 * view when it reaches zero. The static flag isOverlayVisible, shared by the tap handler and the
 * timer, stops a second overlay while one is attached.
 */
package list.map.sorter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

public class AuthorInfoOverlay {

    /**
     * Both link constants must appear verbatim inside originalText, because span positions come
     * from indexOf on that string; if one were absent indexOf would return -1 and the span range
     * would be invalid.
     */
    private static final String TELEGRAM_LINK = "https://t.me/yourchannel";
    private static final String YOUTUBE_LINK = "https://youtube.com/yourchannel";
    private static final int DISPLAY_DURATION_MS = 10000; // 10 секунд
    private static final int COUNTDOWN_INTERVAL_MS = 1000; // 1 секунда для обратного отсчета

    /**
     * Cleared only when the tap listener or the timer detaches the view.
     */
    static boolean isOverlayVisible = false; // Чтобы не показывать несколько раз
    /**
     * Span offsets are computed against this prefix alone, so the countdown appended after it
     * never shifts the link positions.
     */
    static String originalText = "Если вы хотите больше проектов, подпишитесь на меня:\n" +
            "Telegram: https://t.me/yourchannel\n" +
            "YouTube: https://youtube.com/yourchannel\n" +
            "Скрыть через: ";
    /**
     * Used only for the first text; the timer replaces it on its first run, which is posted with
     * no delay.
     */
    private static String countdownText = "5 секунд";

    public static void showAuthorInfoOverlay(final Context context) {
        if (isOverlayVisible) return; // Если оверлей уже отображен, ничего не делаем
        isOverlayVisible = true;

        // Получаем корень активности, чтобы прикрепить оверлей
        final ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();

        // Создаем TextView
        final TextView overlayTextView = new TextView(context);
        overlayTextView.setTextColor(Color.BLACK);
        overlayTextView.setBackgroundColor(Color.argb(235, 255, 255, 255)); // Полупрозрачный фон
        overlayTextView.setPadding(30, 30, 30, 30);
        overlayTextView.setTextSize(14);

        // Обрабатываем сам текст
        SpannableString spannableString = new SpannableString(originalText + countdownText);

        // Кликабельные ссылки для Telegram и YouTube
        ClickableSpan telegramClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openLink(context, TELEGRAM_LINK);
            }
        };

        ClickableSpan youtubeClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openLink(context, YOUTUBE_LINK);
            }
        };

        // Offsets come from originalText but are applied to originalText plus the suffix; they
        // stay valid because the suffix comes after the prefix.
        final int telegramStart = originalText.indexOf(TELEGRAM_LINK);
        final int telegramEnd = telegramStart + TELEGRAM_LINK.length();

        final int youtubeStart = originalText.indexOf(YOUTUBE_LINK);
        final int youtubeEnd = youtubeStart + YOUTUBE_LINK.length();

        // Устанавливаем кликабельные ссылки и подсветку
        spannableString.setSpan(telegramClickableSpan, telegramStart, telegramEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), telegramStart, telegramEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(youtubeClickableSpan, youtubeStart, youtubeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), youtubeStart, youtubeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        overlayTextView.setText(spannableString);
        // LinkMovementMethod routes taps inside the ClickableSpan ranges to their onClick; without
        // it the links would not respond.
        overlayTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Добавляем текстовое поле к корневому представлению
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Spans the full width and pins the overlay to the bottom edge of the window.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        rootView.addView(overlayTextView, params);

        // Скрываем оверлей при нажатии
        overlayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.removeView(overlayTextView);
                isOverlayVisible = false;
            }
        });

        // Скрываем оверлей через 10 секунд и обновляем обратный отсчет
        final Handler handler = new Handler();
        // remainingTime starts at 10; the first run drops it to 9 and shows "9 секунд", each later
        // run one second apart lowers it, so "0 секунд" appears about 9 seconds in and the run
        // after that, about 10 seconds in, removes the view.
        handler.post(new Runnable() {
            int remainingTime = DISPLAY_DURATION_MS / 1000; // 10 секунд

            @Override
            public void run() {
                // If the tap listener already removed the view, return without reposting, which
                // ends the loop.
                if (overlayTextView.getParent() == null) return; // уже скрыт нажатием
                if (remainingTime <= 0) {
                    rootView.removeView(overlayTextView);
                    isOverlayVisible = false;
                } else {
                    remainingTime--;

                    // Обновляем счетчик
                    String updatedCountdownText = remainingTime + " секунд";
                    // A fresh SpannableString is built on each tick, so the spans have to be
                    // attached again; the earlier ones belong to the replaced text.
                    SpannableString updatedSpannableString = new SpannableString(originalText + updatedCountdownText);

                    // Пересоздаем ссылки для актуальности
                    updatedSpannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            openLink(context, TELEGRAM_LINK);
                        }
                    }, telegramStart, telegramEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    updatedSpannableString.setSpan(new ForegroundColorSpan(Color.BLUE), telegramStart, telegramEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    updatedSpannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            openLink(context, YOUTUBE_LINK);
                        }
                    }, youtubeStart, youtubeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    updatedSpannableString.setSpan(new ForegroundColorSpan(Color.BLUE), youtubeStart, youtubeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    overlayTextView.setText(updatedSpannableString);

                    // Продолжаем обновлять счетчик каждую секунду
                    handler.postDelayed(this, COUNTDOWN_INTERVAL_MS);
                }
            }
        });
    }

    static void openLink(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Запуск в новой задаче
            context.startActivity(intent);
        } catch (Exception e) {
            // Any launch failure, such as no app handling the link, ends in a short toast instead
            // of a crash.
            Toast.makeText(context, "Невозможно открыть ссылку", Toast.LENGTH_SHORT).show();
        }
    }
}
