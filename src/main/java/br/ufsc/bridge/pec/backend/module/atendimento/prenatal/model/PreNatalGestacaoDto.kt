package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model

import java.util.Date

/**
 * One pregnancy (PreNatal) of a prontuário: its last DUM and, when closed, its outcome date.
 */
data class PreNatalGestacaoDto(
    val id: Long,
    val ultimaDum: Date?,
    val dataDesfecho: Date?,
)
