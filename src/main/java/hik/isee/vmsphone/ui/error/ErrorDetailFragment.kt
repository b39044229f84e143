/*
 * Shows the details of a single error from a positional list of strings passed in the fragment
 * arguments, and below them a troubleshooting advice text. initView fills each label from a fixed
 * index of that list. onActivityCreated then registers an observer on the view model's advice
 * result before asking it to load advice for the error code at index 0. For the
 * "error_fragment_talk" resource type the stream field shows the address from index 4 with its IP
 * digits or port digits starred out; other types show only that URL's port. Both the title bar's
 * left button and back press remove this fragment with a slide-right animation.
 */
package hik.isee.vmsphone.ui.error

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import hik.isee.basic.base.BaseFragment
import hik.isee.basic.base.BaseResult
import hik.isee.vmsphone.R
import hik.isee.vmsphone.VmsModelFactory
import hik.isee.vmsphone.databinding.VmsActivityErrorDetailBinding
import hik.isee.vmsphone.model.LocalAdvice
import java.net.URI
import java.util.Locale
import java.util.regex.Pattern

class ErrorDetailFragment() : BaseFragment() {

    private lateinit var viewBinding: VmsActivityErrorDetailBinding

    private val viewModel by viewModels<ErrorDetailViewModel>() { VmsModelFactory() }

    /**
     * Indices 0 through 8 are read by position, so the list must hold at least nine entries; index
     * 4 holds a URL, and index 0 is both displayed and used as the advice lookup key.
     */
    private val errorDetailList by lazy {
        arguments?.getStringArrayList("param_error_detail") ?: listOf()
    }

    private val resourceType by lazy {
        arguments?.getString("args_fragment_resource_type")
    }


    companion object {

        /**
         * The bundle keys written here must match the keys read by the lazy errorDetailList and
         * resourceType fields.
         */
        fun newInstance(errorNoteContents: ArrayList<String>, resourceType: String): ErrorDetailFragment {
            val fragment = ErrorDetailFragment()
            val bundle = Bundle()
            bundle.putStringArrayList("param_error_detail", errorNoteContents)
            bundle.putString("args_fragment_resource_type", resourceType)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = VmsActivityErrorDetailBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun initView(view: View) {
        super.initView(view)
        // On a notched screen in landscape the left edge is padded by the notch height, deferred
        // with post so it runs after the root view is attached.
        if (ScreenUtils.isLandscape() && ImmersionBar.hasNotchScreen(this)) {
            viewBinding.rootFrame.post {
                val statusBarHeight = ImmersionBar.getNotchHeight(this)
                viewBinding.rootFrame.setPadding(statusBarHeight, 0, 0, 0)
            }
        }
        viewBinding.titleBar.leftRegion.leftIconButton.setOnClickListener { closeSelf() }

        viewBinding.errorCodeText.text = errorDetailList[0]

        viewBinding.cameraNameText.text = errorDetailList[1]

        viewBinding.cameraIndexCodeText.text = errorDetailList[2]

        viewBinding.regionPathText.text = getRegionPath()

        if (resourceType == "error_fragment_talk") {
            viewBinding.ismsVideoQueryStreamUrlTip.text =
                getString(R.string.isecurephone_vms_error_note_view_talk_url_msg)
            viewBinding.streamUrlText.text = maskAddresses(errorDetailList[4])
        } else {
            viewBinding.streamUrlText.text = getStreamPort()
        }

        viewBinding.traceIdText.text = errorDetailList[5]

        viewBinding.decodeTagText.text = errorDetailList[6]

        viewBinding.cascadeText.text = getCascadeName()

        viewBinding.cameraTypeText.text = getCameraTypeName()

        // The advice header and text are shown only for a Chinese UI, which matches the Chinese
        // labels that showAdvice and showContactSupport write.
        viewBinding.adviceTip.visibility = if (isChineseLanguage) View.VISIBLE else View.GONE
        viewBinding.adviceText.visibility = if (isChineseLanguage) View.VISIBLE else View.GONE
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // A Failure leaves the advice text as it is; an ErrorResult, or a Success carrying null
        // data, shows the contact-support message instead.
        viewModel.advice.observe(viewLifecycleOwner) {
            when (it) {
                is BaseResult.Failure -> return@observe

                is BaseResult.ErrorResult -> {
                    showContactSupport()
                    return@observe
                }
                is BaseResult.Success -> {
                    val localAdvice = it.data
                    if (localAdvice == null) {
                        showContactSupport()
                    } else {
                        showAdvice(localAdvice)
                    }
                }
                else -> {}
            }
        }

        // The load starts only after the observer above is registered.
        viewModel.loadAdvice(errorDetailList[0])
    }

    /**
     * Index 7 "1" maps to the yes string, any other non-empty value to the no string, and an empty
     * value to a blank label.
     */
    private fun getCascadeName(): String {
        val cascadeTag = errorDetailList[7]
        if (cascadeTag.isNullOrEmpty()) return ""
        return if (cascadeTag == "1") {
            getString(R.string.isecurephone_vms_yes_name)
        } else {
            getString(R.string.isecurephone_vms_no_name)
        }
    }

    /**
     * Only codes "0" to "3" have a type name; any other value, including an empty one, yields a
     * blank label.
     */
    private fun getCameraTypeName(): String {
        val cameraType = errorDetailList[8]
        when (cameraType) {
            "0" -> {
                return getString(R.string.isecurephone_vms_camera_type_box_name)
            }
            "1" -> {
                return getString(R.string.isecurephone_vms_camera_type_dome_name)
            }
            "2" -> {
                return getString(R.string.isecurephone_vms_camera_type_speed_dome_name)
            }
            "3" -> {
                return getString(R.string.isecurephone_vms_camera_type_ptz_box_name)
            }
        }
        return ""
    }

    private val adviceBuilder: StringBuilder by lazy {
        StringBuilder()
    }

    /**
     * The stored "app_language" setting wins; only its "default" value defers to the device
     * locale. For example, "en" gives false even on a zh-CN device.
     */
    private val isChineseLanguage: Boolean
        get() {
            val language = SPStaticUtils.getString("app_language", "default")
            return if (TextUtils.equals(language, "default")) {
                isChineseLocale
            } else {
                TextUtils.equals(language, "zh")
            }
        }

    private fun getRegionPath(): String {
        val regionPath = errorDetailList[3]
        // Commas become slashes, so "Root,East,Gate1" displays as "Root/East/Gate1".
        if (regionPath.isNullOrEmpty()) return ""
        return regionPath.replace(",", "/")
    }

    private fun getStreamPort(): String {
        val streamUrl = errorDetailList[4]
        if (streamUrl.isNullOrEmpty()) return ""
        var port = ""
        try {
            val url = URI.create(streamUrl)
            port = url.port.toString()
        } catch (e: Exception) {
        }
        return port
    }

    private val isChineseLocale: Boolean
        get() {
            val curLocale: Locale = Locale.getDefault()
            val language = curLocale.language
            val country = curLocale.country.lowercase(Locale.ROOT)
            // Both the language "zh" and the country "cn" must match, so a zh-TW locale returns
            // false.
            return "cn" == country && "zh" == language
        }

    /**
     * 对url中的地址进行脱敏
     *
     * @param oldUrl 老的url地址
     * @return 返回脱敏的url地址
     */
    private fun maskAddresses(oldUrl: String): String {
        if (oldUrl.isEmpty()) {
            return "***********"
        }
        var regex = false
        // Matches a dotted four-part number with each part limited to about 0 to 255, plus an
        // optional colon followed by up to five digits.
        val pattern = Pattern.compile("(2(5[0-5]{1}|[0-4]\\d{1})|[0-1]?\\d{1,2})(\\.(2(5[0-5]{1}|[0-4]\\d{1})|[0-1]?\\d{1,2})){3}(:\\d{0,5})?")
        var matcher = pattern.matcher(oldUrl)
        val stringBuffer = StringBuffer()
        while (matcher.find()) {
            val replace = matcher.group()
            // Each match is replaced with its masked form, and regex records that at least one
            // address was found.
            matcher.appendReplacement(stringBuffer, maskIpAddress(replace))
            regex = true
        }
        // The domain pattern is tried only when no IP matched. It needs a TLD from the fixed list
        // followed by a colon, so a host without a port is left unmasked.
        if (!regex) {
            matcher =
                Pattern.compile("[^//]*?\\.(com|cn|net|org|biz|info|cc|tv)(:\\d{0,5})")
                    .matcher(oldUrl)
            while (matcher.find()) {
                val group = matcher.group()
                matcher.appendReplacement(stringBuffer, maskHostAndPort(group))
            }
        }
        // appendTail copies the text after the last match of whichever matcher is current; with no
        // match at all, the whole URL is returned unchanged.
        matcher.appendTail(stringBuffer)
        return stringBuffer.toString()
    }

    /**
     * 通过ip地址，对关键位置进行*处理
     *
     * @param ipAndPortStr 需要处理的Ip地址，包含端口号
     * @return 前后各保留一位，中间采用*处理
     */
    private fun maskIpAddress(ipAndPortStr: String): String {
        if (TextUtils.isEmpty(ipAndPortStr)) {
            return "***********"
        }
        val chars = ipAndPortStr.toCharArray()
        val len = chars.size
        val builder = StringBuilder()
        var counter = 0
        var portIndex = 0
        for (index in 0 until len) {
            if (chars[index] == '.') {
                ++counter
                builder.append(".")
            } else if (counter >= 1 && counter <= 2) {
                builder.append("*")
            } else if (chars[index] == ':') {
                builder.append(":")
                portIndex = index
            } else {
                // Only digits after a colon, other than the first one after it and the final
                // character, become stars.
                if (portIndex <= 0 || index <= portIndex + 1 || index >= len - 1) {
                    builder.append(chars[index])
                } else {
                    builder.append("*")
                }
            }
        }
        return builder.toString()
    }

    /**
     * 通过IP地址或者域名，对关键信息进行*处理
     *
     * @param hostAndPortStr 域名或IP地址，包含端口号
     * @return 拼接后的域名或IP地址
     */
    private fun maskHostAndPort(hostAndPortStr: String): String {
        if (TextUtils.isEmpty(hostAndPortStr)) {
            return "***********"
        }
        val chars = hostAndPortStr.toCharArray()
        val len = chars.size
        val builder = StringBuilder()
        var portIndex = 0
        // The host is kept as is and only the port's middle digits are starred, so
        // "cam.example.com:554" becomes "cam.example.com:5*4"; a two-digit port such as 80 is
        // unchanged.
        for (index in 0 until len) {
            if (chars[index] == ':') {
                builder.append(":")
                portIndex = index
            } else {
                if (portIndex <= 0 || index <= portIndex + 1 || index >= len - 1) {
                    builder.append(chars[index])
                } else {
                    builder.append("*")
                }
            }
        }
        return builder.toString()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        closeSelf()
    }

    private fun showAdvice(localAdvice: LocalAdvice) {
        // A record with empty advice text falls back to the contact-support message.
        if (localAdvice.advice.isEmpty()) {
            showContactSupport()
            return
        }
        // The builder is a shared lazy field, so it is cleared first; otherwise a second result
        // would be appended to the first.
        adviceBuilder.clear()
        adviceBuilder.append("错误描述：")
            .append(localAdvice.cause)
            .append("\n")
            .append("排查建议：")
            .append("\n")
            .append(localAdvice.advice)
            .append("\n")
            .append("所属组件：")
            .append(localAdvice.service)
        viewBinding.adviceText.text = adviceBuilder.toString()
    }

    private fun showContactSupport() {
        viewBinding.adviceText.text = "请联系技术支持或开发人员进行问题排查"
    }

    private fun closeSelf() {
        // Removes this fragment from the parent manager with slide-right animations; commit
        // schedules the removal rather than running it at once.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.vms_slide_right_in, R.anim.vms_slide_right_out)
            .remove(this).commit()
    }
}
