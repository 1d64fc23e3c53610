/*
 * Input for one question: pergunta is required, and the optional date, option list and text match
 * the three answer row kinds.
 */
package br.gov.bradebex.esus.model.res.rastreiocancer.model

import br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaDbEnum
import br.gov.bradebex.esus.model.res.enums.RastreioCancerPerguntaOpcaoEnum
import java.time.LocalDate

data class RastreioCancerInputDto(
    val pergunta: RastreioCancerPerguntaDbEnum,
    val opcoes: List<RastreioCancerPerguntaOpcaoEnum>? = null,
    val data: LocalDate? = null,
    val descricao: String? = null,
)
