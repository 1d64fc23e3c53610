/*
 * Carries Zika exam results, with imaging exams kept apart from other exams, plus optional
 * dimensao ids; the lists default to empty and the ids to null.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

data class HistoricoZikaDetailDto(
    val examesDeImagem: List<ExameZikaDto> = ArrayList(),
    val outrosExames: List<ExameZikaDto> = ArrayList(),
    val dimensaoProfissionalId:Long? = null,
    val dimensaoUnidadeSaudeId:Long? = null,
    val dimensaoEquipeId:Long?=null,
    val dimensaoCboId: Long? = null
)
