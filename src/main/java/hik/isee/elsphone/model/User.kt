/*
 * Maps one user record parsed by Gson; each property's JSON key is fixed by SerializedName, so
 * renaming a property does not change the wire format.
 */
package hik.isee.elsphone.model

import com.google.gson.annotations.SerializedName

/**
 * Only userId is declared non-null, but Gson fills properties by reflection, so a response without
 * userId can still leave it null at runtime.
 */
data class User(
    @SerializedName("userId")		val userId: String,	//用户ID
    @SerializedName("userName")		val userName: String?,	//用户名
    @SerializedName("createTime")	val createTime: String?,	// 创建时间
    @SerializedName("creator")		val creator: String?,	// 创建人
    @SerializedName("description")	val description: String?,	// 描述
    @SerializedName("groupId")	    val groupId: String?,	// 用户所属的组织或房间id
    @SerializedName("groupName")		val groupName: String?,	// 用户所属的组织或房间名称
    @SerializedName("isEnable")		val isEnable: Int?,	// 是否使能
    @SerializedName("mac")		    val mac: String?,	// 用户的mac地址
    @SerializedName("personId")		val personId: String?,	// 关联的人员ID
    @SerializedName("personName")	val personName: String?,	// 关联的人员姓名
    @SerializedName("updateTime")	val updateTime: String?,	// 更新时间
    @SerializedName("userExpireTime")	val userExpireTime: String?,	// 过期时间
    @SerializedName("userLevel")		val userLevel: Int?,	// 用户级别
    @SerializedName("userType")		val userType: Int?// 用户类型

)
