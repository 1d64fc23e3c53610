/*
 * Lists the distinct microarea values of citizens linked to one health unit, optionally narrowed
 * to one team. The execute method builds a Querydsl query over QOdsCidadaosVinculados using the
 * shared microarea expression, filters by the unit CNES, then fetches the results under the
 * default timeout.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.MicroareasFilter
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.QueryTimeoutProperties
import br.ufsc.bridge.pec.data.applyTimeout
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.q4.QOdsCidadaosVinculados
import br.ufsc.bridge.pec.model.equipe.Equipe

import org.springframework.stereotype.Component

@Component
class MicroareasQuery(
    private val dao: DAO,
    private val timeoutProperties: QueryTimeoutProperties,
) {
    fun execute(filter: MicroareasFilter): List<String> {
        // The select uses the same microarea expression as
        // AcompanhamentoCidadaosVinculadosCasesBuilder, so these values match the ones that
        // builder produces elsewhere.
        val microareaExpr = AcompanhamentoCidadaosVinculadosCasesBuilder.microarea()
        return dao.queryFactory()
            .select(microareaExpr)
            .from(QOdsCidadaosVinculados.odsCidadaosVinculados)
            .where(
                QOdsCidadaosVinculados.odsCidadaosVinculados.cnesTbCidadaoVinculacaoEquipe.eq(filter.unidadeResponsavelCnes)
            )
            .apply {
                // When a team id is given, the team is loaded to get its ine, and a second where
                // is ANDed with the CNES condition.
                notNull(filter.equipeResponsavelId) {
                    val ine = dao.safeFind(Equipe::class.java, it)
                        .ine
                    where(
                        QOdsCidadaosVinculados.odsCidadaosVinculados.equipeTbCidadaoVinculacaoEquipe().ine.eq(ine)
                    )
                }
                // The timeout is set before distinct and fetch, so it covers the query run;
                // distinct collapses many citizens sharing one microarea, for example three rows
                // of the same value, into a single entry.
                applyTimeout(timeoutProperties.default)
            }.distinct()
            .fetch()
    }
}
