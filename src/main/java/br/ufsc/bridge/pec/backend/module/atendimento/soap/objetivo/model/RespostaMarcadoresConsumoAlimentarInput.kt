package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model

import br.gov.bradebex.esus.model.res.enums.OpcaoTipoPerguntaDbEnum
import br.ufsc.bridge.pec.model.enums.PerguntasQuestionarioDbEnum

/**
 * One answer of the food-consumption markers: the question and the options picked for it.
 */
data class RespostaMarcadoresConsumoAlimentarInput(
    val pergunta: PerguntasQuestionarioDbEnum,
    val opcoesSelecionadas: List<OpcaoTipoPerguntaDbEnum>,
)
