// Stand-in for AndroidAutoSize's UnitsManager (me.jessyan.autosize.unit, not served): which units the density override touches.
package me.jessyan.autosize.unit;

public class UnitsManager {
    private boolean supportDP = true, supportSP = true, supportScreenSizeDP;
    private Subunits supportSubunits = Subunits.NONE;

    public boolean isSupportDP() { return supportDP; }
    public boolean isSupportSP() { return supportSP; }
    public boolean isSupportScreenSizeDP() { return supportScreenSizeDP; }
    public Subunits getSupportSubunits() { return supportSubunits; }
}
