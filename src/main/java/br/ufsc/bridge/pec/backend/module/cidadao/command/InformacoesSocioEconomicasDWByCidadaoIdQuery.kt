/*
 * Reads food-insecurity answers from the data warehouse. Individual registration facts are joined
 * to the citizen fact for the citizen id and to the time dimension for the registration date. All
 * rows of the given citizens are fetched in date order and folded into a map keyed by citizen id.
 */
package br.ufsc.bridge.pec.backend.module.cidadao.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.cidadao.model.InformacoesSocioEconomicasDWDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.q4.QDimensaoTempo.dimensaoTempo
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCadIndividual.fatoCadIndividual
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec.fatoCidadaoPec
import org.springframework.stereotype.Repository

/**
 * The food-insecurity answers of each citizen's latest individual registration in the data warehouse.
 */
@Repository
class InformacoesSocioEconomicasDWByCidadaoIdQuery(private val dao: DAO) {

    fun execute(cidadaoIds: Set<Long>): Map<Long, InformacoesSocioEconomicasDWDto> {
        // Empty input returns an empty map without querying.
        if (cidadaoIds.isEmpty()) return emptyMap()
        return dao.queryFactory()
            .select(
                fatoCidadaoPec.cidadaoId, dimensaoTempo.dataRegistroAsDate,
                fatoCadIndividual.stAlimentosAcabaramSemDinheiro, fatoCadIndividual.stComeuQueTinhaDinheiroAcabou,
            )
            .from(fatoCadIndividual)
            .join(fatoCidadaoPec).on(fatoCidadaoPec.id.eq(fatoCadIndividual.fatoCidadaoPecId))
            .join(dimensaoTempo).on(dimensaoTempo.id.eq(fatoCadIndividual.idDimensaoTempo))
            .where(fatoCidadaoPec.cidadaoId.`in`(cidadaoIds))
            .orderBy(dimensaoTempo.dataRegistroAsDate.asc())
            .fetch()
            // ordered by date, so the latest registration of each citizen is the one kept
            .associate {
                // associate overwrites earlier pairs, so for two registrations on the same date
                // the row returned last wins. The warehouse flags are numbers: only 1 becomes
                // true, any other value gives false (for example 0), and a null stays null,
                // meaning unanswered.
                it.get(fatoCidadaoPec.cidadaoId)!! to InformacoesSocioEconomicasDWDto(
                    DateUtils.asLocalDate(it.get(dimensaoTempo.dataRegistroAsDate)),
                    it.get(fatoCadIndividual.stAlimentosAcabaramSemDinheiro)?.let { st -> st == 1 },
                    it.get(fatoCadIndividual.stComeuQueTinhaDinheiroAcabou)?.let { st -> st == 1 },
                )
            }
    }
}
