/*
 * Holds an age as two plain integers, a unit code and a value, with no checks on either.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.model

data class IdadeSinanApiDto(
    val unidade: Int,
    val valor: Int,
)
