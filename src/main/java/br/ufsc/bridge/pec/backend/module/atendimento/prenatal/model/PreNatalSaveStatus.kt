package br.ufsc.bridge.pec.backend.module.atendimento.prenatal.model

import java.time.LocalDate

//TODO improve naming

data class PreNatalSaveStatus(
    val preNatalId: Long? = null,
    val problemaPreNatalId: Long? = null,

    //From state
    val isGestanteEmContinuacaoPreNatal: Boolean,

    //From avaliaçãoPreNatal
    val avaliacaoHasGravidezAltoRisco: Boolean,

    //From avaliação de problemas
    val avaliacaoHasProblemaCondicaoDePreNatal: Boolean,
    val avaliacaoHasProblemaCondicaoEncerraGestacaoNaoEvoluido: Boolean,
    val avaliacaoHasProblemaCondicaoW78: Boolean,
    val avaliacaoHasProblemaCondicaoPuerperioNaoEvoluido: Boolean,

    val dumObjetivo: LocalDate? = null,

    val isContinuacaoObservacao: Boolean = false,
)
