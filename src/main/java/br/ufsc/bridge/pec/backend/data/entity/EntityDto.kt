/*
 * Holds one entity's Long id together with its selected value.
 */
package br.ufsc.bridge.pec.backend.data.entity

data class EntityDto<T: Any>(
    val id: Long,
    val value: T,
)
