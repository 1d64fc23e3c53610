package br.ufsc.bridge.pec.backend.module.graphql.atendimento.erratasnotascomplementares.model

/**
 * An errata or complementary note to a finished attendance, with the reason for adding it.
 */
data class ErrataNotaComplementarInput(
    val atendimentoProfissionalId: Long,
    val justificativa: String? = null,
    val errataNotaComplementar: String? = null,
)
