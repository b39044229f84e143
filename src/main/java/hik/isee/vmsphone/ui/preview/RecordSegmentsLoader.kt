package hik.isee.vmsphone.ui.preview

/**
 * 返回录像索引RecordParam的Flow
 */
internal suspend fun PlayWindowViewModel.recordSegmentsLoader() = getRecordParamFlow()
