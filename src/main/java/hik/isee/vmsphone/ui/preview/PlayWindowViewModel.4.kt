package hik.isee.vmsphone.ui.preview

import com.mellera.utils.HikUtils
import com.hikvision.hatomplayer.PlayCallback
import hik.isee.mediasource.TalkRequestParam
import hik.isee.mediasource.vnsc.model.TalkParam
import hik.isee.resource.manage.vms.model.WaterMarkSetting
import hik.isee.vmsphone.model.PlayResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn

class PlayWindowViewModel {
    class TalkParamsFetcher(private val model: PlayWindowViewModel) {
        suspend fun fetch() {
            // The catch sits before collect, so it handles failures of the talk flow only, not
            // exceptions from launchTalkStatic. Each request carries a fresh random UUID.
            model.getMediaSourceApi().talk(
                TalkRequestParam(
                    model.getCameraIndexCode(),
                    model.getRelateTalk(),
                    model.getTransType(),
                    model.getControlSessionId(),
                    HikUtils.randomUUID()
                )
            ).catch { cause ->
                TalkErrorHandler(model).createWithCause(cause)
            }.collect { param ->
                TalkParamConsumer(model).consume(param)
            }
        }

        class TalkErrorHandler(private val model: PlayWindowViewModel) {
            fun createWithCause(cause: Throwable) {
                model.dispatchError(cause) {
                    // Store the code first, because the PlayResult below reads it back through
                    // getFailureCode().
                    model.setFailureCode(it.code)
                    model.getTalkResultLive().postValue(
                        PlayResult(
                            PlayCallback.Status.FAILED,
                            "63963145",
                            model.getFailureCode()
                        )
                    )
                }
            }
        }

        class TalkParamConsumer(private val model: PlayWindowViewModel) {
            fun consume(param: TalkParam) {
                model.launchTalkStatic(param)
            }
        }
    }

    /**
     * The URL, credentials and time range are kept as given and passed unchanged to
     * launchPlaybackWatermark on both the success and the error path.
     */
    class PlaybackWaterMarkLoader(
        val model: PlayWindowViewModel,
        val url: String,
        val token: String,
        val validateCode: String,
        val startTime: String,
        val endTime: String
    ) {
        suspend fun load() {
            // flowOn(Dispatchers.IO) moves only the upstream setting request to IO, while catch
            // and collect below run in the caller's context. The catch sees only upstream errors,
            // so an exception thrown by launchPlaybackWatermark inside collect is not turned into
            // a null-setting launch.
            model.getVmsDataSource().getWaterMarkSetting()
                .flowOn(Dispatchers.IO)
                .catch { cause ->
                    PlaybackWaterMarkErrorHandler(this).createWithCause(cause)
                }.collect { setting ->
                    PlaybackWaterMarkConsumer(this).consume(setting)
                }
        }

        // On failure the playback still starts, just without a watermark setting.
        class PlaybackWaterMarkErrorHandler(private val loader: PlaybackWaterMarkLoader) {
            fun createWithCause(cause: Throwable) {
                loader.model.dispatchError(cause) {
                    loader.model.launchPlaybackWatermark(
                        loader.url, loader.token, loader.validateCode,
                        loader.startTime, loader.endTime, null
                    )
                }
            }
        }

        class PlaybackWaterMarkConsumer(private val loader: PlaybackWaterMarkLoader) {
            fun consume(setting: WaterMarkSetting) {
                loader.model.launchPlaybackWatermark(
                    loader.url, loader.token, loader.validateCode,
                    loader.startTime, loader.endTime, setting
                )
            }
        }
    }

    class PreviewWaterMarkLoader(
        val model: PlayWindowViewModel,
        val previewUrl: String,
        val token: String,
        val validateCode: String,
        val changeStream: Boolean
    ) {
        suspend fun load() {
            // Same split as the playback loader: the request runs on IO, and
            // launchPreviewWatermark runs in the caller's context, outside the catch.
            model.getVmsDataSource().getWaterMarkSetting()
                .flowOn(Dispatchers.IO)
                .catch { cause ->
                    PreviewWaterMarkErrorHandler(this).createWithCause(cause)
                }.collect { setting ->
                    PreviewWaterMarkConsumer(this).consume(setting)
                }
        }

        // On failure the preview still starts, just without a watermark setting.
        class PreviewWaterMarkErrorHandler(private val loader: PreviewWaterMarkLoader) {
            fun createWithCause(cause: Throwable) {
                loader.model.dispatchError(cause) {
                    loader.model.launchPreviewWatermark(
                        loader.previewUrl,
                        loader.token,
                        loader.validateCode,
                        loader.changeStream,
                        null
                    )
                }
            }
        }

        class PreviewWaterMarkConsumer(private val loader: PreviewWaterMarkLoader) {
            fun consume(setting: WaterMarkSetting) {
                loader.model.launchPreviewWatermark(
                    loader.previewUrl,
                    loader.token,
                    loader.validateCode,
                    loader.changeStream,
                    setting
                )
            }
        }
    }

    class InitEzopenSdk(
        private val model: PlayWindowViewModel,
        private val isPlayback: Boolean
    ) {
        class EzvizConfigHandler(private val init: InitEzopenSdk) {
            fun createWithConfig(cause: Throwable) {
                // The retry ignores the cause and depends only on whether this init was for
                // playback.
                init.model.retryPlaybackStatic(init.isPlayback)
            }
        }
    }
}
