/*
 * Bundles query filters: cidadaoIds is required, realizadosApos and cbos may be null, and cid10s
 * and ciaps default to empty sets rather than null.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.model

import java.time.LocalDate

data class AtendimentoProfissionalByCidadaoIdQueryInput(
    val cidadaoIds: Set<Long>,
    val realizadosApos: LocalDate?,
    val cbos: Set<String>?,
    val cid10s: Set<String> = emptySet(),
    val ciaps: Set<String> = emptySet(),
)
