package hik.isee.elsphone.model

//图片类型：0 联动图片 1 人脸图片 2 摄像头图片 3 ASW 图片，4 ASW 视频
const val URL_TYPE_LINKAGE_IMAGE=0
/**
 * PhotoInfo.type defaults to 0, which is the linkage image type.
 */
const val URL_TYPE_FACE_IMAGE=1
const val URL_TYPE_CAMERA_IMAGE=2
const val URL_TYPE_ASW_IMAGE=3
const val URL_TYPE_ASW_VIDEO=4
