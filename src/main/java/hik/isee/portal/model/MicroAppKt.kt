/*
 * Converts framework menus and web-app manifest items into MicroApp values; HiMenu items keep the
 * default Native type and no path, while manifest items are classed online or offline by the URI
 * scheme of menuPath.
 */
@file:JvmName("MicroAppKt")

package hik.isee.portal.model

import android.net.Uri

import com.blankj.utilcode.util.LanguageUtils
import com.common.mellera.unzip.WebAppJson

import hik.common.hi.framework.menu.entity.HiMenu

fun HiMenu.toMicroApp(): MicroApp {
    return MicroApp(key, image, moduleName, tabImage, null)
}

fun WebAppJson.MenuItem.toMicroApp(localPath: String): MicroApp {
    val uri = Uri.parse(menuPath)
    val type: MicroAppType
    val appPath: String
    val appIcon: String
    val appName: String
    if (uri.scheme?.startsWith("http") == true) {
        type = MicroAppType.H5Online
        appPath = menuPath
        appIcon = localPath + menuIcon
        // Only the "zh" language picks the Chinese name; every other language uses the English
        // one.
        appName = if (LanguageUtils.getAppContextLanguage().language == "zh") {
            menuName.zh
        } else {
            menuName.en
        }
    } else {
        type = MicroAppType.H5Offline
        appPath = "file://$localPath$menuPath"
        appIcon = "file://$localPath$menuIcon"
        appName = if (LanguageUtils.getAppContextLanguage().language == "zh") {
            menuName.zh
        } else {
            menuName.en
        }
    }
    return MicroApp(
        appKey = menuCode,
        appIcon = appIcon,
        appName = appName,
        appPath = appPath,
        appType = type
    )
}
