/*
 * Batch-loads, per Lotacao id, the tempoDuracaoConsulta of the CfgAtencaoDomiciliar row for the
 * municipality of the Lotacao's UnidadeSaude. It walks from Lotacao to UnidadeSaude to
 * municipality and left-joins the configuration.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.configuracao.q4.QCfgAtencaoDomiciliar
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Component

@Component
class DuracaoAgendamentoADByLotacaoIdLoader(
    val dao: DAO,
) : Loader<Long, Int?> {

    override fun execute(keys: Set<Long>): Map<Long, Int?> {

        val factory = dao.queryFactory()

        // The inner joins drop a Lotacao without a UnidadeSaude or municipality, so its id is
        // missing from the map. The left join maps an id to null when its municipality has no
        // configuration, and with several configuration rows the last one wins.
        return factory.select(QLotacao.lotacao.id, QCfgAtencaoDomiciliar.cfgAtencaoDomiciliar.tempoDuracaoConsulta)
            .from(QLotacao.lotacao)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .join(QUnidadeSaude.unidadeSaude.endereco().municipio(), QLocalidade.localidade)
            .leftJoin(QCfgAtencaoDomiciliar.cfgAtencaoDomiciliar)
            .on(QCfgAtencaoDomiciliar.cfgAtencaoDomiciliar.localidade().id.eq(QLocalidade.localidade.id))
            .where(QLotacao.lotacao.id.`in`(keys))
            .fetch()
            .associateBy(
                { it[QLotacao.lotacao.id]!! },
                { it[QCfgAtencaoDomiciliar.cfgAtencaoDomiciliar.tempoDuracaoConsulta] }
            )
    }

}
