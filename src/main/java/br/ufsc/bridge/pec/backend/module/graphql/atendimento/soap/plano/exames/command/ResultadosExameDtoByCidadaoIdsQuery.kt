/*
 * Collects, for a set of citizens, the procedure codes and realization dates found in three
 * sources and returns them grouped by citizen id. execute runs three independent queries:
 * plan-evolution procedures and attendance procedures, both built on a shared base query dated by
 * the professional attendance start, and requested exams dated by their own realization date. Each
 * query joins a prontuario to its group's prontuario and takes the citizen from that group record,
 * so rows are attributed to the group's citizen id. The flat Projection rows are merged, grouped
 * and reduced to ResultadoExameDto sets.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProcedimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QEvolucaoPlanoCiap
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExameDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadosExameDtoQueryFilter
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.projection.chunkedForDbIn
import br.ufsc.bridge.pec.model.procedimento.q4.QProcedimento
import com.querydsl.jpa.impl.JPAQuery
import java.time.LocalDate
import org.springframework.stereotype.Repository

@Repository
class ResultadosExameDtoByCidadaoIdsQuery(
    private val dao: DAO
) {

    fun execute(
        filter: ResultadosExameDtoQueryFilter,
    ): Map<Long, Set<ResultadoExameDto>> {
        val procedimentosPlano = getProcedimentosPlano(filter)
        val procedimentosAtendProced = getProcedimentosAtendProced(filter)
        val exames = getExames(filter)

        // Citizens with no row in any source are absent from the map rather than mapped to an
        // empty set.
        return (procedimentosPlano + procedimentosAtendProced + exames)
            .groupBy {
                it.cidadaoId
            }.mapValues { (_, list) ->
                list.map {
                    // The DTO holds only date and code, so toSet collapses repeats across sources:
                    // code "A1" dated the 3rd from both a plan evolution and an attendance
                    // procedure ends up as a single entry.
                    ResultadoExameDto(
                        dataRealizacao = it.dataRealizacao,
                        codigoProcedimento = it.codigoProcedimento
                    )
                }.toSet()
            }
    }


    /**
     * Adds to the base query the procedures referenced by plan evolutions of each professional
     * attendance; the row date is the attendance start, not a date stored on the procedure.
     */
    private fun getProcedimentosPlano(filter: ResultadosExameDtoQueryFilter): List<Projection> {
        return getProcedimentosQueryBase(filter)
            .join(QEvolucaoPlanoCiap.evolucaoPlanoCiap).on(
                QEvolucaoPlanoCiap.evolucaoPlanoCiap.atendimentoProfissional().id.eq(QAtendimentoProfissional.atendimentoProfissional.id)
            )
            .join(QProcedimento.procedimento).on(
                QProcedimento.procedimento.id.eq(QEvolucaoPlanoCiap.evolucaoPlanoCiap.procedimento().id)
            )
            .fetch()
    }

    /**
     * Same shape as getProcedimentosPlano but reads the attendance's own procedure records;
     * sharing the base query keeps the citizen and date filters identical for both.
     */
    private fun getProcedimentosAtendProced(filter: ResultadosExameDtoQueryFilter): List<Projection> {
        return getProcedimentosQueryBase(filter)
            .join(QAtendimentoProcedimento.atendimentoProcedimento).on(
                QAtendimentoProcedimento.atendimentoProcedimento.atendimentoProfissional().id.eq(
                    QAtendimentoProfissional.atendimentoProfissional.id
                )
            )
            .join(QProcedimento.procedimento).on(
                QProcedimento.procedimento.id.eq(QAtendimentoProcedimento.atendimentoProcedimento.procedimento().id)
            )
            .fetch()
    }

    /**
     * Consulta base usada por getProcedimentosPlano e getProcedimentosAtendProced
     */
    private fun getProcedimentosQueryBase(
        filter: ResultadosExameDtoQueryFilter,
    ): JPAQuery<Projection> {
        // A separate alias is needed because QProntuario.prontuario is already joined as the
        // attendance's prontuario, and the self-join to the group's prontuario must have its own
        // name.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        return dao.queryFactory()
            .select(SelectBuilder(Projection::class).apply {
                bind(prontuarioGrupo.cidadao().id, Projection::cidadaoId)
                // iniciadoEm is reduced to a LocalDate, so two attendances on the same day with
                // the same code produce equal rows and merge in execute.
                convert(
                    cbind(QAtendimentoProfissional.atendimentoProfissional.iniciadoEm, Projection::dataRealizacao)
                ) { date ->
                    DateUtils.asLocalDate(date)
                }
                bind(QProcedimento.procedimento.codigoMS, Projection::codigoProcedimento)
            }.build())
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimento.atendimento)
            .on(QAtendimento.atendimento.id.eq(QAtendimentoProfissional.atendimentoProfissional.atendimento().id))
            .join(QProntuario.prontuario)
            .on(QProntuario.prontuario.id.eq(QAtendimento.atendimento.prontuario().id))
            .join(prontuarioGrupo).on(
                prontuarioGrupo.id.eq(QProntuario.prontuario.prontuarioGrupo().id)
            )
            .apply {
                // With cidadaosId given, rows are limited to those ids via chunkedForDbIn; when
                // isNotEmpty yields null the fallback still requires a group citizen id, matching
                // the non-null cidadaoId in Projection.
                filter.cidadaosId.isNotEmpty {
                    where(prontuarioGrupo.cidadao().id.chunkedForDbIn(it))
                } ?: where(prontuarioGrupo.cidadao().id.isNotNull)
                // The date bound is inclusive (goe) and compared as an Instant against the start
                // timestamp; without realizadoApos only rows lacking a start time are dropped.
                filter.realizadoApos.notNull {
                    where(
                        QAtendimentoProfissional.atendimentoProfissional.iniciadoEm.goe(
                            DateUtils.asInstant(it)
                        )
                    )
                } ?: where(QAtendimentoProfissional.atendimentoProfissional.iniciadoEm.isNotNull)
            }


    }

    /**
     * Reads requested exams straight from the prontuario without going through attendances, and
     * applies the same filters against dataRealizacao, converting realizadoApos with asDate
     * instead of asInstant.
     */
    private fun getExames(filter: ResultadosExameDtoQueryFilter): List<Projection> {
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        return dao.queryFactory()
            .select(SelectBuilder(Projection::class).apply {
                bind(prontuarioGrupo.cidadao().id, Projection::cidadaoId)
                convert(
                    cbind(QExameRequisitado.exameRequisitado.dataRealizacao, Projection::dataRealizacao)
                ) { date ->
                    DateUtils.asLocalDate(date)
                }
                bind(QProcedimento.procedimento.codigoMS, Projection::codigoProcedimento)
            }.build())
            .from(QProntuario.prontuario)
            .join(prontuarioGrupo).on(
                prontuarioGrupo.id.eq(QProntuario.prontuario.prontuarioGrupo().id)
            ).join(QExameRequisitado.exameRequisitado).on(
                QExameRequisitado.exameRequisitado.prontuario().id.eq(QProntuario.prontuario.id)
            )
            .join(QProcedimento.procedimento).on(
                QProcedimento.procedimento.id.eq(QExameRequisitado.exameRequisitado.procedimento().id)
            )
            .apply {
                // Repeats the base query's citizen restriction because this query is built
                // independently of it.
                filter.cidadaosId.isNotEmpty {
                    where(prontuarioGrupo.cidadao().id.chunkedForDbIn(it))
                } ?: where(prontuarioGrupo.cidadao().id.isNotNull)
                filter.realizadoApos.notNull {
                    where(
                        QExameRequisitado.exameRequisitado.dataRealizacao.goe(
                            DateUtils.asDate(it)
                        )
                    )
                } ?: where(QExameRequisitado.exameRequisitado.dataRealizacao.isNotNull)
            }
            .fetch()
    }

    /**
     * Flat row shared by all three queries; cidadaoId serves only as the grouping key in execute
     * and is dropped from the returned DTOs.
     */
    data class Projection(
        val cidadaoId: Long,
        val codigoProcedimento: String,
        val dataRealizacao: LocalDate?,
    )
}
