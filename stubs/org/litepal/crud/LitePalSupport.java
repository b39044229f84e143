// Stand-in for LitePal's table base class (org.litepal:core, not served): the old beans only extend it.
package org.litepal.crud;

public class LitePalSupport {
}
