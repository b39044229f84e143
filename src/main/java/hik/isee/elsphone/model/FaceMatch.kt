/*
 * Describes one candidate person from a face group matched to a snapshot, with identity fields and
 * a similarity score.
 */
package hik.isee.elsphone.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, not a data class, so equality is by reference. Similarity is a non-null
 * Double, and every other field may be null.
 */
@Keep
class FaceMatch(
    //人员组Id
    @SerializedName("faceGroupCode")
    val faceGroupCode: String?,
    //人员组名称
    @SerializedName("faceGroupName")
    val faceGroupName: String?,
    //人脸Id
    @SerializedName("faceInfoCode")
    val faceInfoCode: String?,
    //人员名称
    @SerializedName("faceInfoName")
    val faceInfoName: String?,
    //性别
    @SerializedName("faceInfoSex")
    val faceInfoSex: String?,
    //人脸图片路径
    @SerializedName("facePicUrl")
    val facePicUrl: String?,
    //相似度
    @SerializedName("similarity")
    val similarity: Double,
    //证件号
    @SerializedName("certificate")
    val certificate: String?
)
