/*
 * Batch-loads vaccination records for a set of record ids, limited to citizens who are pregnant or
 * in the puerperium on the current date. The loader binds columns from the COVID vaccination view
 * into BuscaAtivaVacinaImunoDto, joins the view to the citizen fact table and then to the
 * pregnancy report, and filters by today's date. The rows come back sorted by application date and
 * are grouped into one list per id.
 */
package br.ufsc.bridge.pec.backend.module.graphql.buscaativa.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.graphql.buscaativa.model.BuscaAtivaVacinaImunoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.buscaativa.q4.QMaterializedViewBuscaAtivaVacinacaoCovid.materializedViewBuscaAtivaVacinacaoCovid as dsl
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoRelatorioOperacionalGestante
import org.springframework.stereotype.Component
import java.time.LocalDate

@Component
class VacinasAplicadasByCidadaoIdCovidGrupoAlvoGestantesEPuerperasLoader(
    private val dao: DAO
) : Loader<Long, List<BuscaAtivaVacinaImunoDto>> {

    /**
     * Keys are matched against the view's id column, and the results are grouped by that same id.
     * A key with no surviving rows gets no entry in the returned map.
     */
    override fun execute(keys: Set<Long>): Map<Long, List<BuscaAtivaVacinaImunoDto>> {

        val selectBuscaAtiva = select<BuscaAtivaVacinaImunoDto> {

            bind(
                dsl.id, BuscaAtivaVacinaImunoDto::id
            )

            bind(
                dsl.dados()
                    .codigoCidadao, BuscaAtivaVacinaImunoDto::cidadaoId
            )

            bind(
                dsl.dados()
                    .nomeImunobiologico, BuscaAtivaVacinaImunoDto::nome
            )

            bind(
                dsl.dados()
                    .siglaDoseImunobiologico, BuscaAtivaVacinaImunoDto::siglaDose
            )

            bind(
                dsl.dataAplicacaoVacina, BuscaAtivaVacinaImunoDto::dataAplicacaoVacina
            )
        }

        // Reading the date once keeps both date windows in the filter consistent with each other.
        val currentDate = LocalDate.now()

        val list = dao.queryFactory()
            .select(selectBuscaAtiva)
            .from(dsl)
            .join(QFatoCidadaoPec.fatoCidadaoPec)
            .on(
                dsl.dados()
                    .codigoCidadao.eq(
                        QFatoCidadaoPec.fatoCidadaoPec.cidadao
                    )
            )
            .join(QFatoRelatorioOperacionalGestante.fatoRelatorioOperacionalGestante)
            .on(
                QFatoCidadaoPec.fatoCidadaoPec.id.eq(
                    QFatoRelatorioOperacionalGestante.fatoRelatorioOperacionalGestante.fatoCidadaoPec().id
                )
            )
            .where(
                dsl.id.`in`(keys)
            )
            .where(
                QFatoRelatorioOperacionalGestante.fatoRelatorioOperacionalGestante
                    .dataInicioGestacao.loe(currentDate)
                    .and(
                        QFatoRelatorioOperacionalGestante.fatoRelatorioOperacionalGestante.dataInicioPuerperio.goe(
                            currentDate
                        )
                    )
                    .or(
                        QFatoRelatorioOperacionalGestante.fatoRelatorioOperacionalGestante
                            .dataInicioPuerperio.loe(currentDate)
                            .and(
                                QFatoRelatorioOperacionalGestante.fatoRelatorioOperacionalGestante.dataFimPuerperio.goe(
                                    currentDate
                                )
                            )
                    )
            )
            .orderBy(
                dsl.dataAplicacaoVacina.asc()
            )
            .fetch()

        return list
            .toSet()
            .groupBy { it.id }
    }
}
