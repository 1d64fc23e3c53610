package br.ufsc.bridge.pec.backend.module.procedimento.model

import java.time.LocalDate

data class ProcedimentoRealizadoDto @JvmOverloads constructor(
    val procedimentoId: Long,
    val dataRealizacao: LocalDate,
    val observacao: String? = null,
    val nomeProfissional: String,
    val nomeCbo: String,
    val registroId: Long? = null,
    val nomeProcedimento: String? = null,
    val codigoProcedimento: String? = null,
    val origem: OrigemProcedimentoRealizadoEnum? = null,
)
