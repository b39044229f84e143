/*
 * Builds a PopoverWindow through the nested Builder: callers set content, style, size, offset,
 * background colour and touch flags. build() then writes the colour and offset into a style and
 * passes everything to the superclass constructor. Focus and outside-touch settings are applied
 * only when the caller set them, so otherwise whatever PopoverWindow set up stays in force. Both
 * show methods delegate to showAt with the same arguments.
 */
package hik.common.hui.popover.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import hik.common.hui.popover.base.PopoverStyle;

/**
 * The popover that callers build: a PopoverWindow made from a Builder's content, size and style.
 */
public class PopoverPopup extends PopoverWindow {

    /**
     * Private, so instances come only from Builder.build(), which has already put a non-null style
     * into the builder.
     */
    private PopoverPopup(Builder builder) {
        super(builder.context, builder.contentView, builder.width, builder.height, builder.style);
        // Null means the caller never chose a value; the Boolean is unboxed only after this check.
        if (builder.focusable != null) {
            setFocusable(builder.focusable);
        }
        if (builder.outsideTouchable != null) {
            setOutsideTouchable(builder.outsideTouchable);
        }
    }

    public void show(View anchor, int gravity) {
        showAt(anchor, gravity);
    }

    /** Beside the anchor on the gravity's side (TOP, BOTTOM, LEFT or RIGHT). */
    public void showAsDropDown(View anchor, int gravity) {
        showAt(anchor, gravity);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private PopoverStyle style;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Boxed so null can mean the style's own colour is left unchanged.
         */
        private Integer backgroundColor;
        /**
         * -1 marks "not set": build() copies only values of zero or more into style.offsetY, so an
         * offset of 0 still overrides the style.
         */
        private int offset = -1;
        private Boolean focusable;
        private Boolean outsideTouchable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setStyle(PopoverStyle style) {
            this.style = style;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Distance from the anchor in pixels; a negative value keeps the style's own offset. */
        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * A missing style is replaced by a fresh PopoverStyle for the context, and colour and
         * offset are written into that style object itself, so a style passed to setStyle is
         * changed in place.
         */
        public PopoverPopup build() {
            if (style == null) {
                style = new PopoverStyle(context);
            }
            if (backgroundColor != null) {
                style.backgroundColor = backgroundColor;
            }
            if (offset >= 0) {
                style.offsetY = offset;
            }
            return new PopoverPopup(this);
        }
    }
}
