// Stand-in for the maker's push channel type.
package hik.common.hi.core.function.msg.entity;

public enum HiPushType {
    WEBSOCKET, FCM, UMENG
}
