package br.ufsc.bridge.pec.backend.module.atendimento.model

import br.gov.bradebex.esus.model.res.rastreiocancer.model.RastreioCancerInputDto
import br.ufsc.bridge.pec.backend.integration.model.ImpressaoSolicitacaoExamesDto

/**
 * The exam requests to print in one PDF, with the filled women's-health forms that go after them.
 */
data class ImpressaoSolicitacaoExameInputDto(
    val solicitacoes: List<ImpressaoSolicitacaoExamesDto> = emptyList(),
    val citopatologicoPreenchido: List<RastreioCancerInputDto> = emptyList(),
    val mamografiaPreenchido: List<RastreioCancerInputDto> = emptyList(),
)
