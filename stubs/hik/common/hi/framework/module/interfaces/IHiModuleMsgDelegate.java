// Stand-in for the maker's listener of messages sent to every module.
package hik.common.hi.framework.module.interfaces;

public interface IHiModuleMsgDelegate {
    void dispathMsgToModules(String msg);
}
