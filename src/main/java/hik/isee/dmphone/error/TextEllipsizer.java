/*
 * Sets a TextView's text, shortening it with a leading or middle ellipsis when the view's
 * ellipsize mode is START or MIDDLE and the text needs more lines than the view allows. It lays
 * the text out with StaticLayout at the view's inner width and keeps whole lines from the end, and
 * for MIDDLE also from the start. It then trims words, or single characters, from the front of the
 * end part until the result fits. Other modes, views allowing fewer than two lines, and text that
 * already fits get the text unchanged.
 */
package hik.isee.dmphone.error;

import android.graphics.Point;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：处理多行TextView的START/MIDDLE ellipsize属性失效问题
 * <p>
 */
public class TextEllipsizer {

    public static void setEllipsizedText(TextView textView, int maxWidth, String text) {

        TextUtils.TruncateAt ellipsize = textView.getEllipsize();
        if (ellipsize != TextUtils.TruncateAt.START && ellipsize != TextUtils.TruncateAt.MIDDLE) {
            textView.setText(text);

            // ELLIPSIZE_NONE - we don't need processing
            // END - left to the platform
            return;
        }

        int maxLines = TextViewCompat.getMaxLines(textView);
        // The width left for text. For example, maxWidth 300 with padding 16 on each side gives
        // 268 pixels.
        int widthLimit = maxWidth - textView.getPaddingLeft() - textView.getPaddingRight();

        TextPaint textPaint = textView.getPaint();
        if (maxLines < 2) {
            textView.setText(text);
        } else {

            List<Point> lineRanges = computeLineRanges(textPaint, text, widthLimit);

            if (lineRanges.size() <= maxLines) {
                textView.setText(text);
                return;
            }

            if (ellipsize == TextUtils.TruncateAt.START) {
                // Keeps text from the line maxLines from the end, skipping that line's first
                // character. For example, with 5 lines and maxLines 3 it starts at line index 2.
                // The loop then drops one word at a time, or one character when no space remains,
                // until the ellipsis plus the rest fits.
                String out = text.substring(Math.max(lineRanges.get(lineRanges.size() - maxLines).x + 1, 0));
                while (createLayout(textPaint, "\u2026" + out, widthLimit).getLineCount() > maxLines) {
                    int start = out.indexOf(' ');
                    if (start == -1) {
                        out = out.substring(1);
                    } else {
                        out = out.substring(start + 1);
                    }
                }

                textView.setText("\u2026" + out);
            } else { // MIDDLE

                // With maxLines 4, out1 ends one character before the end of line (4-1)/2 = 1, and
                // out2 starts at line size - (4-1-1) = size - 2. That puts two head lines and two
                // tail lines around the ellipsis before the loop trims out2.
                String out1 = text.substring(0, lineRanges.get((maxLines - 1) / 2).y - 1);
                String out2 = text.substring(lineRanges.get(lineRanges.size() - (maxLines - (maxLines - 1) / 2 - 1)).x);

                while (createLayout(textPaint, out1 + "\u2026" + out2, widthLimit).getLineCount() > maxLines) {
                    int start = out2.indexOf(' ');
                    if (start == -1) {
                        out2 = out2.substring(1);
                    } else {
                        out2 = out2.substring(start + 1);
                    }
                }

                textView.setText(out1 + "\u2026" + out2);
            }
        }
    }

    /**
     * Uses the view's current width, which is 0 until layout has run, so call this after the view
     * has been measured.
     */
    public static void setEllipsizedTextToWidth(TextView textView, String text) {
        setEllipsizedText(textView, textView.getWidth(), text);
    }

    /**
     * Uses the same StaticLayout settings as computeLineRanges, so the line count checked here
     * agrees with the line ranges that chose the cut points.
     */
    private static Layout createLayout(TextPaint textPaint, CharSequence text, int widthLimit) {
        return new StaticLayout(text, textPaint, widthLimit, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
    }

    /**
     * Returns the start (x) and end (y) character offsets of every laid-out line.
     */
    private static List<Point> computeLineRanges(TextPaint textPaint, CharSequence text, int widthLimit) {
        StaticLayout createStaticLayout = new StaticLayout(text, textPaint, widthLimit, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        int lineCount = createStaticLayout.getLineCount();
        List<Point> arrayList = new ArrayList<>();
        for (int i = 0; i < lineCount; i++) {
            arrayList.add(new Point(createStaticLayout.getLineStart(i), createStaticLayout.getLineEnd(i)));
        }
        return arrayList;
    }
}
