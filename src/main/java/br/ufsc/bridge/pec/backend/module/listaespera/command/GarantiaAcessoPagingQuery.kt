/*
 * Builds one QueryDSL query over the unit's open entries, narrows it step by step from the filter,
 * and pages it through SpringQueryWrapper.
 */
package br.ufsc.bridge.pec.backend.module.listaespera.command

import br.ufsc.bridge.pec.backend.module.cidadao.util.CidadaoQueryUtils
import br.ufsc.bridge.pec.backend.module.listaespera.model.GarantiaAcessoFilter
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import br.ufsc.bridge.pec.model.listaespera.ListaEspera
import br.ufsc.bridge.pec.model.listaespera.q4.QListaEspera.listaEspera
import java.time.LocalTime
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

/**
 * The unit's waiting citizens, filtered as the list's filter says, longest waiting first.
 */
@Repository
class GarantiaAcessoPagingQuery(private val dao: DAO) {

    fun execute(filter: GarantiaAcessoFilter, unidadeSaudeId: Long): Page<ListaEspera> {
        // An entry counts as open only while it is active and has no exit date, which is the
        // opposite of what GarantiaAcessoDelete sets on removal.
        val query = dao.queryFactory().selectFrom(listaEspera)
            .join(listaEspera.cidadao(), cidadao)
            .where(listaEspera.unidadeSaude().id.eq(unidadeSaudeId), listaEspera.ativo.isTrue, listaEspera.dataSaida.isNull)
        CidadaoQueryUtils.filterNomeCpfCnsData(query, filter.nomeCpfCns, false)
        // An empty list adds no condition, so an empty selection means all rather than none.
        if (filter.equipes.isNotEmpty()) query.where(listaEspera.equipe().id.`in`(filter.equipes))
        if (filter.tiposAtendimento.isNotEmpty()) query.where(listaEspera.tipoAtendimento.`in`(filter.tiposAtendimento))
        if (filter.tiposServicoIds.isNotEmpty()) query.where(listaEspera.tipoServico().id.`in`(filter.tiposServicoIds))
        // Each flag removes one kind of entry: a false isCuidadoCompartilhado drops entries tied
        // to a shared-care evolution, and a false isGarantiaAcesso drops the plain ones. With both
        // false the page is empty.
        if (!filter.isCuidadoCompartilhado) query.where(listaEspera.cuidadoCompartilhadoEvol().isNull)
        if (!filter.isGarantiaAcesso) query.where(listaEspera.cuidadoCompartilhadoEvol().isNotNull)
        // Both bounds are inclusive whole days: an end date D reaches D at LocalTime.MAX, the last
        // nanosecond of D.
        filter.periodo?.startDate?.let { query.where(listaEspera.dataEntrada.goe(it.atStartOfDay())) }
        filter.periodo?.endDate?.let { query.where(listaEspera.dataEntrada.loe(it.atTime(LocalTime.MAX))) }
        query.orderBy(listaEspera.dataEntrada.asc())
        return SpringQueryWrapper.wrap(query).fetchPage(filter.pageParams)
    }
}
