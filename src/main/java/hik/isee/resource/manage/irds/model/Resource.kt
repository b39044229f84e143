package hik.isee.resource.manage.irds.model

import androidx.annotation.Keep

/**
 * Base type of the IRDS resources (devices) held in mixed region/resource lists.
 */
@Keep
open class Resource
