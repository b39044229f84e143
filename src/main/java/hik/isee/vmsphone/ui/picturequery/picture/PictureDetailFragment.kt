/*
 * Shows a swipeable, full-screen gallery of captured pictures and lets the user share the current
 * one or save it to the device album. The host calls setPictures before the view is built, and
 * onViewCreated then fills the camera name and time, wires the pager and adapter, and binds the
 * buttons. The adapter reports each page's load state back through setPictureEnabled, and the
 * share and save buttons follow that state. Rotation switches between a portrait title and bottom
 * bar layout and an immersive landscape top bar. Share and save both pass a permission check, then
 * write the bitmap on the IO dispatcher through a Flow.
 */
package hik.isee.vmsphone.ui.picturequery.picture

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.UriUtils
import com.gxlog.GLog
import com.mellera.utils.AnimationUtils2
import com.mellera.utils.ResourceUtils
import com.mellera.utils.HikTimeUtils
import com.permissionx.guolindev.PermissionX
import hik.common.hi.core.function.utils.AppUtils
import hik.isee.basic.base.BaseFragment
import hik.isee.core.ext.ServiceAddressUtils
import hik.isee.resource.manage.vms.model.CapturePictureBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.databinding.VmsFragmentPictureDetailBinding
import hik.isee.vmsphone.widget.PermissionDialog
import java.io.File
import java.io.FileOutputStream
import java.text.MessageFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/***
 * 查看单张照片详情
 */
class PictureDetailFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    /**
     * The fragment's own copy of the pictures, refilled by setPictures; every index lookup is
     * checked against its size.
     */
    private val capturePictureBeanList = ArrayList<CapturePictureBean>()
    /**
     * Index of the page on screen; it starts as the value given to setPictures and is updated by
     * onPageSelected.
     */
    private var currentPosition = 0
    private lateinit var rootView: VmsFragmentPictureDetailBinding
    private lateinit var adapter: PictureDetailPageAdapter
    /**
     * saveAction and shareAction are the keys that checkPermissionAndRun compares to choose which
     * operation runs after permission is granted.
     */
    private val saveAction = "picture_save"
    private val shareAction = "picture_share"
    private var pendingAction: String? = null
    /**
     * Load state per page index. SparseBooleanArray.get returns false for a key that was never
     * set, so the buttons stay disabled until the adapter reports that page as enabled.
     */
    private val enabledStates = SparseBooleanArray()

    /**
     * Takes the zone suffix from the raw ISO text, e.g. "...T10:00:00+08:00" gives "+08:00". With
     * no "+", it cuts from the last "-" after the "T", e.g. "...T10:00:00-05:00" gives "-05:00". With neither
     * sign the suffix is empty.
     */
    private fun formatCaptureTime(captureTime: String): String{
        val zone = if(captureTime.contains("+")){
            captureTime.substring(captureTime.indexOf("+"))
        }else if(captureTime.lastIndexOf("-") > captureTime.indexOf("T")){
            captureTime.substring(captureTime.lastIndexOf("-"))
        }else{
            ""
        }
        // Only the zone suffix comes from string slicing; the displayed time is parsed from the
        // full ISO text and shown in the device's default zone.
        val time = HikTimeUtils.strISO2Calendar(captureTime);
        val timeMillis = time.timeInMillis
        var formatTime = TimeUtils.millis2String(timeMillis, "yyyy/MM/dd HH:mm:ss");
        // With time difference enabled, the raw zone is appended, for example "10:00:00 +08:00".
        // Otherwise " dst" is appended only when the default zone is at a daylight saving ending
        // for that instant.
        if (ServiceAddressUtils.isTimeDiffEnabled()) {
            formatTime = MessageFormat.format("{0} {1}",formatTime,zone)
        } else if (HikTimeUtils.isDstEnding(TimeZone.getDefault(),timeMillis)) {
            formatTime = MessageFormat.format("{0} dst",formatTime)
        }
        return formatTime
    }

    /**
     * The state is stored for every page, including offscreen ones the pager preloads, but the
     * buttons are only refreshed when the report is for the page being shown.
     */
    private fun setPictureEnabled(enabled: Boolean, position: Int){
        enabledStates.put(position, enabled)
        if(position == currentPosition){
            enableActionBtns(position)
        }
    }

    /**
     * Runs when the adapter reports a tap on a picture. Whether the bars are shown or hidden is
     * decided from the current visibility of the group that belongs to this orientation.
     */
    private fun toggleBars(){
        val orientation = resources.configuration.orientation
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            toggleLandTopBar(rootView.pictureDetailLandTopGroup.visibility != View.VISIBLE)
        }else{
            toggleTitleAndBottomBars(rootView.pictureDetailTitleBarGroup.visibility != View.VISIBLE)
        }
    }

    private fun toggleLandTopBar(show: Boolean){
        if(show){
            // Visibility is set before the animation starts, so the view is already GONE while the
            // slide-out plays.
            rootView.pictureDetailLandTopGroup.visibility = View.VISIBLE
            rootView.pictureDetailLandTopGroup.startAnimation(AnimationUtils2.topInAnimation())
        }else{
            rootView.pictureDetailLandTopGroup.visibility = View.GONE
            rootView.pictureDetailLandTopGroup.startAnimation(AnimationUtils2.topOutAnimation())
        }
    }

    /**
     * show=true clears all system UI flags and the window fullscreen flag. show=false enters
     * sticky immersive mode, with the status and navigation bars hidden until swiped.
     */
    private fun setSystemUi(view: View, show: Boolean){
        if(show){
            view.systemUiVisibility = 0
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }else{
            view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private fun toggleTitleAndBottomBars(show: Boolean){
        if(show){
            rootView.pictureDetailTitleBarGroup.visibility = View.VISIBLE
            rootView.pictureDetailBottomBarGroup.visibility = View.VISIBLE
            rootView.pictureDetailTitleBarGroup.startAnimation(AnimationUtils2.topInAnimation())
            rootView.pictureDetailBottomBarGroup.startAnimation(AnimationUtils2.bottomInAnimation())
        }else{
            rootView.pictureDetailTitleBarGroup.visibility = View.GONE
            rootView.pictureDetailBottomBarGroup.visibility = View.GONE
            rootView.pictureDetailTitleBarGroup.startAnimation(AnimationUtils2.topOutAnimation())
            rootView.pictureDetailBottomBarGroup.startAnimation(AnimationUtils2.bottomOutAnimation())
        }
    }

    /**
     * Portrait buttons. The landscape buttons in bindLandNameTime set the same action values.
     */
    private fun bindShareAndSave(){
        rootView.pictureDetailShare.setOnClickListener {
            pendingAction = shareAction
            checkPermissionAndRun(shareAction)
        }
        rootView.pictureDetailSave.setOnClickListener {
            pendingAction = saveAction
            checkPermissionAndRun(saveAction)
        }
    }

    private fun bindBackAndInfo(){
        rootView.pictureDetailBack.setOnClickListener {
            onBackPressed()
        }
        // setPictures may not have been called, or may have given an empty list; the size check
        // skips the texts in that case.
        if (currentPosition < capturePictureBeanList.size) {
            rootView.pictureDetailCameraName.text = capturePictureBeanList[currentPosition].cameraName
            rootView.pictureDetailTime.text = formatCaptureTime(capturePictureBeanList[currentPosition].captureTime)
        }
    }

    private fun bindLandNameTime(){
        // Landscape back finishes the activity directly, while portrait back goes through
        // onBackPressed.
        rootView.pictureDetailLandBack.setOnClickListener {
            activity?.finish()
        }
        if (currentPosition < capturePictureBeanList.size) {
            // Landscape shows the name and time on one line, joined as "name — time".
            rootView.pictureDetailLandNameTime.text = MessageFormat.format(
                "{0} — {1}",
                capturePictureBeanList[currentPosition].cameraName,
                formatCaptureTime(capturePictureBeanList[currentPosition].captureTime)
            )
        }
        rootView.pictureDetailLandShare.setOnClickListener {
            pendingAction = shareAction
            checkPermissionAndRun(shareAction)
        }
        rootView.pictureDetailLandSave.setOnClickListener {
            pendingAction = saveAction
            checkPermissionAndRun(saveAction)
        }
    }

    private fun setupViewPager(){
        // Keeps two pages on each side of the current one alive, so their load callbacks can
        // arrive before they are selected.
        rootView.pictureDetailViewpager.offscreenPageLimit = 2
        rootView.pictureDetailViewpager.addOnPageChangeListener(this)
        // The adapter gets the shared list and two callbacks: a tap toggles the bars, and a load
        // result updates enabledStates.
        adapter = PictureDetailPageAdapter(requireContext(), capturePictureBeanList, {
            toggleBars()
        }, { enabled, position ->
            setPictureEnabled(enabled, position)
        })
        rootView.pictureDetailViewpager.adapter = adapter
        // currentItem is set after the adapter is attached so the pager opens on the chosen
        // picture.
        rootView.pictureDetailViewpager.currentItem = currentPosition
    }

    /**
     * Puts the same enabled flag on all four share and save buttons, portrait and landscape, so
     * the hidden layout stays in step.
     */
    private fun enableActionBtns(position: Int){
        val enable = enabledStates.get(position)
        rootView.pictureDetailShare.isEnabled = enable
        rootView.pictureDetailSave.isEnabled = enable
        rootView.pictureDetailLandSave.isEnabled = enable
        rootView.pictureDetailLandShare.isEnabled = enable
    }

    /**
     * Lets the device sensor drive rotation while this fragment is alive; onDestroyView locks it
     * again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //允许自动旋转
        allowSensorRotation()
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        rootView = VmsFragmentPictureDetailBinding.inflate(inflater, container, false)
        return rootView.root
    }

    /**
     * The text bindings use the list before the pager is set up. applyOrientation calls
     * adapter.clearViews, so it must run after setupViewPager has created the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindBackAndInfo()
        bindLandNameTime()
        setupViewPager()
        bindShareAndSave()
        // Landscape at creation is applied here, because this code only calls applyOrientation
        // from here and from onConfigurationChanged.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            applyOrientation()
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Shows exactly one bar layout for the current orientation and hides the other. Landscape also
     * turns on immersive mode, and portrait turns it off.
     */
    private fun applyOrientation(){
        adapter.clearViews()
        val decorView = requireActivity().window.decorView
        val orientation = resources.configuration.orientation
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){//横屏
            setSystemUi(decorView, false)
            toggleTitleAndBottomBars(false)
            toggleLandTopBar(true)
        }else{//竖屏
            setSystemUi(decorView, true)
            toggleLandTopBar(false)
            toggleTitleAndBottomBars(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation()
    }

    /**
     * On leaving, rotation is locked to NOSENSOR. If the screen is landscape it is then forced
     * back to portrait and the system bars are restored, so the next screen does not start in
     * immersive mode.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //旋转锁定为当前页面
        lockCurrentOrientation()
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //还原为竖屏
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            //还原全屏显示状态
            setSystemUi(requireActivity().window.decorView, true)
        }
    }

    private fun lockCurrentOrientation(){
        //旋转锁定为当前页面
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
    }

    /**
     * Must be called before onViewCreated, because the texts and the adapter read the list at that
     * point. The position is stored without a range check.
     */
    fun setPictures(pictureList: List<CapturePictureBean>, currentPosition: Int) {
        capturePictureBeanList.clear()
        capturePictureBeanList.addAll(pictureList)
        this.currentPosition = currentPosition
    }

    override fun onBackPressed() {
        super.onBackPressed()
        requireActivity().finish()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Updates the position, buttons and both name and time texts. Each text is formatted twice
     * because the portrait and landscape layouts are both kept current.
     */
    override fun onPageSelected(position: Int) {
        currentPosition = position
        enableActionBtns(currentPosition)
        if (currentPosition < capturePictureBeanList.size) {
            rootView.pictureDetailCameraName.text = capturePictureBeanList[currentPosition].cameraName
            rootView.pictureDetailTime.text = formatCaptureTime(capturePictureBeanList[currentPosition].captureTime)
            rootView.pictureDetailLandNameTime.text = MessageFormat.format(
                "{0} — {1}",
                capturePictureBeanList[currentPosition].cameraName,
                formatCaptureTime(capturePictureBeanList[currentPosition].captureTime)
            )
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * 获取保存图片权限
     */
    private fun checkPermissionAndRun(action: String) {
        // If permission is already granted, the action runs at once. Otherwise PermissionX asks
        // for it, and the action runs only in the request callback once everything is granted.
        if (PermissionX.isGranted(
                requireContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            if(action == shareAction){
                shareImage()
            }else if(action == saveAction){
                savePictureToPhoto()
            }
            return
        }
        val permissionBuilder = PermissionX.init(requireActivity())
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Shown when the user has denied the request before, to explain the reason with a confirm
        // button.
        permissionBuilder.onExplainRequestReason { scope, deniedList ->
            val dialog = PermissionDialog(
                requireActivity(),
                ResourceUtils.getString(R.string.isecurephone_vms_no_save_permission_tip_msg),
                ResourceUtils.getString(R.string.isecurephone_vms_confirm_button),
                deniedList
            )
            scope.showRequestReasonDialog(dialog)
        }

        // Shown when the permission can no longer be requested in place; the dialog sends the user
        // to the system settings instead.
        permissionBuilder.onForwardToSettings { scope, deniedList ->
            val dialog = PermissionDialog(
                requireActivity(),
                ResourceUtils.getString(R.string.isecurephone_vms_no_save_permission_tip_msg),
                ResourceUtils.getString(R.string.isecurephone_vms_ptz_set_button),
                deniedList
            )
            scope.showForwardToSettingsDialog(dialog)
        }

        permissionBuilder.request { allGranted, _, _ ->
            if (!allGranted) {
                // On denial nothing runs and no message is shown.
                return@request
            }
            if(action == shareAction){
                shareImage()
            }else if(action == saveAction){
                savePictureToPhoto()
            }
        }
    }

    /**
     * 保存图片(就是把bitmap通过uri写进去
     */
    @SuppressLint("CheckResult")
    private fun savePictureToPhoto() {
        // The name is the app name, "_", then a 17-digit timestamp down to milliseconds, so each
        // save gets a new file name.
        val photoName = StringBuilder().append(AppUtils.getAppName(activity))
            .append("_")
            .append(TimeUtils.date2String(Date(), SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA))).toString()
        lifecycleScope.launch {
            // catch covers exceptions thrown inside the flow, such as the failed-compress
            // Throwable, and shows the failure toast. A null Uri comes through collect and shows
            // the same failure message.
            savePicToAlbum(photoName).catch {
                GLog.e("PictureDetailFragment","savePictureToPhoto() failed,error:" + it.message)
                ToastUtils.showLong(R.string.isecurephone_vms_save_failed_msg)
            }.collect {
                if(it != null){
                    ToastUtils.showLong(R.string.isecurephone_vms_save_success_msg)
                    // Tells the media scanner about the new item so it shows up in the gallery.
                    val broadcastIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, it);
                    requireActivity().sendBroadcast(broadcastIntent)
                }else{
                    ToastUtils.showLong(R.string.isecurephone_vms_save_failed_msg)
                }
            }
        }
    }

    private fun toUri(file: File): Uri{
        return UriUtils.file2Uri(file) ?: Uri.fromFile(file);
    }

    /**
     * 分享图片(就是把bitmap保存到沙盒目录，然后分享出来
     */
    @SuppressLint("CheckResult")
    private fun shareImage() {
        val photoName = StringBuilder().append(
            AppUtils.getAppName(
                activity
            )
        )
            .append("_")
            .append(TimeUtils.date2String(Date(), SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA))).toString()
        lifecycleScope.launch {
            // The picture is written to app-specific storage first and then turned into a
            // shareable Uri before shareUri runs.
            savePictureToLocal(photoName).map {
                toUri(it)
            }.catch {
                GLog.e("PictureDetailFragment","shareImage() failed,error:" + it.message)
                ToastUtils.showLong(R.string.isecurephone_vms_share_failed_msg)
            }.collect {
                shareUri(it)
            }
        }
    }

    /**
     * 分享操作
     */
    private fun shareUri(uri: Uri){
        val shareIntent = Intent(Intent.ACTION_SEND)//发送方
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        // FLAG_ACTIVITY_NEW_TASK is set by assignment and replaces any earlier flags; the read
        // grant is then added so the receiving app can open the Uri.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // If no installed activity handles the send intent, a short toast is shown instead of an
        // empty chooser.
        val resInfoList = requireActivity().packageManager.queryIntentActivities(
            shareIntent,
            0
        )
        if(resInfoList.isEmpty()){
            ToastUtils.showShort(R.string.isecurephone_vms_share_no_app_msg)
            return
        }
        startActivity(
            Intent.createChooser(
                shareIntent,
                getString(R.string.isecurephone_vms_choose_to_share_name)
            )
        )
    }

    /**
     * Android 10 以上使用Uri
     * Android 10 以下使用FilePath
     */
    suspend fun savePicToAlbum(picName: String): Flow<Uri?> {
        // Before Android 10 the file is written by path into DCIM/Picture. The folders are created
        // when this function is called, before the flow is collected.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            val folder =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if(!folder.exists()){
                val mkdirs = folder.mkdirs();
                GLog.i("PictureDetailFragment","mkdirs: $mkdirs")
            }
            //多创建一个Picture目录
            val pictureFolder = File(folder,"Picture")
            if(!pictureFolder.exists()){
                val mkdirs = pictureFolder.mkdirs();
                GLog.i("PictureDetailFragment","mkdirs: $mkdirs")
            }
            val photoFile = File(pictureFolder.absolutePath + "/" + picName + ".jpg");
            return flow {
                // An existing file with the same name is emitted unchanged, without writing the
                // bitmap again.
                if(photoFile.exists()){
                    emit(photoFile)
                    return@flow
                }
                // Reads the bitmap of whichever page is current when the flow runs on the IO
                // dispatcher.
                val bitmap = adapter.getBitmap(currentPosition)
                val fos = FileOutputStream(photoFile)
                val ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
                fos.close()
                // A failed JPEG compress deletes the partial file and throws, which reaches the
                // caller's catch.
                if(!ret){
                    photoFile.delete();
                    throw Throwable("Picture save fail")
                }
                emit(photoFile)
            }.map {
                Uri.fromFile(it)
            }.flowOn(Dispatchers.IO)
        }else{
            // From Android 10, MediaStore creates the entry under DCIM from the display name, type
            // and relative path, and the bitmap is written through the returned Uri.
            return flow {
                //安卓10以上将图片保存到DCIM目录下
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DISPLAY_NAME, picName)
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
                val uri = requireActivity().contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                // A failed insert or an unopened stream emits null, which the caller shows as a
                // save failure.
                if(uri == null){
                    emit(null)
                    return@flow
                }
                val outputStream = requireActivity().contentResolver.openOutputStream(uri)
                //将图片写进流里面
                if(outputStream == null){
                    emit(null)
                    return@flow
                }
                val bitmap = adapter.getBitmap(currentPosition)
                //如果要保存的图片有透明值，把Bitmap.CompressFormat.JPEG改成Bitmap.CompressFormat.WEBP
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.close()
                emit(uri)
            }.flowOn(Dispatchers.IO)
        }
    }

    /**
     * Works like the pre-Android-10 branch of savePicToAlbum, but writes into the app's own files
     * area and emits the File.
     */
    suspend fun savePictureToLocal(picName: String): Flow<File> {
        var folder = requireActivity().getExternalFilesDir(null)
        // getExternalFilesDir returns null when shared storage is unavailable, so internal
        // filesDir is used instead.
        if (folder == null)
            folder = requireContext().filesDir
        if (!folder.exists()) {
            val mkdirs = folder.mkdirs();
            GLog.i("PictureDetailFragment", "mkdirs: $mkdirs")
        }
        //多创建一个Picture目录
        val pictureFolder = File(folder, "Picture")
        if (!pictureFolder.exists()) {
            val mkdirs = pictureFolder.mkdirs();
            GLog.i("PictureDetailFragment", "mkdirs: $mkdirs")
        }
        val photoFile = File(pictureFolder.absolutePath + "/" + picName + ".jpg");

        return flow {
            if(photoFile.exists()){
                emit(photoFile)
                return@flow
            }
            val bitmap = adapter.getBitmap(currentPosition)
            val fos = FileOutputStream(photoFile)
            val ret = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            if(!ret){
                photoFile.delete();
                throw Throwable("Picture save fail")
            }
            emit(photoFile)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * SCREEN_ORIENTATION_SENSOR lets the device sensor choose among the orientations it supports.
     */
    private fun allowSensorRotation() {
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
    }
}
