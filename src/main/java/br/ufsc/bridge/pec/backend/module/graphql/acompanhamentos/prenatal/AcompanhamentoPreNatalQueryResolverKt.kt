/*
 * Converts between the GraphQL pre-natal types and the vaccination module's types. The GraphQL
 * input is mapped down to AcompanhamentoVacinacaoInput for the module, and the module's
 * VacinacaoAcompanhamentoDto is mapped back into VacinasPreNatalDto. Every vaccination item goes
 * through the two private helpers, which split it into a vaccine record plus its gestational age
 * at application.
 */
@file:JvmName("AcompanhamentoPreNatalQueryResolverKt")

package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal

import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.AcompanhamentoVacinacaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.VacinacaoAcompanhamentoDto
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.VacinacaoAcompanhamentoItemDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.AcompanhamentoPreNatalVacinaDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.AcompanhamentoPreNatalVacinacaoDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.AcompanhamentosVacinacaoInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.prenatal.model.VacinasPreNatalDto

/**
 * Arguments are passed by position, so they must stay in the same order as the
 * AcompanhamentoVacinacaoInput constructor's parameters.
 */
internal fun AcompanhamentosVacinacaoInput.toAcompanhamentoVacinacaoInput(): AcompanhamentoVacinacaoInput =
    AcompanhamentoVacinacaoInput(
        prontuarioId,
        dataInicioGestacao,
        dataInicioPuerperio,
        tipoAcompanhamento
    )

/**
 * A null list or null COVID item stays null and is not turned into an empty value, while an empty
 * list maps to an empty list.
 */
internal fun VacinacaoAcompanhamentoDto.toVacinasPreNatalDto(): VacinasPreNatalDto =
    VacinasPreNatalDto(
        vacinasAplicadas = this.vacinasAplicadas?.map { it.toAcompanhamentoPreNatalVacinacaoDto() },
        vacinasAprazadas = this.vacinasAprazadas?.map { it.toAcompanhamentoPreNatalVacinacaoDto() },
        ultimaVacinaAplicadaCovid = this.ultimaVacinaAplicadaCovid?.toAcompanhamentoPreNatalVacinacaoDto(),
        proximaVacinaAprazadaCovid = this.proximaVacinaAprazadaCovid?.toAcompanhamentoPreNatalVacinacaoDto()
    )

/**
 * The vaccine part is built from this same item, so each output entry holds data from exactly one
 * source item.
 */
private fun VacinacaoAcompanhamentoItemDto.toAcompanhamentoPreNatalVacinacaoDto(): AcompanhamentoPreNatalVacinacaoDto =
    AcompanhamentoPreNatalVacinacaoDto(
        vacina = toAcompanhamentoPreNatalVacinaDto(),
        idadeGestacionalNaAplicacao = this.idadeGestacionalNaAplicacao
    )

private fun VacinacaoAcompanhamentoItemDto.toAcompanhamentoPreNatalVacinaDto(): AcompanhamentoPreNatalVacinaDto =
    AcompanhamentoPreNatalVacinaDto(
        idImuno = this.idImuno,
        nomeImuno = this.nomeImuno,
        siglaDoseImuno = this.siglaDoseImuno,
        dataRegistro = this.dataRegistro
    )
