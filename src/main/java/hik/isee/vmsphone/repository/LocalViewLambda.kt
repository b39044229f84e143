package hik.isee.vmsphone.repository

import hik.isee.vmsphone.model.LocalViewResource
import kotlinx.coroutines.flow.FlowCollector

/**
 * 本地视图数据收集器的Lambda表达式类
 * 向收集器发射一个空列表
 */
class LocalViewLambda {
    /**
     * 作为Lambda函数调用时的行为
     * 发射空的本地视图资源列表
     * 
     * @param collector 流收集器，用于发射资源列表
     */
    suspend operator fun invoke(collector: FlowCollector<List<LocalViewResource>>) {
        // 发射一个空的资源列表
        collector.emit(emptyList())
    }
}
