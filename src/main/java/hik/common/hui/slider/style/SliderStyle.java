/*
 * Bundles one style object per slider feature, plus a type value. The FLAG constants are distinct
 * bits, so a type can combine features with bitwise OR.
 */
package hik.common.hui.slider.style;

public class SliderStyle {
  /**
   * For example, FLAG_BUBBLE | FLAG_STEP is 0x11.
   */
  public static int FLAG_BUBBLE = 0x01;
  public static int FLAG_PROGRESS = 0x02;
  public static int FLAG_DEGREE = 0x04;
  public static int FLAG_DISCRETE = 0x08;
  public static int FLAG_STEP = 0x10;
  public static int FLAG_VIDEO = 0x20;

  public ProgressStyle progress = new ProgressStyle();
  public BubbleStyle bubble = new BubbleStyle();
  public DiscreteStyle discrete = new DiscreteStyle();
  public DegreeStyle degree = new DegreeStyle();
  public StepStyle step = new StepStyle();
  public VideoStyle video = new VideoStyle();
  public int type;
}
