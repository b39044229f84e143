// Stand-in for the maker's time-difference switch message record.
package hik.common.hi.core.function.msg.entity;

public class TimeDiffSwitch {
    public boolean statusOn;
}
