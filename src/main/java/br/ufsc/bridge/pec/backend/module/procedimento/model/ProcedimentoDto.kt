package br.ufsc.bridge.pec.backend.module.procedimento.model

/**
 * A procedure as read from Procedimento; every field is null when the row (e.g. a missing SIGTAP
 * reference) is absent.
 */
data class ProcedimentoDto(
    var id: Long? = null,
    var descricao: String? = null,
    var codigo: String? = null,
    var tipoProcedimento: Long? = null,
    var idadeMinima: Int? = null,
    var idadeMaxima: Int? = null,
    var idadeAplicavel: Boolean? = null,
    var isMasculino: Boolean? = null,
    var isFeminino: Boolean? = null,
    var ativo: Boolean? = null,
)
