package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model

/**
 * The follow-up's vaccines as the client reads them; null lists stay null.
 */
data class VacinasPreNatalDto(
    val vacinasAplicadas: List<AcompanhamentoPreNatalVacinacaoDto>? = null,
    val vacinasAprazadas: List<AcompanhamentoPreNatalVacinacaoDto>? = null,
    val ultimaVacinaAplicadaCovid: AcompanhamentoPreNatalVacinacaoDto? = null,
    val proximaVacinaAprazadaCovid: AcompanhamentoPreNatalVacinacaoDto? = null,
)
