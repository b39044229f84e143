/*
 * Drives the two add-device screens under Robolectric, with a signed-in session. The scan screen
 * decodes a camera frame and, when the frame holds a device code, opens the config screen with a
 * filled DeviceAddBean. The config screen checks its fields one at a time each time the title-bar
 * button submits. Each test signs in before it runs and calls the device server's reset after,
 * because the second test adds a device.
 */
package hik.isee.dmphone

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import hik.common.hui.input.HUIInputExtend
import hik.common.hui.navbar.HUINavBar
import hik.isee.start.login
import hik.isee.acsphone.Steps.texts
import hik.isee.acsphone.Steps.toastOf
import hik.isee.start.until
import hik.isee.dmphone.model.DeviceAddBean
import hik.isee.dmphone.ui.capture.DeviceScanActivity
import hik.isee.dmphone.ui.config.DeviceConfigActivity
import hik.isee.resource.manage.sdmc.model.DeviceType
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Adding a device: a scanned QR code fills the form, and each field is checked before the form is sent. */
@RunWith(RobolectricTestRunner::class)
class DmAddDeviceTest {
    @Before
    fun signIn() = login()

    @After
    fun putBackTheDevices() = standin.server.Dm.reset()

    /**
     * Renders text as a 200×200 QR bitmap, so onPreviewFrame gets a real image to decode.
     * QRCodeWriter already scales its BitMatrix to 200×200, so each cell is copied to exactly one
     * pixel.
     */
    private fun qr(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    @Test
    fun scannedCodeFillsTheFormAWrongOneIsRefused() {
        // The scan screen passes these extras on: r-lobby ends up as the bean's regionId, and
        // encodeDevice goes with the VMS device type asserted below.
        val intent = Intent().putExtra("isms_dm_region_id", "r-lobby").putExtra("isms_dm_region_path", "Headquarters/Building A/Lobby")
            .putExtra("isms_dmphone_resource_type", "encodeDevice")
        val scan = Robolectric.buildActivity(DeviceScanActivity::class.java, intent).setup().get()
        // A code with only two \r-separated fields is refused in two ways: onPreviewFrame returns
        // false and a toast explains why.
        assertEquals("This QR code is not a device code", toastOf { assertFalse(scan.onPreviewFrame(qr("hello\rworld"))) })
        // Four \r-separated fields are accepted. The assertion below shows the second field used
        // as both serial and name, and the third as the verification code.
        assertTrue(scan.onPreviewFrame(qr("smart\rE10000001\rABCDEF\rDS-2CD")))
        // The condition is never true, so until just waits out its 300 ms limit. Anything set off
        // by the accepted frame has then run before nextStartedActivity is read.
        until(300) { false }
        val form = shadowOf(scan).nextStartedActivity
        assertEquals(DeviceConfigActivity::class.java.name, form.component!!.className)
        val bean = form.getParcelableExtra<DeviceAddBean>("isms_dm_device_add_info")!!
        assertEquals(listOf("E10000001", "E10000001", "ABCDEF", "r-lobby", "VMS"), listOf(bean.deviceSerial, bean.deviceName, bean.verificationCode, bean.regionId, bean.deviceType.name))
        // The flag is false because the form arrives filled; the next test passes true with a
        // blank bean.
        assertFalse(form.getBooleanExtra("isms_dm_device_info_empty", true))
    }

    @Test
    fun eachFieldIsCheckedAndADomainChosen() {
        // A bean holding only a kind and a region, together with the empty flag set to true, opens
        // the form for manual entry.
        val bean = DeviceAddBean(deviceType = DeviceType.VMS, regionId = "r-lobby", regionPath = "Headquarters/Building A/Lobby")
        val intent = Intent().putExtra("isms_dm_device_add_info", bean).putExtra("isms_dm_device_info_empty", true)
        val activity = Robolectric.buildActivity(DeviceConfigActivity::class.java, intent).setup().get()
        until(1000) { false }
        fun input(id: Int) = activity.findViewById<HUIInputExtend>(id)!!.editText
        // Submit is the left text button in the title bar's right region.
        val submit = activity.findViewById<HUINavBar>(R.id.title_bar)!!.rightRegion.leftTextButton
        // Submit stops at the first gap and names it in a toast, always in this order: serial
        // number, then verification code, then network domain. Each step fills one field and
        // submits again.
        assertEquals("Enter the serial number", toastOf { submit.performClick() })
        input(R.id.device_serial_num).setText("E10000002")
        assertEquals("Enter the verification code", toastOf { submit.performClick() })
        input(R.id.device_verification_code_edit).setText("QWERTY")
        assertEquals("Choose a network domain", toastOf { submit.performClick() })
        // Tapping the network row brings up the domain list. The wait expects two rows, and one is
        // then picked by its text rather than its position.
        activity.findViewById<View>(R.id.device_net_layout)!!.performClick()
        until { activity.findViewById<RecyclerView>(R.id.domain_list_view)?.childCount == 2 }
        val domains = activity.findViewById<RecyclerView>(R.id.domain_list_view)!!
        (0 until domains.childCount).map { domains.getChildAt(it) }.first { texts(it).contains("Office network") }.performClick()
        until { activity.findViewById<TextView>(R.id.device_net_edit)?.text?.toString() == "Office network" }
        assertEquals("Office network", activity.findViewById<TextView>(R.id.device_net_edit)!!.text.toString())
        // A wrong code passes every local check above, so the refusal arrives as its own toast on
        // submit.
        input(R.id.device_verification_code_edit).setText("WRONG1")
        assertEquals("The verification code is wrong", toastOf { submit.performClick() })
        input(R.id.device_verification_code_edit).setText("QWERTY")
        input(R.id.device_name_edit).setText("Yard Camera")
        assertEquals("Device added", toastOf { submit.performClick() })
        // A successful add also finishes the screen.
        assertTrue(activity.isFinishing)
        // The device is read back through the repository for r-lobby, page 1, encode devices. This
        // proves the add reached the data and not just the toast.
        val found = kotlinx.coroutines.runBlocking {
            hik.isee.dmphone.repository.DmDataRepository.getRepository().getRegionDevices("r-lobby", 1, hik.isee.resource.manage.irds.model.ResourceType.ENCODE_DEVICE).first()
        }
        assertTrue(found.list!!.any { it.name == "Yard Camera" && it.devSerialNum == "E10000002" })
        // A second blank form shows the domain picked earlier, so the last choice outlives the
        // screen that made it.
        val next = Robolectric.buildActivity(DeviceConfigActivity::class.java, intent).setup().get()
        until { next.findViewById<TextView>(R.id.device_net_edit)?.text?.toString() == "Office network" }
        assertEquals("Office network", next.findViewById<TextView>(R.id.device_net_edit)!!.text.toString())
    }
}
