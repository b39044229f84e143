/*
 * Drives playback of one local video file through a Player2 and reports results and seek progress
 * to the UI as LiveData. A caller sets the file with setLocalPicture, then calls play, which
 * registers this object as the status callback; the player's status reports move an internal state
 * from IDLE to PLAYING, FAIL or STOP. Every control method and the duration and position getters
 * check that state first, so nothing reaches the player until a SUCCESS report arrives. Seeks,
 * both requested ones and the one restoring a saved position, are published through
 * progressLiveData.
 */
package hik.isee.gallery.ui.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ToastUtils
import com.mellera.utils.AnimationUtils2
import com.mellera.utils.SoundUtils
import com.hikvision.hatomplayer.PlayCallback
import com.hikvision.hatomplayer.PlayInfo
import com.hikvision.hatomplayer.Player2
import com.hikvision.hatomplayer.PlayerImpl
import hik.common.hi.core.function.media.manager.HiMediaManager
import hik.isee.basic.base.launch
import hik.isee.gallery.R
import hik.isee.gallery.model.FilePlayResult
import hik.isee.gallery.model.FilePlayStatus
import hik.isee.gallery.model.LocalPicture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class PlayFileViewModel: ViewModel(), PlayCallback.StatusCallback {
    private var player: Player2 = PlayerImpl()
    /**
     * Changed only by onStatus; play leaves it untouched, so control calls made between play and
     * the first SUCCESS report do nothing.
     */
    private var status = FilePlayStatus.IDLE
    private val resultLiveData = MutableLiveData<FilePlayResult>()
    val result: LiveData<FilePlayResult> = resultLiveData

    val progressLiveData = MutableLiveData<Int>()

    private var localPicture: LocalPicture? = null
    /**
     * Saved position in the same units as progressMax; a value above 0 makes each SUCCESS report
     * seek to progressValue / progressMax, so 30 of 120 seeks to 0.25.
     */
    var progressValue = 0

    val duration: Long
        get() {
            return if (status != FilePlayStatus.PLAYING) -1 else player.fileDuration
        }
    val position: Int
        get(){
            return if (status != FilePlayStatus.PLAYING) -1 else player.playedTime.toInt()
        }
    var progressMax = 1//开始的进度条最大值

    var fullScreen = false //全屏播放
    var paused = false //暂停播放
        private set
    var muted = false //静音开启
        private set

    override fun onStatus(status: PlayCallback.Status, msg: String?) {
        when (status) {
            PlayCallback.Status.SUCCESS -> {
                // The result is posted only on the first transition into PLAYING, while the seek
                // below runs on every SUCCESS report that has a saved position. postValue may be
                // called from any thread.
                if (this.status != FilePlayStatus.PLAYING){
                    this.status = FilePlayStatus.PLAYING
                    resultLiveData.postValue(FilePlayResult(PlayCallback.Status.SUCCESS))
                }
                if (progressValue > 0){
                    playByProgress(progressValue * 1.0 / progressMax)
                }
            }
            PlayCallback.Status.FAILED -> {
                // stop runs before the state changes, so player.reset happens only when playback
                // had reached PLAYING. FAILED and EXCEPTION both end in FAIL and post FAILED to
                // observers.
                stop()
                this.status = FilePlayStatus.FAIL
                resultLiveData.postValue(FilePlayResult(PlayCallback.Status.FAILED))
            }
            PlayCallback.Status.EXCEPTION -> {
                stop()
                this.status = FilePlayStatus.FAIL
                resultLiveData.postValue(FilePlayResult(PlayCallback.Status.FAILED))
            }
            PlayCallback.Status.FINISH -> {
                stop()
                this.status = FilePlayStatus.STOP
                resultLiveData.postValue(FilePlayResult(PlayCallback.Status.FINISH))
            }
        }
    }

    /**
     * 设置要播放的文件
     * @param data LocalPicture
     */
    fun setLocalPicture(data: LocalPicture) {
        localPicture = data
    }

    /**
     * 设置SurfaceTexture
     * @param surface SurfaceTexture
     */
    fun setSurface(surface: SurfaceTexture) {
        // Before playback the surface reaches the player through play as the preview texture; this
        // only swaps the playback texture once the state is PLAYING.
        if (status != FilePlayStatus.PLAYING) {
            return
        }
        player.setPlaybackTexture(surface)
    }

    /**
     * 开始播放
     * @param surface SurfaceTexture
     */
    fun play(surface: SurfaceTexture) {
        val url = localPicture?.videoPath
        // A null or empty path shows a toast and returns without touching the player, so the state
        // stays as it was.
        if (url.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.isecurephone_filemanager_not_exist_msg)
            return
        }
        //播放回调
        player.setPlayCallback(this)
        player.setPreviewTexture(surface)
        val playInfo = PlayInfo()
        playInfo.privateData = true
        player.updatePlayInfo(playInfo)
        // The callback and preview texture are set before playFile so that its status reports
        // reach onStatus.
        player.playFile(url)
    }

    /**
     * 停止播放
     */
    fun stop() {
        if (status != FilePlayStatus.PLAYING) {
            return
        }
        player.reset()
    }

    /**
     * 暂停播放
     * @return Boolean
     */
    fun pause(): Boolean {
        if (status != FilePlayStatus.PLAYING) {
            return false
        }
        player.pause()
        paused = true
        return true
    }

    /**
     * 根据进度播放
     * @param progress Double
     */
    fun playByProgress(progress: Double) {
        launch {
            flow<Int> {
                // seekByProgress runs on the main thread, and its result goes to progressLiveData.
                emit(player.seekByProgress(progress))
            }.flowOn(Dispatchers.Main).collect {
                // Publishes whatever seekByProgress returned, so observers see the player's value
                // rather than the requested fraction.
                progressLiveData.value = it
            }
        }
    }

    /**
     * 恢复播放
     * @return Boolean
     */
    fun resume(): Boolean {
        if (status != FilePlayStatus.PLAYING) {
            return false
        }
        player.resume()
        paused = false
        return true
    }

    /**
     * 设置静音
     * @param isUseAudio Boolean
     * @return Boolean
     */
    fun setMuted(isUseAudio: Boolean): Boolean {
        if (status != FilePlayStatus.PLAYING) {
            return false
        }
        // muted is recorded even when enableSound fails. The return value is true only when
        // enableSound returns 0.
        muted = isUseAudio
        return player.enableSound(isUseAudio) == 0
    }

    /**
     * 拍照
     * @param context Context
     * @param view ImageView
     * @return Boolean
     */
    fun takePicture(context: Context, view: ImageView) : Boolean {
        if (status != FilePlayStatus.PLAYING) {
            return false
        }
        val file = HiMediaManager.getInstance().generatePictureFile()
        if (file == null) {
            return false
        }
        // A non-zero capture result counts as failure; the sound and the animation on the view
        // play only after a successful capture.
        if (player.capturePicture(file.mediaFilePath, file.thumbnailFilePath) != 0) {
            return false
        }
        SoundUtils.play(context, R.raw.isms_paizhao)
        AnimationUtils2.playAnimation(view)
        return true
    }

}
