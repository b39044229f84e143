// Stand-in for the maker's item view delegate; the same two methods as IHiItemViewAction, registered the same way.
package hik.common.hi.framework.itemview.interfaces;

public interface IHiItemViewDelegate extends IHiItemViewAction {
}
