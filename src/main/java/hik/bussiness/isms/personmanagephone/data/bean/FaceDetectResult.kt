package hik.bussiness.isms.personmanagephone.data.bean

import androidx.annotation.Keep

/**
 * Description :人脸检测结果
 */
@Keep
data class FaceDetectResult(
  val result: Int,
  val faceByte: ByteArray? = null,
) {

}
