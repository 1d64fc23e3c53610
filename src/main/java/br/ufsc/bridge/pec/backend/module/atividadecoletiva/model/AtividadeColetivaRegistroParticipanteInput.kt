package br.ufsc.bridge.pec.backend.module.atividadecoletiva.model

/**
 * Every field defaults to null, so weight, height and the evaluation flags may be left out.
 */
data class AtividadeColetivaRegistroParticipanteInput(

    // Se cidadaoId foi preenchido, é um cidadão existente
    val cidadaoId: Long? = null,

    // Caso cidadaoId estiver nulo, é um cidadão que deve ser criado
    val cidadaoParticipanteInput: AtividadeColetivaCidadaoParticipanteInput? = null,

    val peso: Double? = null,

    val altura: Double? = null,

    val avaliacaoAlterada: Boolean? = null,

    val pnctAbandonouGrupo: Boolean? = null,

    val pnctCessouHabitoFumar: Boolean? = null
    )
