/*
 * Shows one of three centered states inside a vertical layout: a loading spinner, an error image
 * with text, or an empty image with text, all inflated from one layout. The constructor inflates
 * and binds the child views first. It then reads images, texts and an initial state from the
 * empty_view styled attributes, falling back to default drawables and strings. Each show method
 * clears every child through hideAll before revealing its own views and making the whole view
 * visible, so only one state appears at a time.
 */
package hik.isee.basic.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mellera.utils.ResourceUtils;

import hik.isee.basic.R;

public class EmptyView extends LinearLayout {
  private ImageView emptyImage;
  private TextView emptyText;
  private ImageView errorImage;
  private TextView errorText;
  private ProgressBar progressBar;

  public EmptyView(@NonNull Context context) {
    this(context, null);
  }

  /**
   * Called before every state change so that only one state's views stay visible.
   */
  private void hideAll() {
    progressBar.setVisibility(GONE);
    errorImage.setVisibility(GONE);
    errorText.setVisibility(GONE);
    emptyImage.setVisibility(GONE);
    emptyText.setVisibility(GONE);
  }

  /**
   * Must run before anything touches the child fields, which stay null until these lookups.
   */
  private void initView() {
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    inflate(getContext(), R.layout.basic_layout_empty_failed_view, this);

    progressBar = findViewById(R.id.loading_progress);
    errorImage = findViewById(R.id.loaded_error_image);
    errorText = findViewById(R.id.error_text);
    emptyImage = findViewById(R.id.loaded_empty_image);
    emptyText = findViewById(R.id.empty_text);
  }

  /**
   * Builds the default error text by wrapping the retry phrase inside the full error message in an
   * HTML font tag with the info color. The retry string must occur inside the error string;
   * otherwise indexOf returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException.
   */
  private Spanned getErrorContent() {
    String errorTips = getContext().getString(R.string.isecurephone_basic_load_error_resume_msg);
    String resume = getContext().getString(R.string.isecurephone_basic_load_resume_msg);
    int start = errorTips.indexOf(resume);
    int end = start + resume.length();
    String text = errorTips.substring(0, start) + "<font color="
        + ContextCompat.getColor(getContext(), R.color.hui_info)
        + ">"
        + errorTips.substring(start, end)
        + "</font>"
        + errorTips.substring(end);
    return Html.fromHtml(text);

  }

  public void showEmpty() {
    hideAll();
    emptyImage.setVisibility(VISIBLE);
    emptyText.setVisibility(VISIBLE);
    setVisibility(VISIBLE);
  }

  public void showError() {
    hideAll();
    errorImage.setVisibility(VISIBLE);
    errorText.setVisibility(VISIBLE);
    setVisibility(VISIBLE);
  }

  public void showLoading() {
    hideAll();
    progressBar.setVisibility(VISIBLE);
    setVisibility(VISIBLE);
  }

  public void setEmptyImageRes(int res) {
    emptyImage.setImageResource(res);
  }

  public void setEmptyText(int text) {
    emptyText.setText(text);
  }

  /**
   * Lets the error text act as a tap target, for example to retry loading.
   */
  public void setErrorTextClickListener(@Nullable OnClickListener listener) {
    errorText.setOnClickListener(listener);
  }

  public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // initView comes first because the code below writes to the child views it binds.
    initView();
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.empty_view);
    int errorRes = typedArray
        .getResourceId(R.styleable.empty_view_error_src,
            R.drawable.basic_ic_dafault_full_data_error);
    CharSequence errorTips = typedArray.getString(R.styleable.empty_view_error_text);

    int emptyRes = typedArray
        .getResourceId(R.styleable.empty_view_empty_src, R.drawable.basic_ic_dafault_full_no_data);
    String emptyTips = typedArray.getString(R.styleable.empty_view_empty_text);

    // The default 112 equals none of Gravity.TOP (48), Gravity.BOTTOM (80) or Gravity.CENTER (17),
    // so without the attribute the view starts in the empty state.
    int typeInt = typedArray.getInteger(R.styleable.empty_view_show, 112);
    typedArray.recycle();

    errorImage.setImageResource(errorRes);
    errorText.setText(TextUtils.isEmpty(errorTips) ? getErrorContent() : errorTips);
    emptyImage.setImageResource(emptyRes);
    emptyText.setText(TextUtils.isEmpty(emptyTips) ? ResourceUtils
        .getString(R.string.isecurephone_basic_load_no_data_msg) : emptyTips);
    // Unlike the show methods, this only toggles the children and leaves the view's own visibility
    // as inflated.
    switch (typeInt) {
      case Gravity.TOP:
        hideAll();
        progressBar.setVisibility(VISIBLE);
        break;
      case Gravity.BOTTOM:
        hideAll();
        errorImage.setVisibility(VISIBLE);
        errorText.setVisibility(VISIBLE);
        break;
      case Gravity.CENTER:
      default:
        hideAll();
        emptyImage.setVisibility(VISIBLE);
        emptyText.setVisibility(VISIBLE);
        break;
    }
  }
}
