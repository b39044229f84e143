package hik.isee.elsphone.ui.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import hik.isee.basic.base.BaseActivity
import hik.isee.elsphone.R

/**
 * Hosts the event detail graph (detail, confirm, appoint, record, camera); its extras (eventId, startTime,
 * eventHandle) are the start destination's arguments.
 */
class EventDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.els_activity_event_detail)
        val args = Bundle(intent.extras ?: Bundle())
        // The route from the portal passes only eventId and startTime.
        if (!args.containsKey("eventHandle")) args.putBoolean("eventHandle", false)
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment_container) as NavHostFragment
        host.navController.setGraph(R.xml.els_nav_event_detail, args)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, eventId: String?, startTime: String?, eventHandle: Boolean = false) {
            context.startActivity(Intent(context, EventDetailActivity::class.java)
                .putExtra("eventId", eventId)
                .putExtra("startTime", startTime)
                .putExtra("eventHandle", eventHandle))
        }
    }
}
