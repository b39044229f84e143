/*
 * Holds one labelled mark on the track: its text and where it sits along the track length.
 */
package hik.common.hui.slider.label;

public class MarkPoint {
  private String text;
  /**
   * value of [0,1]
   */
  private float position;

  public float getPosition() {
    return position;
  }

  public String getText() {
    return text;
  }

  public void setPosition(float position) {
    this.position = position;

  }

  public void setText(String text) {
    this.text = text;
  }
}
