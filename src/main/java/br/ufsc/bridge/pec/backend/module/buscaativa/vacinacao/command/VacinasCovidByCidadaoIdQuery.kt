/*
 * Loads Covid vaccine applications from a materialized view for a set of view ids, sorted by
 * application date and grouped by id. For the pregnant and postpartum group, the same query object
 * is extended in place with joins to the citizen and pregnancy fact tables and a date filter, so
 * only citizens who are pregnant or in puerperium today remain.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command

import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.buscaativa.q4.QMaterializedViewBuscaAtivaVacinacaoCovid.materializedViewBuscaAtivaVacinacaoCovid as dtoEntity
import br.ufsc.bridge.pec.model.enums.GrupoAlvoBuscaAtivaVacinacaoEnum
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec.fatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoRelatorioOperacionalGestante.fatoRelatorioOperacionalGestante
import org.springframework.stereotype.Repository
import java.time.LocalDate

@Repository
class VacinasCovidByCidadaoIdQuery(private val dao: DAO) {

    fun execute(keys: Set<Long>, grupoAlvo: GrupoAlvoBuscaAtivaVacinacaoEnum? = null): Map<Long, List<BuscaAtivaVacinaImunoDto>> {
        val selectBuscaAtiva = select(BuscaAtivaVacinaImunoDto::class) {
            bind(dtoEntity.id, BuscaAtivaVacinaImunoDto::id)
            bind(dtoEntity.dados().codigoCidadao, BuscaAtivaVacinaImunoDto::cidadaoId)
            bind(dtoEntity.dados().nomeImunobiologico, BuscaAtivaVacinaImunoDto::nome)
            bind(dtoEntity.dados().siglaDoseImunobiologico, BuscaAtivaVacinaImunoDto::siglaDose)
            bind(dtoEntity.dataAplicacaoVacina, BuscaAtivaVacinaImunoDto::dataAplicacaoVacina)
        }

        // The date is read once so that every bound in the filter compares against the same day.
        val dataAtual = LocalDate.now()

        val query = dao.queryFactory()
            .select(selectBuscaAtiva)
            .from(dtoEntity)
            .where(dtoEntity.id.`in`(keys))
            .orderBy(dtoEntity.dataAplicacaoVacina.asc())

        // Null or any other group adds no filter beyond the id set.
        if (grupoAlvo == GrupoAlvoBuscaAtivaVacinacaoEnum.GESTANTES_E_PUERPERAS) {
            query
                .join(fatoCidadaoPec)
                .on(fatoCidadaoPec.cidadao.eq(dtoEntity.dados().codigoCidadao))
                .join(fatoRelatorioOperacionalGestante)
                .on(fatoCidadaoPec.id.eq(fatoRelatorioOperacionalGestante.fatoCidadaoPec().id))
                .where(fatoRelatorioOperacionalGestante.dataInicioGestacao.loe(dataAtual)
                    .and(fatoRelatorioOperacionalGestante.dataInicioPuerperio.goe(dataAtual))
                    .or(fatoRelatorioOperacionalGestante.dataInicioPuerperio.loe(dataAtual)
                        .and(fatoRelatorioOperacionalGestante.dataFimPuerperio.goe(dataAtual))))
        }

        // The joins can produce one row per matching pregnancy record; toSet collapses the ones
        // that are equal under the DTO's equals.
        return query.fetch()
            .toSet()
            .groupBy { it.id }
    }
}
