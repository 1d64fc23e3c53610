/*
 * Read-only service for the puerperium follow-up. getInformacoesPuerperio finds the start date
 * from problem records and derives the window from it. The exam and visit methods take a start
 * date in their input and filter requested exams and home-visit facts to a window of the same
 * length. That length lives in DIAS_PUERPERIO and is shared by all three methods.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentos.puerperio.service

import br.gov.bradebex.esus.model.res.exame.ExameRequisitado
import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado.exameRequisitado
import br.gov.bradebex.esus.model.res.q4.QProblema.problema
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao.problemaEvolucao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamentos.puerperio.model.InformacoesPuerperioDto
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.model.AcompanhamentosProntuarioInput
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentos.model.AcompanhamentosVisitasDomiciliaresInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.cidadao.Cidadao
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.FatoVisitaDomiciliar
import br.ufsc.bridge.pec.model.relatorio.visitadomiciliar.q4.QFatoVisitaDomiciliar.fatoVisitaDomiciliar
import java.time.LocalDate
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The puerperium follow-up: the 42 days after the start of the puerperium problem, the exams requested in them and
 * the home visits made in them.
 */
@Service
@Transactional(readOnly = true)
class AcompanhamentoPuerperioService(private val dao: DAO) {

    /**
     * The latest puerperium problem of the prontuário's group (the same CIAPs that mark a puérpera).
     */
    fun getInformacoesPuerperio(prontuarioId: Long): InformacoesPuerperioDto {
        // A second Prontuario alias: problems are matched on the record that the given record
        // points to as its group, rather than on the given record itself.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")
        // Only each problem's latest evolution is used, and the newest start date among the listed
        // CIAPs wins. No match returns the DTO with both dates null and the puerperium inactive.
        val inicio = dao.queryFactory()
            .select(problemaEvolucao.dataInicio)
            .from(problema)
            .join(problema.ultimaEvolucao(), problemaEvolucao)
            .join(prontuarioGrupo).on(problema.prontuario().id.eq(prontuarioGrupo.prontuarioGrupo().id))
            .where(prontuarioGrupo.id.eq(prontuarioId), problema.ciap().id.`in`(IDS_CIAPS_PUERPERA), problemaEvolucao.dataInicio.isNotNull)
            .orderBy(problemaEvolucao.dataInicio.desc())
            .fetchFirst()
            ?: return InformacoesPuerperioDto()
        // The end day is the start plus 42 days.
        val fim = inicio.plusDays(DIAS_PUERPERIO)
        // Active while today is on or before the end day, so the end day itself still counts.
        return InformacoesPuerperioDto(inicio, fim, !LocalDate.now().isAfter(fim))
    }

    /**
     * The exams of the prontuário requested from the start of the puerperium to its 42nd day.
     */
    fun getExamesPuerperio(input: AcompanhamentosProntuarioInput): Page<ExameRequisitado> {
        // between is inclusive at both ends. The upper bound is midnight opening the 43rd day
        // after the start, so requests made during day 42 are included, as is one at exactly that
        // midnight.
        val query = dao.queryFactory().selectFrom(exameRequisitado)
            .where(
                exameRequisitado.prontuario().id.eq(input.prontuarioId),
                exameRequisitado.dataSolicitacao.between(
                    DateUtils.asDate(input.dataInicio.atStartOfDay()),
                    DateUtils.asDate(input.dataInicio.plusDays(DIAS_PUERPERIO + 1).atStartOfDay()),
                ),
            )
            .orderBy(exameRequisitado.dataSolicitacao.desc(), exameRequisitado.id.desc())
        // SpringQueryWrapper applies paging and counting from pageParams, keeping newest-first
        // order with id as the tie-break.
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
    }

    /**
     * The citizen's home visits (by CPF or CNS) from the start of the puerperium to its 42nd day, the latest first.
     */
    fun getVisitasDomiciliaresPuerperio(input: AcompanhamentosVisitasDomiciliaresInput): List<FatoVisitaDomiciliar> {
        // Matches the citizen the same way as the prenatal visits: an unknown citizen, or one with
        // no CPF and no CNS, gives an empty list without a fact query.
        val cidadao = dao.find(Cidadao::class.java, input.cidadaoId) ?: return emptyList()
        val porCidadao = listOfNotNull(
            cidadao.cpf?.let { fatoVisitaDomiciliar.cpfCidadao.eq(it) },
            cidadao.cns?.let { fatoVisitaDomiciliar.cnsCidadao.eq(it) },
        ).reduceOrNull { a, b -> a.or(b) } ?: return emptyList()
        // Time ids run from the start to the start plus 42 days, both inclusive, so 43 days of
        // visits are covered, newest first.
        return dao.queryFactory().selectFrom(fatoVisitaDomiciliar)
            .where(
                porCidadao,
                fatoVisitaDomiciliar.dimensaoTempoId.between(
                    DateUtils.parseLocalDateToIdDimTempo(input.dataInicio),
                    DateUtils.parseLocalDateToIdDimTempo(input.dataInicio.plusDays(DIAS_PUERPERIO)),
                ),
            )
            .orderBy(fatoVisitaDomiciliar.dimensaoTempoId.desc(), fatoVisitaDomiciliar.id.desc())
            .fetch()
    }

    /**
     * Constants shared by the methods above; the CIAP list filters problems by their ciap id.
     */
    private companion object {
        /** The CIAPs of the puerperium problem, as PuerperaByProntuarioIdLoader reads them. */
        val IDS_CIAPS_PUERPERA: List<Long> = listOf(642L, 643L, 644L, 645L)
        /**
         * Used as plusDays for the end date and the visit upper bound, and plus one for the exam
         * upper bound.
         */
        const val DIAS_PUERPERIO = 42L
    }
}
