package br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model

import java.time.Instant
import java.time.LocalDate

/**
 * One applied (or scheduled) dose of an immunobiological, read from PEC or DW. The ids may be null
 * when the source code is not numeric; quantidadeAplicacoes counts the applications merged in the row.
 */
data class RegistroAplicadoDto(
    var cidadaoId: Long? = null,
    var imunobiologicoId: Long? = null,
    var imunobiologicoSigla: String? = null,
    var imunobiologicoNome: String? = null,
    var imunobiologicoNomeFiltro: String? = null,
    var doseId: Long? = null,
    var doseNome: String? = null,
    var doseSigla: String? = null,
    var doseNomeApresentacao: String? = null,
    var doseOrdem: Int? = null,
    var isRegistroAnterior: Boolean? = null,
    var dataAplicacao: LocalDate? = null,
    var dataAprazamento: LocalDate? = null,
    var dataRegistroAprazamento: Instant? = null,
    var estrategiaId: Long? = null,
    var quantidadeAplicacoes: Long = 0L,
)
