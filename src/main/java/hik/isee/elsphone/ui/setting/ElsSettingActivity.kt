/*
 * Settings screen for the linkage playback interval. A TextView shows the stored value, and a tap
 * on it swaps in an EditText with the keyboard open. Done validates the input, saves it to
 * AppSettings and swaps back. The nav bar's click listener closes the screen.
 */
package hik.isee.elsphone.ui.setting

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import com.mellera.utils.ResourceUtils
import hik.common.hui.navbar.HUINavBar
import hik.isee.elsphone.R
import hik.isee.elsphone.util.AppSettings

class ElsSettingActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var bar: HUINavBar
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.els_activity_els_setting)
        bar = findViewById<HUINavBar>(R.id.titleBar).apply {
            setOnClickListener(this@ElsSettingActivity)
        }

        val editText = findViewById<EditText>(R.id.timeEdit)
        val textView = findViewById<TextView>(R.id.timeText)

        textView.text = AppSettings.getLinkagePlaybackInterval().toString()
        //第一次点击，切换到editText
        textView.setOnClickListener {
            textView.visibility = View.INVISIBLE
            editText.visibility = View.VISIBLE

            // Makes the keyboard send IME_ACTION_DONE, which the editor listener below handles.
            editText.imeOptions = EditorInfo.IME_ACTION_DONE
            KeyboardUtils.showSoftInput(editText)

            val lastString = textView.text
            if (lastString.isNullOrEmpty()) {
                editText.setText("")
            } else {
                editText.setText(lastString)
                // Puts the cursor after the copied value, e.g. after the third digit of "120".
                editText.setSelection(lastString!!.length)
            }
        }

//        input back
        editText.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                // An Enter key press reaches this listener as IME_ACTION_UNSPECIFIED, so it is
                // accepted like Done.
                EditorInfo.IME_ACTION_UNSPECIFIED, EditorInfo.IME_ACTION_DONE -> {
                    val string = v.text.toString().trim()
                    // Empty input or a value above 3600 shows a toast and leaves the editor open;
                    // "3600" is saved, "3601" is not.
                    if (string.isEmpty() || string.toInt() > 3600) {
                        ToastUtils.showLong(ResourceUtils.getString(R.string.elsphone_time_section_msg))
                    } else {
                        KeyboardUtils.hideSoftInput(editText)
                        editText.clearFocus()
                        editText.isFocusable = false
                        editText.isFocusableInTouchMode = false

                        textView.visibility = View.VISIBLE
                        editText.visibility = View.GONE
                        textView.text = string
                        AppSettings.setLinkagePlaybackInterval(string.toInt())
                    }
                }

            }
            // Every action is reported as handled, including ones the when ignores.
            return@setOnEditorActionListener true
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Finishes only when the clicked view's id matches the left image's id.
            bar.leftRegion.imageView.id -> {
                finish()
            }
        }
    }
}
