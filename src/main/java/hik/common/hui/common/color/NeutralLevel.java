/*
 * Names the ten neutral ramp steps, each with its ColorBean array index, from NEUTRAL1 at 0 to
 * NEUTRALF at 9.
 */
package hik.common.hui.common.color;

public enum NeutralLevel {

    NEUTRAL1(0), NEUTRAL2(1), NEUTRAL3(2), NEUTRAL4(3), NEUTRAL5(4), NEUTRAL6(5),
    NEUTRAL7(6), NEUTRAL8(7), NEUTRAL9(8), NEUTRALF(9);

    private int mValue;

    private NeutralLevel(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

}
