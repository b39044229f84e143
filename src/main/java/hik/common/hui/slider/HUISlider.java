/*
 * Wraps an HUISliderCore track in a RelativeLayout and adds optional parts chosen by bit flags in
 * the slider type. Construction reads the HUISliderDefault style into defaultAttrs, then reads the
 * XML attributes over those defaults into attrs. It then inflates the layout, configures the core
 * from attrs.progress and applies the type. setType creates each add-on when its flag is set and
 * releases it when the flag is cleared, and all add-ons share the same core and root layout. Core
 * progress events come back through SliderCoreCallback and are forwarded to the single-value or
 * range listener.
 */
package hik.common.hui.slider;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import hik.common.hui.slider.label.BubbleController;
import hik.common.hui.slider.label.SliderDegree;
import hik.common.hui.slider.label.SliderDiscrete;
import hik.common.hui.slider.label.SliderLabels;
import hik.common.hui.slider.label.SliderStep;
import hik.common.hui.slider.style.BubbleStyle;
import hik.common.hui.slider.style.DegreeStyle;
import hik.common.hui.slider.style.DiscreteStyle;
import hik.common.hui.slider.style.ProgressStyle;
import hik.common.hui.slider.style.SliderStyle;
import hik.common.hui.slider.style.StepStyle;
import hik.common.hui.slider.style.VideoStyle;

public class HUISlider extends RelativeLayout {

  private Context context;

  private HUISliderCore sliderCore;

  private OnProcessListener processListener;
  private OnRangeProcessListener rangeProcessListener;

  private BubbleController bubble;
  private SliderDiscrete discrete;
  private SliderStep step;
  private SliderLabels video;
  private SliderDegree degree;

  private RelativeLayout rootLayout;

  private SliderStyle defaultAttrs;
  private SliderStyle attrs;


  public HUISlider(Context context) {
    this(context, null);

    // Only instances created in code get a generated id here. The XML constructors keep the id
    // from the layout.
    setId(View.generateViewId());
  }

  public HUISlider(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HUISlider(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    initialize(attrs);
  }

  private void initialize(AttributeSet attrs) {
    // Defaults must load first, because loadAttributes falls back to defaultAttrs for attributes
    // missing from the XML. The layout step then needs the finished attrs.
    loadDefaults();
    loadAttributes(attrs);

    inflateLayout();
  }


  /**
   * Reads the slider type and each sub-style, falling back to the matching field of defaultAttr
   * for any attribute absent from a.
   */
  private void readAttributes(TypedArray a, SliderStyle s, SliderStyle defaultAttr) {
    s.type = a.getInteger(R.styleable.HUISlider_hui_slider_type, defaultAttr.type);

    ProgressStyle.readAttributes(a, s.progress, defaultAttr.progress);
    BubbleStyle.readAttributes(a, s.bubble, defaultAttr.bubble);
    DiscreteStyle.readAttributes(context, a, s.discrete, defaultAttr.discrete);
    DegreeStyle.readAttributes(a, s.degree, defaultAttr.degree);
    StepStyle.readAttributes(a, s.step, defaultAttr.step);
    VideoStyle.readAttributes(a, s.video, defaultAttr.video);
  }

  private void loadAttributes(AttributeSet attrs) {
    this.attrs = new SliderStyle();
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HUISlider);
    readAttributes(a, this.attrs, defaultAttrs);
    a.recycle();
  }

  private void loadDefaults() {
    defaultAttrs = new SliderStyle();
    TypedArray a = context.obtainStyledAttributes(R.style.HUISliderDefault, R.styleable.HUISlider);
    // The same object is both target and fallback, so a type missing from the default style keeps
    // the value the new SliderStyle already holds.
    readAttributes(a, defaultAttrs, defaultAttrs);
    a.recycle();
  }


  private void inflateLayout() {
    // Inflating with this view as root attaches the layout's children to it and returns this view,
    // so the lookups below search its own children.
    View rootView = LayoutInflater.from(context).inflate(R.layout.hui_slider_layout, this);
    rootLayout = rootView.findViewById(R.id.root);

    sliderCore = rootView.findViewById(R.id.hui_seek_bar);
    sliderCore.setAttr(attrs.progress);
    sliderCore.thumbs.setLeftThumbImage(context,  attrs.progress.progressSrc);
    sliderCore.trackStyle.setStrokeWidth(attrs.progress.lineHeight);
    sliderCore.addProgressListener(new SliderCoreCallback());
    // Must run last, because the add-ons it creates need both sliderCore and rootLayout.
    setType(attrs.type);
  }


  public BubbleController getBubble() {
    return bubble;
  }

  public SliderDegree getDegree() {
    return degree;
  }

  public SliderDiscrete getDiscrete() {
    return discrete;
  }

  public HUISliderCore getSliderCore() {
    return sliderCore;
  }

  public SliderStep getStep() {
    return step;
  }

  public int getType() {
    return attrs.type;
  }

  public SliderLabels getVideo() {
    return video;
  }


  @Override
  public void setEnabled(boolean enabled) {
    // The core is always present after construction. Step buttons and discrete thumb-follow are
    // updated only if those add-ons exist.
    super.setEnabled(enabled);
    sliderCore.setEnabled(enabled);
    if (step != null) {
      step.setButtonsEnabled(enabled);
    }

    if (discrete != null) {
      discrete.setThumbFollow(enabled);
    }
  }

  public void setMax(int max) {
    sliderCore.setMax(max);
  }

  public void setMin(int min) {
    sliderCore.setMin(min);
  }

  public void setOnProcessListener(OnProcessListener processListener) {
    this.processListener = processListener;
  }

  public void setOnRangeProcessListener(OnRangeProcessListener processListener) {
    this.rangeProcessListener = processListener;
  }

  public void setProcess(int process) {
    sliderCore.setProcess(process);
  }

  public void setType(int type) {
    // Stores the type first, so getType reflects it. Add-ons that already exist are kept, so
    // repeating a flag neither recreates nor restyles them.
    attrs.type = type;
    if ((attrs.type & SliderStyle.FLAG_BUBBLE) != 0) {
      if (bubble == null) {
        bubble = new BubbleController(context, sliderCore, rootLayout, attrs.bubble);
      }
    } else {
      if (bubble != null) {
        bubble.release();
        bubble = null;
      }
    }

    // The FLAG_DISCRETE bit controls the SliderDegree add-on. It is handled before FLAG_PROGRESS,
    // so degree already exists when the discrete part is created below.
    if ((attrs.type & SliderStyle.FLAG_DISCRETE) != 0) {
      if (degree == null) {
        degree = new SliderDegree(context, sliderCore, attrs.degree);
      }
    } else {
      if (degree != null) {
        degree.release();
        degree = null;
      }
    }

    if ((attrs.type & SliderStyle.FLAG_PROGRESS) != 0) {
      if (discrete == null) {
        discrete = new SliderDiscrete(context, sliderCore, attrs.discrete);
        // Runs only when discrete is newly created while degree exists. On a fresh slider,
        // setType(FLAG_DISCRETE | FLAG_PROGRESS) builds degree, then discrete, then applies the
        // discrete style's default icon, border center and sizes. If discrete already existed,
        // this setup is skipped.
        if (degree != null) {
          degree.setIconRes(attrs.discrete.defaultDegreeSrc);
          degree.setBorderCenter(attrs.discrete.defaultBorderCenter);
          degree.setDefaultHeight(context.getResources().getDimensionPixelOffset(R.dimen.hui_vertical_dp_10));
          sliderCore.setPointMaxMarginTop(context.getResources().getDimensionPixelOffset(R.dimen.hui_vertical_dp_40));
          sliderCore.setPointMaxMarginBottom(context.getResources().getDimensionPixelOffset(R.dimen.hui_vertical_dp_30));
        }
      }
    } else {
      if (discrete != null) {
        discrete.detach();
        discrete = null;
      }
    }

    if ((attrs.type & SliderStyle.FLAG_STEP) != 0) {
      if (step == null) {
        step = new SliderStep(context, sliderCore, rootLayout, attrs.step);
      }
    } else {
      if (step != null) {
        step.removeButtons();
        step = null;
      }
    }

    if ((attrs.type & SliderStyle.FLAG_VIDEO) != 0) {
      if (video == null) {
        video = new SliderLabels(context, sliderCore, rootLayout, attrs.video);
      }
    } else {
      if (video != null) {
        video.release();
        video = null;
      }
    }

    // FLAG_DEGREE turns the core's range mode on or off.
    if ((attrs.type & SliderStyle.FLAG_DEGREE) != 0) {
      sliderCore.setRangeEnable(true);
    } else {
      sliderCore.setRangeEnable(false);
    }
  }




  /********************
   *  callback
   **************************/
  public interface OnRangeProcessListener {

    /**
     * @param slider    滑动条本身
     * @param leftProcess  左节点
     * @param rightProcess 右节点
     */
    void onRangeProcess(HUISlider slider, int leftProcess, int rightProcess);
  }

  public interface OnProcessListener {

    /**
     * @param slider  滑动条本身
     * @param process 改变后的值
     */
    void onProcess(HUISlider slider, int process);

    void onStartTouch(HUISlider slider);

    void onStopTouch(HUISlider slider, int process);
  }



  /**
   * Maps core events to listener calls. onRightChanged reports onProcess, onLeftChanged reports
   * onStopTouch, onStopTracking reports onStartTouch, and both range events report onRangeProcess.
   * Each call is skipped while the matching listener is null.
   */
  private class SliderCoreCallback implements HUISliderCore.ProgressListener  {


    @Override
    public void onLeftChanged(HUISliderCore core, int process) {
      if (processListener != null) {
        processListener.onStopTouch(HUISlider.this, process);
      }
    }

    @Override
    public void onRangeChanged(HUISliderCore core, int leftPorcess, int rightProcess) {
      if (rangeProcessListener != null) {
        rangeProcessListener.onRangeProcess(HUISlider.this, leftPorcess, rightProcess);
      }
    }

    /**
     * Dragging and final range changes reach the listener through the same method, so the listener
     * cannot tell them apart.
     */
    @Override
    public void onRangeDragging(HUISliderCore core, int leftProcess, int rightProcess) {
      if (rangeProcessListener != null) {
        rangeProcessListener.onRangeProcess(HUISlider.this, leftProcess, rightProcess);
      }
    }

    @Override
    public void onRightChanged(HUISliderCore core, int process) {
      if (processListener != null) {
        processListener.onProcess(HUISlider.this, process);
      }
    }

    @Override
    public void onStopTracking(HUISliderCore core) {
      if (processListener != null) {
        processListener.onStartTouch(HUISlider.this);
      }
    }
  }

}
