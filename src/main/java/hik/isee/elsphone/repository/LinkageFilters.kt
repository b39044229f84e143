/*
 * Public helpers pick event linkage entries by their linkageType and parse each matching entry's
 * JSON linkageValue into LinkageValue objects, and each one only delegates to a private builder
 * below. Capture photos are then flattened so each picture URL becomes one PhotoInfo tagged with
 * its server index code. Null or empty input yields an empty list, or null for the handle plan.
 */
package hik.isee.elsphone.repository

import com.blankj.utilcode.util.GsonUtils
import hik.isee.elsphone.model.EventLogLinkage
import hik.isee.elsphone.model.LinkageValue
import hik.isee.elsphone.model.PhotoInfo
import hik.isee.elsphone.util.ElsUtils

/**
 * des:按联动类型过滤并解析事件联动数据的通用辅助方法
 **/

/**
 * 找出抓拍图片（"monitorPointCapture"），并将结果扁平化为 [PhotoInfo] 列表。
 *
 * @param list 事件联动信息
 * @return 抓拍图片列表（无匹配项时返回空列表）
 */
fun extractCapturePhotos(list: List<EventLogLinkage>?): List<PhotoInfo> = buildPhotoInfos(list)

/**
 * 找出处置预案（"handlePlan"）。
 *
 * @param list 事件联动信息
 * @return 处置预案联动数据，未找到时返回 null
 */
fun findHandlePlan(list: List<EventLogLinkage>?): LinkageValue? = parseHandlePlan(list)

/**
 * 找出实时预览（"popUpLiveViewOnClient"）。
 *
 * @param list 事件联动信息
 * @return 实时预览联动数据列表（无匹配项时返回空列表）
 */
fun findLiveViewPopUps(list: List<EventLogLinkage>?): List<LinkageValue> = buildLiveViewPopUps(list)

/**
 * 找出录像数据（"recordEventVideo" 和 "popUpPlayBackOnClient"）。
 *
 * @param list 事件联动信息
 * @return 录像数据列表（无匹配项时返回空列表）
 */
fun findVideoRecords(list: List<EventLogLinkage>?): List<LinkageValue> = buildVideoRecords(list)

/**
 * Matches from every capture entry are merged in input order, and entries whose picUrls is null
 * add no photos.
 */
private fun buildPhotoInfos(list: List<EventLogLinkage>?): List<PhotoInfo> {
    if (list.isNullOrEmpty()) return emptyList()
    val allLinkageValue = arrayListOf<LinkageValue>()
    list.forEach {
        // The type comparison is case-sensitive and null-safe because the literal is on the left.
        if ("monitorPointCapture" == it.linkageType) {
            val parseJsonArray =
                ElsUtils.parseJsonArray(it.linkageValue, LinkageValue::class.java)
            allLinkageValue.addAll(parseJsonArray)
        }
    }
    val pics = arrayListOf<PhotoInfo>()
    allLinkageValue.forEach {
        it.picUrls?.forEach { link ->
            pics.add(PhotoInfo(it.svrIndexCode, link))
        }
    }
    return if (allLinkageValue.isEmpty()) emptyList() else pics
}

private fun parseHandlePlan(list: List<EventLogLinkage>?): LinkageValue? {
    if (list.isNullOrEmpty()) return null
    list.forEach {
        if ("handlePlan" == it.linkageType) {
            // Only the first handlePlan entry is parsed, as a single JSON object rather than an
            // array, and later ones are ignored.
            return GsonUtils.fromJson(it.linkageValue, LinkageValue::class.java)
        }
    }
    return null
}

private fun buildLiveViewPopUps(list: List<EventLogLinkage>?): List<LinkageValue> {
    if (list.isNullOrEmpty()) return emptyList()
    val allLinkageValue = arrayListOf<LinkageValue>()
    list.forEach {
        if ("popUpLiveViewOnClient" == it.linkageType) {
            val parseJsonArray =
                ElsUtils.parseJsonArray(it.linkageValue, LinkageValue::class.java)
            allLinkageValue.addAll(parseJsonArray)
        }
    }
    // An empty result is returned as emptyList() instead of the mutable list built above.
    if (allLinkageValue.isEmpty()) return emptyList()
    return allLinkageValue
}

private fun buildVideoRecords(list: List<EventLogLinkage>?): List<LinkageValue> {
    if (list.isNullOrEmpty()) return emptyList()
    val allLinkageValue = arrayListOf<LinkageValue>()
    list.forEach {
        // Recording and playback pop-up entries feed one list, kept in the order they appear in
        // the input.
        if ("recordEventVideo" == it.linkageType || "popUpPlayBackOnClient" == it.linkageType) {
            val parseJsonArray =
                ElsUtils.parseJsonArray(it.linkageValue, LinkageValue::class.java)
            allLinkageValue.addAll(parseJsonArray)
        }
    }
    if (allLinkageValue.isEmpty()) return emptyList()
    return allLinkageValue
}
