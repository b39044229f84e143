/*
 * Builds a LinearLayout of equally weighted text items from a comma-separated label string or an
 * item count, and keeps at most one item marked selected. Attributes are read once in the
 * constructor. rebuildItems then recreates the views, applies the first, middle and last
 * backgrounds and the labels, and wires each item's click handler. A click clears the selection
 * and any enlarged text size on every item, selects the clicked item, stores its index and
 * notifies the OnSelectListener. Changing the count rebuilds everything, while the other setters
 * update the existing items in place.
 */
package hik.common.hui.segmentedcontrol;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class HUISegmentedControl extends LinearLayout {

  /**
   * Number of items to build. Zero means the count is not yet known, in which case it is taken
   * from the label string or from the first setText call.
   */
  private int itemCount;

  private List<TextView> items = new ArrayList<>();

  private Drawable leftBackground;
  private Drawable middleBackground;
  private Drawable rightBackground;

  private float textSize;
  /**
   * Text size for the selected item. A value of 0 means the selected item keeps textSize.
   */
  private float selectTextSize;

  /**
   * Index of the selected item. It is not range-checked, so a value outside 0..itemCount-1 leaves
   * every item unselected.
   */
  private int selectedPos;

  private OnSelectListener listener;

  private Context context;

  /**
   * Resource id that is resolved as a ColorStateList for each item, so the text colors can follow
   * the selected state.
   */
  private int textColor;

  // comma-separated item labels
  private String textContent;

  public HUISegmentedControl(Context context) {
    this(context, null);
  }

  public HUISegmentedControl(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HUISegmentedControl(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initAttributes(context, attrs);
  }

  /**
   * Derives the count only when no explicit count was given: "A,B,C" gives 3. String.split drops
   * trailing empty pieces, so "A,B," gives 2.
   */
  private void parseCountFromText() {
    if (itemCount == 0 && !TextUtils.isEmpty(textContent)) {
      itemCount = textContent.split(",").length;
    }
  }

  /**
   * Converts using the system display metrics, not this view's context; for example, 32dp at
   * density 2.0 gives 64px.
   */
  private static float dpToPx(float dp) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        Resources.getSystem().getDisplayMetrics());
  }

  private void initAttributes(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HUISegmentedControl);
      itemCount = ta.getInt(R.styleable.HUISegmentedControl_hui_segmentedcontrol_counts, 0);
      textSize = ta.getFloat(R.styleable.HUISegmentedControl_hui_segmentedcontrol_text_size, 14f);
      selectTextSize = ta.getFloat(
          R.styleable.HUISegmentedControl_hui_segmentedcontrol_select_text_size, 0f);
      selectedPos = ta.getInt(R.styleable.HUISegmentedControl_hui_segmentedcontrol_selected_pos, 0);
      leftBackground = ContextCompat.getDrawable(getContext(),
          ta.getResourceId(R.styleable.HUISegmentedControl_hui_segmentedcontrol_bg_left,
              R.drawable.hui_segmentedcontrol_left_bg));
      middleBackground = ContextCompat.getDrawable(getContext(),
          ta.getResourceId(R.styleable.HUISegmentedControl_hui_segmentedcontrol_bg_middle,
              R.drawable.hui_segmentedcontrol_middle_bg));
      rightBackground = ContextCompat.getDrawable(getContext(),
          ta.getResourceId(R.styleable.HUISegmentedControl_hui_segmentedcontrol_bg_right,
              R.drawable.hui_segmentedcontrol_right_bg));

      textColor = ta.getResourceId(R.styleable.HUISegmentedControl_hui_segmentedcontrol_text_color,
          R.drawable.hui_segmentedcontrol_text_color);
      textContent = ta.getString(
          R.styleable.HUISegmentedControl_hui_segmentedcontrol_text_content);

      // Runs after textContent is read, so an XML label list can supply the count when the counts
      // attribute is absent or 0.
      parseCountFromText();
    } else {
      setDefaults();
    }

    rebuildItems();
  }

  private void setDefaults() {
    itemCount = 0;
    textSize = 14f;
    selectTextSize = 0f;
    selectedPos = 0;
    leftBackground = ContextCompat.getDrawable(getContext(), R.drawable.hui_segmentedcontrol_left_bg);
    middleBackground = ContextCompat.getDrawable(getContext(), R.drawable.hui_segmentedcontrol_middle_bg);
    rightBackground = ContextCompat.getDrawable(getContext(), R.drawable.hui_segmentedcontrol_right_bg);
    textColor = R.drawable.hui_segmentedcontrol_text_color;
    textContent = "";
  }

  private void rebuildItems() {
    // Old child views and list entries are dropped together, which keeps items index-aligned with
    // the children.
    this.removeAllViews();
    items.clear();

    for (int i = 0; i < itemCount; i++) {
      items.add(new DrawableTextView(context));
      this.addView(items.get(i));
    }
    // Backgrounds are applied only after all items exist, because each setter places its drawable
    // by position in the finished list.
    setBackgroundLeft(leftBackground);
    setBackgroundMiddle(middleBackground);
    setBackgroundRight(rightBackground);
    // Labels are restored only from textContent, so texts passed earlier to setText or setItemText
    // do not survive a rebuild.
    if (!TextUtils.isEmpty(textContent)) {
      this.setText(textContent.split(","));
    }

    for (int i = 0; i < itemCount; i++) {
      this.setupItem(items.get(i), i);
    }
  }

  /**
   * Resets every item to unselected. When a separate selected size is in use, it also returns each
   * item to textSize, which restores the previously enlarged item.
   */
  private void deselectOthers() {
    for (int i = 0; i < items.size(); i++) {
      if(isValidView(items.get(i))){
        items.get(i).setSelected(false);

        if (selectTextSize != 0f) {
          items.get(i).setTextSize(textSize);
        }
      }
    }
  }

  private void setupItem(final TextView item, final int position) {
    final TextView itemRef = item;
    item.setMinHeight((int) dpToPx(32));
    // Weight 1 with MATCH_PARENT splits the row's space evenly among the items. Text is cut to one
    // line with a trailing ellipsis.
    item.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT, 1));
    item.setMaxLines(1);
    item.setEllipsize(TextUtils.TruncateAt.END);
    item.setTextSize(textSize);
    item.setGravity(Gravity.CENTER);
    item.setTextColor(ContextCompat.getColorStateList(context, textColor));
    item.setPadding((int) dpToPx(4), 0, (int) dpToPx(4), 0);

    if (selectedPos == position) {
      item.setSelected(true);

      if (selectTextSize != 0f) {
        item.setTextSize(selectTextSize);
      }
    } else {
      item.setSelected(false);
    }

    item.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing every item first, including this one, and then selecting it leaves exactly one
        // item selected and enlarged.
        deselectOthers();

        itemRef.setSelected(true);
        if (selectTextSize != 0f) {
          itemRef.setTextSize(selectTextSize);
        }
        // selectedPos is updated before the listener runs, so getSelectPos called inside onSelect
        // already returns the new index.
        selectedPos = position;

        if (listener != null) {
          listener.onSelect(item, position);
        }
      }
    });
  }

  public int getSelectPos() {
    return selectedPos;
  }

  /**
   * Indices at or past the item count are ignored, while a negative index throws from List.get. A
   * null text clears the label.
   */
  public void setItemText(String text, int idx) {
    if (idx < items.size()) {
      if(isValidView(items.get(idx))){
        if (text != null) {
          items.get(idx).setText(text);
        } else {
          items.get(idx).setText("");
        }
      }
    }
  }

  public void setBackgroundLeft(Drawable background) {
    leftBackground = background;
    // Affects the first item only. With a single item this is the only background used, because
    // the middle and right backgrounds need more items.
    if (items.size() > 0) {
      items.get(0).setBackground(leftBackground);
    }
  }

  public void setBackgroundMiddle(Drawable background) {
    middleBackground = background;
    // Middle items exist only when there are three or more items; five items give positions 1 to
    // 3. The drawable is dereferenced here, so it must be non-null in that case.
    if (items.size() > 2) {
      // each middle item gets its own copy of the drawable
      for (int i = 1; i < items.size() - 1; i++) {
        items.get(i).setBackground(middleBackground.getConstantState().newDrawable());
      }
    }
  }

  public void setBackgroundRight(Drawable background) {
    rightBackground = background;
    // Requires at least two items, so that the last item is never also the first.
    if (items.size() > 1) {
      items.get(items.size() - 1).setBackground(rightBackground);
    }
  }

  public void setCounts(int count) {
    // Discards the current items and their texts. Selection is reapplied from selectedPos.
    itemCount = count;
    rebuildItems();
  }

  public void setOnSelectListener(OnSelectListener listener) {
    this.listener = listener;
  }

  /**
   * Resizes only the currently selected item; passing 0 returns it to textSize.
   */
  public void setSelectSize(float size) {
    this.selectTextSize = size;
    for (int i = 0; i < items.size(); i++) {
      if(isValidView(items.get(i))){
        if (items.get(i).isSelected()) {
          items.get(i).setTextSize(selectTextSize != 0f ? selectTextSize : textSize);
        }
      }
    }
  }

  public void setText(String... args) {
    // A count of 0 is replaced by the number of labels, and the items are built first. For
    // example, setText("A","B") on an empty control creates two items.
    if (itemCount == 0) {
      itemCount = args.length;
      rebuildItems();
    }

    // Applies min(args.length, items.size()) labels. With 3 items, two labels leave the third
    // unchanged, and four labels drop the last one.
    if (args.length >= items.size()) {
      for (int i = 0; i < items.size(); i++) {
        setItemText(args[i], i);
      }
    } else {
      for (int i = 0; i < args.length; i++) {
        setItemText(args[i], i);
      }
    }
  }

  public void setTextColor(@DrawableRes int textColor) {
    this.textColor = textColor;
    for (int i = 0; i < items.size(); i++) {
      items.get(i).setTextColor(ContextCompat.getColorStateList(context, this.textColor));
    }
  }

  /**
   * Every item, including the selected one, gets this size, so a separate selected size is not
   * shown until the next click or setSelectSize.
   */
  public void setTextSize(float size) {
    textSize = size;
    for (int i = 0; i < items.size(); i++) {
      if(isValidView(items.get(i))){
        items.get(i).setTextSize(textSize);
      }
    }
  }

  private boolean isValidView(View view) {
    return view != null;
  }

  public interface OnSelectListener {

    void onSelect(TextView item, int pos);
  }
}
