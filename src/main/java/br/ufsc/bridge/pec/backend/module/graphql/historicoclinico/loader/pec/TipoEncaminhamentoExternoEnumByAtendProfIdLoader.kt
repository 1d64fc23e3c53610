/*
 * Batch-loads the conducts linked to each professional-attendance id and converts them into
 * external referral types.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.pec

import br.gov.bradebex.esus.model.res.q4.QRlAtendProfConduta
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.model.TipoEncaminhamentoExternoEnum
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Component

@Component
class TipoEncaminhamentoExternoEnumByAtendProfIdLoader(private val dao: DAO) : Loader<Long, List<TipoEncaminhamentoExternoEnum>> {
    override fun execute(keys: Set<Long>): Map<Long, List<TipoEncaminhamentoExternoEnum>> {
        // Each conduct id goes through getEnumById, and null results are removed only after
        // grouping. So an id whose conducts all fail to map keeps an entry with an empty list. An
        // id with no conduct rows gets no entry at all.
        return dao.queryFactory()
            .selectFrom(QRlAtendProfConduta.rlAtendProfConduta)
            .where(QRlAtendProfConduta.rlAtendProfConduta.atendimentoProfissional().id.`in`(keys))
            .fetch()
            .groupBy(
                { it.atendimentoProfissional.id },
                { TipoEncaminhamentoExternoEnum.getEnumById(it.conduta.id) },
            )
            .mapValues { it.value.filterNotNull() }
    }
}
