/*
 * Serves child-care (puericultura) data for a medical record: some methods pass a prontuarioId
 * straight to one query, and marcosDesenvolvimento first loads the citizen's birth date to turn an
 * age into the normalized day count its query needs. The registro property reads two values held
 * in AtendimentoCache. Shared state lives only in the injected queries and cache.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.service

import br.ufsc.bridge.pec.backend.module.atendimento.cache.AtendimentoCache
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.HasPuericulturaQuery
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.NeuroAlteracoesFenotipicasByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.NeuroFatoresRiscoByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.NeuroMarcoDesenvolvimentoListQuery
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.AlteracaoFenotipicaDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.FatorRiscoDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.MarcoDesenvolvimentoDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.MarcoDesenvolvimentoLoadInput
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.model.RegistroAvaliacaoPuericulturaDto
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.util.getIdadeEmDiasNormalizada
import br.ufsc.bridge.pec.backend.module.cidadao.command.CidadaoBasicoByProntuarioIdQuery

import java.time.Period

import org.springframework.stereotype.Service

@Service
class PuericulturaService(
    private val atendimentoCache: AtendimentoCache,
    private val cidadaoBasicoByProntuarioIdQuery: CidadaoBasicoByProntuarioIdQuery,
    private val hasPuericulturaQuery: HasPuericulturaQuery,
    private val neuroFatoresRiscoByProntuarioIdQuery: NeuroFatoresRiscoByProntuarioIdQuery,
    private val neuroAlteracoesFenotipicasByProntuarioIdQuery: NeuroAlteracoesFenotipicasByProntuarioIdQuery,
    private val neuroMarcoDesenvolvimentoListQuery: NeuroMarcoDesenvolvimentoListQuery,
) {
    fun hasPuericultura(prontuarioId: Long): Boolean = hasPuericulturaQuery.execute(prontuarioId)

    fun fatoresRisco(prontuarioId: Long): List<FatorRiscoDto> = neuroFatoresRiscoByProntuarioIdQuery.execute(prontuarioId)

    fun alteracoesFenotipicas(prontuarioId: Long): List<AlteracaoFenotipicaDto> = neuroAlteracoesFenotipicasByProntuarioIdQuery.execute(prontuarioId)

    /**
     * The age runs from the citizen's birth date to input.dataReferencia, not to today, so the
     * same record can give different milestones for different reference dates.
     */
    fun marcosDesenvolvimento(input: MarcoDesenvolvimentoLoadInput): List<MarcoDesenvolvimentoDto> {
        val cidadao = cidadaoBasicoByProntuarioIdQuery.execute(input.prontuarioId)
        // Period.between gives a negative period if dataReferencia is before the birth date.
        val period = Period.between(cidadao.dataNascimento, input.dataReferencia)
        // Only years and months are passed, so leftover days are dropped: 1 year, 2 months and 20
        // days becomes (12 + 2) * 31 = 434.
        val idadeEmDiasNormalizada = getIdadeEmDiasNormalizada(period.years, period.months)

        return neuroMarcoDesenvolvimentoListQuery.execute(input.prontuarioId, idadeEmDiasNormalizada)
    }

    /**
     * A new DTO is built on every read from whatever the cache holds at that moment, not stored
     * once.
     */
    val registroAvaliacaoPuericultura: RegistroAvaliacaoPuericulturaDto
        get() = RegistroAvaliacaoPuericulturaDto(
            atendimentoCache.puericulturaCiap,
            atendimentoCache.puericulturaCid10,
        )
}
