/*
 * Callbacks that ImmersionHelper makes on its fragment; initImmersionBar is called only while
 * isImmersionEnabled returns true.
 */
package hik.isee.basic.bar;

public interface ImmersionOwner {

    /**
     * Fragment创建时调用
     */
    void onLazyCreate();

    /**
     * 懒加载的时候调用
     */
    void onLazyLoad();

    /**
     * 可见时调用
     */
    void onVisible();

    /**
     * 不可见时调用
     */
    void onInvisible();

    /**
     * 是否开启沉浸式
     */
    boolean isImmersionEnabled();

    /**
     * 初始化沉浸式状态栏
     */
    void initImmersionBar();
}
