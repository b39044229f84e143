/*
 * Sets a TextView's text, cut to fit the view's max lines with a leading or middle ellipsis. Line
 * offsets from a StaticLayout, measured with the view's paint and inner width, pick a first cut.
 * The result is then trimmed until a fresh layout of it fits.
 */
package hik.isee.vmsphone.text;

import android.graphics.Point;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.List;

public class EllipsizeText {
    public static void setEllipsizedText(TextView textView, int viewWidth, String text) {
        final TextUtils.TruncateAt ellipsize = textView.getEllipsize();
        // Only START and MIDDLE are handled here; any other mode, or none, sets the text as is.
        if (ellipsize != TextUtils.TruncateAt.START && ellipsize != TextUtils.TruncateAt.MIDDLE) {
            textView.setText(text);
            return;
        }

        int maxLine = TextViewCompat.getMaxLines(textView);
        // Subtracts horizontal padding so the layouts match the width the text actually wraps in.
        viewWidth = viewWidth - textView.getPaddingLeft() - textView.getPaddingRight();
        if (maxLine < 2) {
            textView.setText(text);
            return;
        }
        final TextPaint textPaint = textView.getPaint();
        List<Point> ranges = getLineRanges(textPaint, text, viewWidth);
        if (ranges.size() <= maxLine) {
            textView.setText(text);
            return;
        }
        if (ellipsize == TextUtils.TruncateAt.START) {
            // Example: 5 lines with maxLine 3 start at the first offset of line index 2. That
            // offset is backed off 3 chars to leave room for the ellipsis, then clamped at 0.
            int last = Math.max(ranges.get(ranges.size() - maxLine).x - 3, 0);
            String sub = text.substring(last);
            String s = "…" + sub;
            // Drops one leading char at a time until the ellipsized text fits in maxLine lines.
            while (createLayout(textPaint, s, viewWidth).getLineCount() > maxLine) {
                sub = sub.substring(1);
                s = "…" + sub;
            }

            textView.setText(s);
        } else {
            // For maxLine 4, topLineCount is 1 and bottomLineCount is 2. start runs to one char
            // before the end of line index 1, and end begins at the start of the second-to-last
            // line.
            int topLineCount = (maxLine - 1) / 2;
            int bottomLineCount = maxLine - topLineCount - 1;

            String start = text.substring(0, ranges.get(topLineCount).y - 1);
            String end = text.substring(ranges.get(ranges.size() - bottomLineCount).x);
            String s = start + "…" + end;
            while (createLayout(textPaint, s, viewWidth).getLineCount() > maxLine) {
                // Trims the tail a word at a time, after its first space, or one char at a time
                // when no space is left.
                int indexOf = end.indexOf(' ');
                if (indexOf == -1) {
                    end = end.substring(1);
                } else {
                    end = end.substring(indexOf + 1);
                }

                s = start + "…" + end;
            }
            textView.setText(s);
        }
    }

    public static void setEllipsizedTextByWidth(TextView textView, String text) {
        setEllipsizedText(textView, textView.getWidth(), text);
    }

    private static Layout createLayout(TextPaint textPaint, CharSequence text, int viewWidth) {
        return new StaticLayout(text, textPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
    }

    /**
     * Each Point holds a line's start offset in x and its end offset in y.
     */
    private static List<Point> getLineRanges(TextPaint textPaint, CharSequence text, int viewWidth) {
        StaticLayout layout = new StaticLayout(text, textPaint, viewWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        int lineCount = layout.getLineCount();
        List<Point> res = new ArrayList<>();
        for (int line = 0; line < lineCount; line++) {
            res.add(new Point(layout.getLineStart(line), layout.getLineEnd(line)));
        }

        return res;
    }
}
