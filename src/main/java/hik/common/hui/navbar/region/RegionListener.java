package hik.common.hui.navbar.region;

/**
 * 区域内容有改变
 */
public interface RegionListener {

    /**
     * 某个区域发生变化
     *
     * @param region    已发生变化的区域标识
     * @param arguments 发生变化的区域对象
     */
    void onRegionChanged(int region, Object arguments);
}
