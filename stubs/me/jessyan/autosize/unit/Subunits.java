// Stand-in for AndroidAutoSize's Subunits (me.jessyan.autosize.unit, not served).
package me.jessyan.autosize.unit;

public enum Subunits { NONE, PT, IN, MM }
