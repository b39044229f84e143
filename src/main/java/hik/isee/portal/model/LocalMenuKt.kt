/*
 * Maps a framework HiMenu to a LocalMenu; id, user name and address keep their defaults.
 */
package hik.isee.portal.model

import hik.common.hi.framework.menu.entity.HiMenu

fun HiMenu.toLocal(): LocalMenu {
    return LocalMenu(key, image, tabImage, moduleName)
}
