/*
 * Top-level Kotlin checks that collapse nullable values into booleans, alongside the Java
 * ObjectUtils.
 */
package com.callevik.android.utils.extensions

import java.util.UUID

/** Null, an empty text and a collection or map without elements count as empty. */
fun isNullOrEmpty(value: Any?): Boolean = when (value) {
    // Unlike ObjectUtils.isEmpty, an empty array is not counted as empty here, since it is neither
    // a Collection nor a Map.
    null -> true
    is CharSequence -> value.isEmpty()
    is Collection<*> -> value.isEmpty()
    is Map<*, *> -> value.isEmpty()
    else -> false
}

fun isEmptyList(list: Collection<*>?): Boolean = list == null || list.isEmpty()

fun isNotNull(value: Any?): Boolean = value != null

fun isTrue(value: Boolean?): Boolean = value == true

/** A search text counts once it holds something besides blanks. */
fun isValidQuery(text: CharSequence?): Boolean = text != null && text.isNotBlank()

/** True when both ids are set and equal. */
fun UUID?.isSameId(other: UUID?): Boolean = this != null && this == other
