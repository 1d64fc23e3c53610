/*
 * Batch-loads an appointment duration per Lotacao id in one query. It walks from Lotacao to
 * UnidadeSaude to municipality, then left-joins the municipal agenda configuration and the
 * CboAtendimento row for the Lotacao's CBO in that municipality.
 */
package br.ufsc.bridge.pec.backend.module.graphql.agenda.loader

import br.gov.bradebex.esus.model.res.q4.QCboAtendimento
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.configuracao.q4.QConfiguracaoAgendaMunicipal
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Component

@Component
class DuracaoAgendamentoByLotacaoLoader(val dao: DAO) : Loader<Long, Int?> {

    /**
     * Inner joins on UnidadeSaude and municipality drop a Lotacao lacking either, so its id is
     * absent rather than mapped to null. Matching CboAtendimento on the municipality as well keeps
     * another municipality's duration for the same CBO out.
     */
    override fun execute(keys: Set<Long>): Map<Long, Int?> {

        val factory = dao.queryFactory()

        // Example: no CboAtendimento row and a municipal default of 30 give 30. With neither
        // source the id maps to null, and when a Lotacao has duplicate rows the last one is kept.
        return factory.select(
            QLotacao.lotacao.id,
            QCboAtendimento.cboAtendimento.duracao,
            QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal.duracaoAtendimentoPadrao
        )
            .from(QLotacao.lotacao)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .join(QUnidadeSaude.unidadeSaude.endereco().municipio(), QLocalidade.localidade)
            .leftJoin(QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal)
            .on(QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal.localidade().id.eq(QLocalidade.localidade.id))
            .leftJoin(QLotacao.lotacao.cbo(), QCbo.cbo)
            .leftJoin(QCboAtendimento.cboAtendimento)
            .on(
                QCboAtendimento.cboAtendimento.cbo().id.eq(QCbo.cbo.id)
                    .and(QCboAtendimento.cboAtendimento.municipio().id.eq(QLocalidade.localidade.id))
            )
            .where(QLotacao.lotacao.id.`in`(keys))
            .fetch()
            .associateBy(
                { it[QLotacao.lotacao.id]!! },
                {
                    // The CBO's duration for the municipality, else the municipal default
                    it[QCboAtendimento.cboAtendimento.duracao]
                        ?: it[QConfiguracaoAgendaMunicipal.configuracaoAgendaMunicipal.duracaoAtendimentoPadrao]
                }
            )
    }

}
