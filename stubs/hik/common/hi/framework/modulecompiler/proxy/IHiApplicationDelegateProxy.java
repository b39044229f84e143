// Stand-in for the maker's generated-proxy interface that names a module's application delegate class.
package hik.common.hi.framework.modulecompiler.proxy;

public interface IHiApplicationDelegateProxy {
    String getCanonicalName();
}
