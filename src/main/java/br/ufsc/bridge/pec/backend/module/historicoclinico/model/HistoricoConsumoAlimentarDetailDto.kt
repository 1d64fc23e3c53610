/*
 * Carries the details of one food consumption record for the clinical history: questionnaire
 * labels, the question set, answers, and the ids of related dimensions.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.model

import br.ufsc.bridge.pec.model.enums.PerguntasQuestionarioDbEnum

/**
 * The answer lists default to empty lists while the other optional fields default to null.
 */
data class HistoricoConsumoAlimentarDetailDto(
    val id: Long,
    val questionario: String? = null,
    val subtitle: String? = null,
    val perguntasDbEnum: List<PerguntasQuestionarioDbEnum>? = null,
    val perguntasRespostas: List<PerguntasRespostasHistoricoConsumoAlimentar>? = emptyList(),
    val perguntasRespostasOntem: List<PerguntasRespostasHistoricoConsumoAlimentar>? = emptyList(),
    val dimensaoProfissionalId: Long? = null,
    val dimensaoUnidadeSaudeId: Long? = null,
    val dimensaoEquipeId: Long? = null,
    val dimensaoCboId: Long? = null,
    val dimensaoLocalAtendimentoId: Long? = null
)
