/*
 * Builds a new PlayWindowViewModel from the view's arguments each time it is invoked.
 */
package hik.isee.vmsphone.ui.preview

/**
 * 延迟创建窗口播放视图模型。
 */
class PlayViewModelLazy(
    private val view: PlayWindowView,
) : () -> PlayWindowViewModel {
    override fun invoke(): PlayWindowViewModel {
        return PlayWindowViewModel(view.viewModelArgument())
    }
}
