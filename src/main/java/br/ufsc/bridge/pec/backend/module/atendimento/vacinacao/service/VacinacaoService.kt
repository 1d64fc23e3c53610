/*
 * Builds the vaccination follow-up in one read-only transaction. It calls two queries twice each,
 * once for applications and once for schedulings, and packs the four results into a
 * VacinacaoAcompanhamentoDto.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.service

import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command.VacinaCovidAcompanhamentoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.command.VacinasCalendarioGestanteAcompanhamentoQuery
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.AcompanhamentoVacinacaoInput
import br.ufsc.bridge.pec.backend.module.atendimento.vacinacao.model.VacinacaoAcompanhamentoDto
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The service holds no state of its own. Every query call receives the same input, so the four
 * parts differ only in the record type passed.
 */
@Service
class VacinacaoService(
    private val vacinasCalendarioGestanteQuery: VacinasCalendarioGestanteAcompanhamentoQuery,
    private val vacinaCovidQuery: VacinaCovidAcompanhamentoQuery,
) {

    /**
     * The follow-up's vaccines of the pregnant women's calendar, applied and scheduled, with the last applied and the
     * next scheduled COVID dose.
     */
    @Transactional(readOnly = true)
    fun getVacinasAcompanhamento(input: AcompanhamentoVacinacaoInput): VacinacaoAcompanhamentoDto =
        VacinacaoAcompanhamentoDto(
            vacinasAplicadas = vacinasCalendarioGestanteQuery.execute(input, TipoRegistroVacinacaoDbEnum.APLICACAO),
            vacinasAprazadas = vacinasCalendarioGestanteQuery.execute(input, TipoRegistroVacinacaoDbEnum.APRAZAMENTO),
            ultimaVacinaAplicadaCovid = vacinaCovidQuery.execute(input, TipoRegistroVacinacaoDbEnum.APLICACAO),
            proximaVacinaAprazadaCovid = vacinaCovidQuery.execute(input, TipoRegistroVacinacaoDbEnum.APRAZAMENTO),
        )
}
