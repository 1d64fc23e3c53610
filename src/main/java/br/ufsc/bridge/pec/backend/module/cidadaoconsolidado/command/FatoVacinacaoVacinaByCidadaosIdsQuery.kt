/*
 * Runs one warehouse query that returns the applied vaccines of given citizens, restricted to
 * given immunobiologicals, as (citizen id, vaccine row) pairs.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.command

import br.ufsc.bridge.pec.backend.module.vacinacao.model.FatoVacinacaoVacinaByCidadaoIdDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoImunobiologico.dimensaoImunobiologico as qDimensaoImunobiologico
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec.fatoCidadaoPec as qFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacao.fatoVacinacao as qFatoVacinacao
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoVacinacaoVacina.fatoVacinacaoVacina as qFatoVacinacaoVacina
import com.querydsl.core.types.Projections
import org.springframework.stereotype.Repository

/**
 * The processed vaccine applications of the citizens (through their vaccination facts' citizen), of the given
 * immunobiologicals only, the oldest application first.
 */
@Repository
class FatoVacinacaoVacinaByCidadaosIdsQuery(private val dao: DAO) {

    fun execute(cidadaosIds: Set<Long>, imunobiologicosIds: Set<Long>): List<FatoVacinacaoVacinaByCidadaoIdDto> {
        // An empty citizen set gives an empty list and no query.
        if (cidadaosIds.isEmpty()) return emptyList()
        // The vaccine joins its vaccination fact and then the citizen fact to get the citizen id,
        // and joins the immunobiological dimension for the filter. The dimension's identificador
        // is text, so the ids are compared as decimal strings: 33 matches "33". Sorting is on the
        // applied-time dimension id, across all citizens at once.
        return dao.queryFactory()
            .select(Projections.constructor(FatoVacinacaoVacinaByCidadaoIdDto::class.java, qFatoCidadaoPec.cidadaoId, qFatoVacinacaoVacina))
            .from(qFatoVacinacaoVacina)
            .join(qFatoVacinacao).on(qFatoVacinacao.id.eq(qFatoVacinacaoVacina.idFatoVacinacao))
            .join(qFatoCidadaoPec).on(qFatoCidadaoPec.id.eq(qFatoVacinacao.coFatCidadaoPec))
            .join(qDimensaoImunobiologico).on(qDimensaoImunobiologico.id.eq(qFatoVacinacaoVacina.idDimensaoImunobiologico))
            .where(
                qFatoCidadaoPec.cidadaoId.`in`(cidadaosIds),
                qDimensaoImunobiologico.identificador.`in`(imunobiologicosIds.map { it.toString() }),
            )
            .orderBy(qFatoVacinacaoVacina.idDimensaoTempoVacinaAplicada.asc())
            .fetch()
    }
}
