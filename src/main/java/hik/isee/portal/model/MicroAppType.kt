/*
 * Kind of micro app; MicroApp and SmallWidget default to Native.
 */
package hik.isee.portal.model

/**
 * Portal微应用的类型；Native：原生微应用，H5Offline：本地H5微应用，H5Online：在线H5微应用
 */
enum class MicroAppType {
    Native,
    H5Offline,
    H5Online
}
