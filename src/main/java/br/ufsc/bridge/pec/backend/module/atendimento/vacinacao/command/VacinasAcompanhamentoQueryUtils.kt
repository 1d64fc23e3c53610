/*
 * Builds the QueryDSL pieces for listing a patient's vaccination records during follow-up: a
 * projection into VacinacaoAcompanhamentoItemDto, a sort order and a where filter. All three
 * branch on the same TipoRegistroVacinacaoDbEnum, using dataAplicacao for applications and
 * dataAprazamento for schedulings, so a caller should pass one value to every function for the
 * projected, sorted and filtered dates to match. The projection takes its path objects from the
 * caller, while the order and filter use the default QRegistroVacinacao.registroVacinacao path.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command

import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.backend.module.acompanhamentos.prenatal.model.TipoAcompanhamentoEnum
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.AcompanhamentoVacinacaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.VacinacaoAcompanhamentoItemDto
import br.ufsc.bridge.pec.data.KSelectExpression
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QCalendarioVacinal
import br.ufsc.bridge.pec.model.vacinacao.q4.QDoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao

import com.querydsl.core.BooleanBuilder
import com.querydsl.core.types.Order
import com.querydsl.core.types.OrderSpecifier

/**
 * When a calendar path is given, the displayed name comes from the calendar's description instead
 * of the immunobiological's own name.
 */
fun selectAcompanhamentoVacina(
    imunobiologico: QImunobiologico,
    doseImuno: QDoseImunobiologico,
    registroVacinacao: QRegistroVacinacao,
    tipoRegistroVacinacao: TipoRegistroVacinacaoDbEnum,
    calendarioVacinal: QCalendarioVacinal? = null
): KSelectExpression<VacinacaoAcompanhamentoItemDto> = select(VacinacaoAcompanhamentoItemDto::class) {
    bind(imunobiologico.id, VacinacaoAcompanhamentoItemDto::idImuno)
    if (calendarioVacinal != null) {
        bind(calendarioVacinal.descricaoImunobiologico, VacinacaoAcompanhamentoItemDto::nomeImuno)
    } else {
        bind(imunobiologico.nome, VacinacaoAcompanhamentoItemDto::nomeImuno)
    }
    bind(doseImuno.sigla, VacinacaoAcompanhamentoItemDto::siglaDoseImuno)
    // Any type other than APLICACAO projects the scheduling date into dataRegistro.
    if (tipoRegistroVacinacao == TipoRegistroVacinacaoDbEnum.APLICACAO) {
        bind(registroVacinacao.dataAplicacao, VacinacaoAcompanhamentoItemDto::dataRegistro)
    } else {
        bind(registroVacinacao.dataAprazamento, VacinacaoAcompanhamentoItemDto::dataRegistro)
    }
}

/**
 * Applications come newest first and schedulings soonest first; the when has no else, so a new
 * enum constant fails to compile until it gets a branch here.
 */
fun orderByTipoRegistroVacinacao(tipoRegistroVacinacao: TipoRegistroVacinacaoDbEnum): OrderSpecifier<*> = when (tipoRegistroVacinacao) {
    TipoRegistroVacinacaoDbEnum.APLICACAO ->
        OrderSpecifier(Order.DESC, QRegistroVacinacao.registroVacinacao.dataAplicacao)

    TipoRegistroVacinacaoDbEnum.APRAZAMENTO ->
        OrderSpecifier(Order.ASC, QRegistroVacinacao.registroVacinacao.dataAprazamento)
}

fun whereRegistrosVacinacaoAcompanhamento(
    input: AcompanhamentoVacinacaoInput,
    tipoRegistroVacinacao: TipoRegistroVacinacaoDbEnum
): BooleanBuilder {
    // Outside prenatal follow-up the period extends 42 days past the start of the puerperium
    val periodo = if (input.tipoAcompanhamento == TipoAcompanhamentoEnum.PRE_NATAL) {
        // For prenatal follow-up, the window opens at the gestation start and has no upper bound.
        Period(
            input.dataInicioGestacao,
            null
        )
    } else {
        // A missing gestation start falls back to the puerperium start; a puerperium starting on
        // day 10 closes the window on day 52.
        Period(
            input.dataInicioGestacao ?: input.dataInicioPuerperio,
            input.dataInicioPuerperio?.plusDays(42L)
        )
    }

    // Each branch keeps only records of its own type whose date in the matching column falls
    // inside the window.
    return when (tipoRegistroVacinacao) {
        TipoRegistroVacinacaoDbEnum.APLICACAO -> {
            BooleanBuilder()
                .and(QRegistroVacinacao.registroVacinacao.tipoRegistroVacinacao().id.eq(TipoRegistroVacinacaoDbEnum.APLICACAO.id))
                .and(
                    QRegistroVacinacao.registroVacinacao.dataAplicacao.between(
                        periodo.startDate,
                        periodo.endDate
                    )
                )
        }

        TipoRegistroVacinacaoDbEnum.APRAZAMENTO -> {
            BooleanBuilder()
                .and(QRegistroVacinacao.registroVacinacao.tipoRegistroVacinacao().id.eq(TipoRegistroVacinacaoDbEnum.APRAZAMENTO.id))
                .and(
                    QRegistroVacinacao.registroVacinacao.dataAprazamento.between(
                        periodo.startDate,
                        periodo.endDate
                    )
                )
        }
    }
}
