/*
 * Reads platform services and the logged-in account from the HiCoreServerClient singleton. Service
 * entries are cached in a list that loads when a lookup finds it empty; getServiceInfo filters it
 * and builds a base URL from the protocol, host, chosen port and context path of the first match.
 * Account getters return an empty string when no account is present.
 */
package hik.isee.core.ext

import android.net.Uri
import android.text.TextUtils

import hik.common.hi.core.server.client.main.business.HiCoreServerClient
import hik.common.hi.core.server.client.main.entity.HiService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.net.URI

object ServiceAccountHelper {

    /**
     * Filled by refreshServices, which getServiceInfo calls while the list is empty.
     */
    private var services: MutableList<HiService> = mutableListOf<HiService>()

    fun requestClientToken(encryptContent: String): String {
        return HiCoreServerClient.getInstance().requestClientToken(false, true, encryptContent)
    }

    fun refreshServices() {
        // Drops the cached list and reloads it from the client.
        services.clear()
        if (services.isEmpty()) {
            services.addAll(HiCoreServerClient.getInstance().queryProxyedAddresses("", "", ""))
        }
    }

    fun getLogServiceInfo(): HikServiceInfo? {
        return getServiceInfo("logservice", "log")
    }

    fun getMpsServiceInfo(): HikServiceInfo? {
        return getServiceInfo("mps", "mps", ServicePortKey.WEBSOCKETPORT)
    }

    fun getServiceInfo(
        componentId: String,
        serviceType: String,
        servicePortKey: ServicePortKey = ServicePortKey.WEBPORT
    ): HikServiceInfo? {
        // If the client returns no services, each later lookup queries it again.
        if (services.isEmpty()) {
            refreshServices()
        }
        // Only the first match supplies the context path, address, version and node code.
        val filterServices = services.filter { it.componentId == componentId && it.serviceType == serviceType }
        if (filterServices.isEmpty()) {
            return null
        }
//    服务路径(服务的上下文)，从serviceConfigs获取
//    计算 contextPrexFix
        var contextPrexFix = ServiceAddressUtils.resolveContextPath(filterServices[0].serviceConfigs, componentId)
        // Only the mps websocket lookup appends "/websocket" to the context path.
        if (componentId == "mps" && servicePortKey == ServicePortKey.WEBSOCKETPORT) {
            contextPrexFix = "$contextPrexFix/websocket";
        }
//    服务的调用地址/host, 服务的调用端口号
        val serviceAddress = ServiceAddressUtils.findServiceAddress(filterServices[0].serviceAddresses, servicePortKey.type)
        val address = serviceAddress?.let {
            "${it.netProtocol}://${ServiceAddressUtils.getServiceHost(it)}:${it.port}$contextPrexFix/"
        }
        val version = filterServices[0].componentVersion
        val serviceNodeCode = filterServices[0].serviceNodeCode
        return HikServiceInfo(address, version, serviceNodeCode)
    }

    fun getUpmServiceInfo(): HikServiceInfo? {
        return getServiceInfo("isupm", "upm")
    }

    fun loginAddress(): String {
        return HiCoreServerClient.getInstance().accountInfo?.platformAddress ?: ""
    }

    fun loginHost(): String {
        // Empty when there is no login address or it has no host.
        return Uri.parse(loginAddress()).host ?: ""
    }

    fun loginScheme(): String {
        var scheme = "https"
        // Defaults to "https" when there is no account or the login address is empty.
        if (HiCoreServerClient.getInstance().accountInfo != null && !TextUtils.isEmpty(loginAddress())) {
            scheme = URI.create(loginAddress()).scheme
        }
        return scheme
    }

    fun getMultiRouteId(): String {
        return HiCoreServerClient.getInstance().accountInfo?.multiRouteId ?: ""
    }

    fun getPersonId(): String {
        return HiCoreServerClient.getInstance().accountInfo?.personId ?: ""
    }

    fun getClientToken(): String {
        return HiCoreServerClient.getInstance().requestClientToken(false, true)
    }

    fun getUserIndexCode(): String {
        return HiCoreServerClient.getInstance().accountInfo?.userIndexCode ?: ""
    }

    fun getAccountName(): String {
        return HiCoreServerClient.getInstance().accountInfo?.accountName ?: ""
    }

    /** The web address of the first service whose type (or component) is the given name; empty when there is none. */
    fun fetchServiceMapInfo(serviceType: String): Flow<String> = flow {
        // Runs only when the flow is collected, so the list reload and lookup happen in the
        // collector's context.
        if (services.isEmpty()) {
            refreshServices()
        }
        val service = services.firstOrNull { it.serviceType == serviceType || it.componentId == serviceType }
        emit(service?.let { getServiceInfo(it.componentId, it.serviceType)?.url } ?: "")
    }
}
