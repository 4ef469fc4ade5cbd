package com.navercorp.nid.network.parser

import com.navercorp.nid.network.vo.ResponseBase
import org.json.JSONObject
import java.lang.reflect.Modifier

/**
 * Fills a response object's fields from the JSON members of the same names.
 */
object ReflectionConstructor {
    /**
     * Only the fields that cls itself declares; static and final fields, and members the JSON
     * lacks, are left as they are. A field of a ResponseBase type is parsed from a nested object.
     */
    @JvmStatic
    fun parse(cls: Class<*>, target: Any, json: JSONObject) {
        for (field in cls.declaredFields) {
            val name = field.name
            if (Modifier.isStatic(field.modifiers) || Modifier.isFinal(field.modifiers) || !json.has(name)) continue
            val value: Any = when (field.type) {
                String::class.java -> json.getString(name)
                Int::class.javaPrimitiveType, Int::class.javaObjectType -> json.getInt(name)
                Long::class.javaPrimitiveType, Long::class.javaObjectType -> json.getLong(name)
                Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> json.getBoolean(name)
                Double::class.javaPrimitiveType, Double::class.javaObjectType -> json.getDouble(name)
                else -> if (ResponseBase::class.java.isAssignableFrom(field.type)) {
                    (field.type.getDeclaredConstructor().newInstance() as ResponseBase).apply { parse(json.getJSONObject(name)) }
                } else continue
            }
            field.isAccessible = true
            field.set(target, value)
        }
    }
}
