/*
 * Fetches the qMedicao rows of a set of citizens and returns them as MedicoesCidadaoConsolidadoDto
 * lists keyed by citizen id. One query joins each citizen's qProntuario to the prontuarios grouped
 * under it, then to qAtendimento, qAtendimentoProfissional and qMedicao. It can narrow the rows by
 * CID-10/CIAP codes and a lower date bound. Every row is mapped through a projection built once
 * per instance.
 */
package br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento.atendimento as qAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional as qAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QMedicao.medicao as qMedicao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario as qProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentoProfissionalByProblemaCidCiapFilter
import br.ufsc.bridge.pec.backend.module.cidadaoconsolidado.model.MedicoesCidadaoConsolidadoDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import com.querydsl.core.types.dsl.CaseBuilder
import org.springframework.stereotype.Repository
import java.time.LocalDate
import java.util.Date

@Repository
class MedicoesByCidadaosIdsQuery(private val dao: DAO) {

    /**
     * Each CaseBuilder turns a null check into a Boolean computed in SQL, so the dto receives a
     * flag rather than the measured value.
     */
    private val casePesoAltura = CaseBuilder()
        .`when`(qMedicao.valorPeso.isNotNull.and(qMedicao.valorAltura.isNotNull))
        .then(true as Boolean?)
        .otherwise(false as Boolean?)

    private val casePressaoArterial = CaseBuilder()
        .`when`(qMedicao.valorPressaoArterial.isNotNull)
        .then(true as Boolean?)
        .otherwise(false as Boolean?)

    private val caseAlturaUterina = CaseBuilder()
        .`when`(qMedicao.valorAlturaUterina.isNotNull)
        .then(true as Boolean?)
        .otherwise(false as Boolean?)


    /**
     * The projection is built once and shared by every execute call; it binds the three flags and
     * the date to dto properties.
     */
    private val select = SelectBuilder(MedicoesCidadaoConsolidadoDto::class).run {
        bind(casePesoAltura, MedicoesCidadaoConsolidadoDto::hasMedicaoPesoAltura)
        bind(casePressaoArterial, MedicoesCidadaoConsolidadoDto::hasMedicaoPressaoArterial)
        bind(caseAlturaUterina, MedicoesCidadaoConsolidadoDto::hasMedicaoAlturaUterina)
        convert(
            cbind(qMedicao.dataHorario, MedicoesCidadaoConsolidadoDto::dataMedicao)
        ) {
            // The date comes back as a java.util.Date; a LocalDate keeps no time of day.
            DateUtils.asLocalDate(it as Date)
        }
        build()
    }

    fun execute(
        cidadaosIds: Collection<Long>,
        realizadosApos: LocalDate? = null,
        cid10s: Set<String> = emptySet(),
        ciaps: Set<String> = emptySet()
    ): Map<Long, List<MedicoesCidadaoConsolidadoDto>> {

        // A second alias is required because the query joins the prontuario table to itself,
        // matching rows whose coProntuarioGrupo points at the citizen's own prontuario.
        val qProntuarioGrupo = QProntuario("qProntuarioGrupo")

        val query = dao.queryFactory().select(
            qProntuario.cidadao().id,
            qMedicao.id,
            select
        )
        .from(qProntuario)
        .innerJoin(qProntuarioGrupo)
            .on(qProntuarioGrupo.coProntuarioGrupo.eq(qProntuario.id))
        .innerJoin(qAtendimento)
            .on(qAtendimento.prontuario().id.eq(qProntuarioGrupo.id))
        .innerJoin(qAtendimentoProfissional)
            .on(qAtendimentoProfissional.atendimento().id.eq(qAtendimento.id))
        .innerJoin(qMedicao)
            .on(qMedicao.atendimentoProfissional().id.eq(qAtendimentoProfissional.id))

        AtendimentoProfissionalByProblemaCidCiapFilter.apply(query, cid10s, ciaps)

        query.where(qProntuario.cidadao().id.`in`(cidadaosIds))

        // With no date given, no lower bound is applied.
        realizadosApos.notNull {
            query.where(qMedicao.dataHorario.goe(DateUtils.asDate(it)))
        }

        // qMedicao.id is in the select, so distinct removes join duplicates but keeps distinct
        // measurements with equal dto values apart. groupBy keeps the fetch order inside each
        // list, and citizens with no matching row are absent from the map.
        return query.distinct()
        .fetch()
        .groupBy(
            { it[qProntuario.cidadao().id]!!.toLong() },
            { it[select]!! }
        )
    }

}
