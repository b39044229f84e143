/*
 * Creates the RegionApi from the HTTP client singleton on first access and reuses it afterwards.
 */
package hik.isee.resource.manage.irds

import com.mellera.http.MelleraHttp

/**
 * 资源管理域的服务延迟持有器
 */
private object ServiceLazyHolder {
    /**
     * 区域服务接口实例（懒加载）
     */
    val regionApi: RegionApi by lazy {
        MelleraHttp.getInstance().create(RegionApi::class.java)
    }
}
