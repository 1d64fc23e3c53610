/*
 * Puts three lookups about a citizen's home-care records behind one service. Each method passes
 * its arguments unchanged to one command and returns that command's result as is. No state is kept
 * and calls need no order.
 */
package br.ufsc.bridge.pec.backend.module.ad.service

import br.gov.bradebex.esus.model.atencaodomiciliar.AtencaoDomiciliarCidadao
import br.gov.bradebex.esus.model.res.enums.CondutaDesfechoDbEnum
import br.ufsc.bridge.pec.backend.module.ad.command.AgendamentosFuturoIdByProntuarioId
import br.ufsc.bridge.pec.backend.module.ad.command.AtencaoDomiciliarCidadaoLoadByCidadaoId
import br.ufsc.bridge.pec.backend.module.ad.command.AtendimentosProfissionalIdAtencaoDomiciliarCidadao
import org.springframework.stereotype.Service

/**
 * Home care (atenção domiciliar) of a citizen: its records and what hangs on them.
 */
@Service
class AtencaoDomiciliarService(
    private val agendamentosFuturoIdByProntuarioId: AgendamentosFuturoIdByProntuarioId,
    private val atendimentosProfissionalIdAtencaoDomiciliarCidadao: AtendimentosProfissionalIdAtencaoDomiciliarCidadao,
    private val atencaoDomiciliarCidadaoLoadByCidadaoId: AtencaoDomiciliarCidadaoLoadByCidadaoId,
) {

    /**
     * Delegates to AgendamentosFuturoIdByProntuarioId with the prontuário id; which ids come back
     * is decided there.
     */
    fun getAgendamentosFuturoAdId(prontuarioId: Long): List<Long> = agendamentosFuturoIdByProntuarioId.execute(prontuarioId)

    /**
     * Delegates to AtendimentosProfissionalIdAtencaoDomiciliarCidadao with the home-care entry's
     * id.
     */
    fun getAtendimentosProfissionalAdId(atencaoDomiciliarCidadaoId: Long): List<Long> =
        atendimentosProfissionalIdAtencaoDomiciliarCidadao.execute(atencaoDomiciliarCidadaoId)

    /**
     * The conduta filter is forwarded as given; which entries it keeps is decided by the command.
     */
    fun loadByCidadaoId(cidadaoId: Long, conduta: CondutaDesfechoDbEnum): List<AtencaoDomiciliarCidadao> =
        atencaoDomiciliarCidadaoLoadByCidadaoId.execute(cidadaoId, conduta)
}
