/*
 * Batch-loads the supply types for each dental professional attendance id in the key set. It
 * fetches whole link entities and maps each one to TipoFornecimentoDbEnum in memory by passing the
 * id of its tipoFornecimentoOdonto to getEnumById.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.odonto.loader

import br.gov.bradebex.esus.model.res.enums.TipoFornecimentoDbEnum
import br.gov.bradebex.esus.model.res.odonto.q4.QAtendimentoProfissionalOdontoTipoFornecimento.atendimentoProfissionalOdontoTipoFornecimento as qAtendimentoProfissionalOdontoTipoFornecimento
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class TipoFornecimentoOdontoByAtendProfOdontoLoader(val dao: DAO) :
    Loader<Long, List<TipoFornecimentoDbEnum>> {

    override fun execute(keys: MutableSet<Long>): Map<Long, List<TipoFornecimentoDbEnum>> = dao.queryFactory()
        .selectFrom(qAtendimentoProfissionalOdontoTipoFornecimento)
        .where(qAtendimentoProfissionalOdontoTipoFornecimento.atendimentoProfissionalOdonto().id.`in`(keys))
        .orderBy(qAtendimentoProfissionalOdontoTipoFornecimento.atendimentoProfissionalOdonto().id.asc())
        .fetch()
        .groupBy({ it.atendimentoProfissionalOdonto.id }) { TipoFornecimentoDbEnum.getEnumById(it.tipoFornecimentoOdonto.id) }
}
