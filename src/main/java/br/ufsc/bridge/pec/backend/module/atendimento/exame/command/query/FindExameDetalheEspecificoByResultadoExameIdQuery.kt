/*
 * Fetches the single detail record of one kind that is linked to a requested exam, with one method
 * per detail entity. Each method builds its own query filtered by the exameRequisitado id it
 * receives and shares nothing with the others but the dao. Because fetchOne is used, a missing row
 * gives null, while more than one row for the same exam makes QueryDSL throw
 * NonUniqueResultException.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query

import br.gov.bradebex.esus.model.res.exame.ExameDetalheClearanceCreatina
import br.gov.bradebex.esus.model.res.exame.ExameDetalheColesterolHDL
import br.gov.bradebex.esus.model.res.exame.ExameDetalheColesterolLDL
import br.gov.bradebex.esus.model.res.exame.ExameDetalheColesterolTotal
import br.gov.bradebex.esus.model.res.exame.ExameDetalheCreatinaSerica
import br.gov.bradebex.esus.model.res.exame.ExameDetalheHemoglobinaGlicada
import br.gov.bradebex.esus.model.res.exame.ExameDetalhePreNatal
import br.gov.bradebex.esus.model.res.exame.ExameDetalhePuericultura
import br.gov.bradebex.esus.model.res.exame.ExameDetalheTriglicerideos
import br.gov.bradebex.esus.model.res.exame.ResultadoExameQualitativo
import br.gov.bradebex.esus.model.res.exame.q4.QExameDetalheClearanceCreatina.exameDetalheClearanceCreatina
import br.gov.bradebex.esus.model.res.exame.q4.QExameDetalheColesterolHDL.exameDetalheColesterolHDL
import br.gov.bradebex.esus.model.res.exame.q4.QExameDetalheColesterolLDL.exameDetalheColesterolLDL
import br.gov.bradebex.esus.model.res.exame.q4.QExameDetalheColesterolTotal.exameDetalheColesterolTotal
import br.gov.bradebex.esus.model.res.exame.q4.QExameDetalheCreatinaSerica.exameDetalheCreatinaSerica
import br.gov.bradebex.esus.model.res.exame.q4.QExameDetalheHemoglobinaGlicada.exameDetalheHemoglobinaGlicada
import br.gov.bradebex.esus.model.res.exame.q4.QExameDetalhePreNatal.exameDetalhePreNatal
import br.gov.bradebex.esus.model.res.exame.q4.QExameDetalhePuericultura.exameDetalhePuericultura
import br.gov.bradebex.esus.model.res.exame.q4.QExameDetalheTriglicerideos.exameDetalheTriglicerideos
import br.gov.bradebex.esus.model.res.exame.q4.QResultadoExameQualitativo.resultadoExameQualitativo
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The class keeps no state of its own, so its methods can be called in any order.
 */
@Repository
class FindExameDetalheEspecificoByResultadoExameIdQuery(private val dao: DAO) {

    /**
     * id is compared with the linked exameRequisitado's id, not with the detail row's own id; for
     * example, passing 42 returns the creatinine clearance detail of exam request 42.
     */
    fun clearanceCreatina(id: Long): ExameDetalheClearanceCreatina? {
        // @formatter:off
        val query = dao.queryFactory()
            .selectFrom(exameDetalheClearanceCreatina)
            .where(exameDetalheClearanceCreatina.exameRequisitado().id.eq(id))
        // @formatter:on

        return query.fetchOne()
    }

    /**
     * HDL cholesterol detail of the exam request, or null if it has none.
     */
    fun colestetolHdl(id: Long): ExameDetalheColesterolHDL? {
        // @formatter:off
        val query = dao.queryFactory()
            .selectFrom(exameDetalheColesterolHDL)
            .where(exameDetalheColesterolHDL.exameRequisitado().id.eq(id))
        // @formatter:on

        return query.fetchOne()
    }

    /**
     * LDL cholesterol detail of the exam request, or null if it has none.
     */
    fun colestetolLdl(id: Long): ExameDetalheColesterolLDL? {
        // @formatter:off
        val query = dao.queryFactory()
            .selectFrom(exameDetalheColesterolLDL)
            .where(exameDetalheColesterolLDL.exameRequisitado().id.eq(id))
        // @formatter:on

        return query.fetchOne()
    }

    /**
     * Total cholesterol detail of the exam request, or null if it has none.
     */
    fun colestetolTotal(id: Long): ExameDetalheColesterolTotal? {
        // @formatter:off
        val query = dao.queryFactory()
            .selectFrom(exameDetalheColesterolTotal)
            .where(exameDetalheColesterolTotal.exameRequisitado().id.eq(id))
        // @formatter:on

        return query.fetchOne()
    }

    /**
     * Serum creatinine detail of the exam request, or null if it has none.
     */
    fun creatinaSerica(id: Long): ExameDetalheCreatinaSerica? {
        // @formatter:off
        val query = dao.queryFactory()
            .selectFrom(exameDetalheCreatinaSerica)
            .where(exameDetalheCreatinaSerica.exameRequisitado().id.eq(id))
        // @formatter:on

        return query.fetchOne()
    }

    /**
     * Glycated hemoglobin detail of the exam request, or null if it has none.
     */
    fun hemoglobinaGlicada(id: Long): ExameDetalheHemoglobinaGlicada? {
        // @formatter:off
        val query = dao.queryFactory()
            .selectFrom(exameDetalheHemoglobinaGlicada)
            .where(exameDetalheHemoglobinaGlicada.exameRequisitado().id.eq(id))
        // @formatter:on

        return query.fetchOne()
    }

    /**
     * Prenatal detail of the exam request, or null if it has none.
     */
    fun preNatal(id: Long): ExameDetalhePreNatal? {
        // @formatter:off
        val query = dao.queryFactory()
            .selectFrom(exameDetalhePreNatal)
            .where(exameDetalhePreNatal.exameRequisitado().id.eq(id))
        // @formatter:on

        return query.fetchOne()
    }

    /**
     * Puericultura detail of the exam request, or null if it has none.
     */
    fun puericultura(id: Long): ExameDetalhePuericultura? {
        // @formatter:off
        val query = dao.queryFactory()
            .selectFrom(exameDetalhePuericultura)
            .where(exameDetalhePuericultura.exameRequisitado().id.eq(id))
        // @formatter:on

        return query.fetchOne()
    }

    /**
     * Triglyceride detail of the exam request, or null if it has none.
     */
    fun triglicerideos(id: Long): ExameDetalheTriglicerideos? {
        // @formatter:off
        val query = dao.queryFactory()
            .selectFrom(exameDetalheTriglicerideos)
            .where(exameDetalheTriglicerideos.exameRequisitado().id.eq(id))
        // @formatter:on

        return query.fetchOne()
    }

    /**
     * Qualitative result linked to the exam request; it is looked up the same way as the detail
     * tables, through its exameRequisitado id.
     */
    fun resultadoQualitativo(id: Long): ResultadoExameQualitativo? {
        // @formatter:off
        val query = dao.queryFactory()
            .selectFrom(resultadoExameQualitativo)
            .where(resultadoExameQualitativo.exameRequisitado().id.eq(id))
        // @formatter:on

        return query.fetchOne()
    }

}
