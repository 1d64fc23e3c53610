/*
 * Loads the referral rows of both the individual and the dental attendance facts for a batch of
 * ficha uuids. Each fact has three reads: all of its rows, only the rows without a prioridade de
 * cuidado, and only the rows with one. The two filtered reads of a fact apply opposite null tests
 * to the same column, so no row is returned by both, and every call is a single query.
 */
package br.ufsc.bridge.pec.backend.dw.service

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.FatoAtendIndividualEncaminhamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualEncaminhamentos.fatoAtendIndividualEncaminhamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.FatoAtendOdontoEncaminhamentos
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendOdontoEncaminhamentos.fatoAtendOdontoEncaminhamentos
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * Reads the encaminhamentos of the DW facts by the uuid of their ficha. A row with a prioridade de
 * cuidado comes from a guia de encaminhamento; the others are encaminhamentos especializados.
 */
@Service
@Transactional(readOnly = true)
class FatoEncaminhamentoService(
    private val dao: DAO
) {

    /**
     * There is no filter on the prioridade de cuidado, so both kinds of referral come back for the
     * given uuids.
     */
    fun getAtendIndividualByUuidFicha(uuids: Set<String>): List<FatoAtendIndividualEncaminhamentos> = dao
        .queryFactory()
        .selectFrom(fatoAtendIndividualEncaminhamentos)
        .where(fatoAtendIndividualEncaminhamentos.nuUuidFicha.`in`(uuids))
        .fetch()

    /**
     * The isNull test on the prioridade dimension's id keeps only the rows that have no
     * prioridade.
     */
    fun getEncEspecializadoAtendIndividualByUuidFicha(uuids: Set<String>): List<FatoAtendIndividualEncaminhamentos> = dao
        .queryFactory()
        .selectFrom(fatoAtendIndividualEncaminhamentos)
        .where(
            fatoAtendIndividualEncaminhamentos.nuUuidFicha.`in`(uuids),
            fatoAtendIndividualEncaminhamentos.dimensaoPrioridadeCuidado().id.isNull
        )
        .fetch()

    /**
     * isNotNull is the exact opposite of the test in
     * getEncEspecializadoAtendIndividualByUuidFicha, so the two results never share a row.
     */
    fun getGuiaEncAtendIndividualByUuidFicha(uuids: Set<String>): List<FatoAtendIndividualEncaminhamentos> = dao
        .queryFactory()
        .selectFrom(fatoAtendIndividualEncaminhamentos)
        .where(
            fatoAtendIndividualEncaminhamentos.nuUuidFicha.`in`(uuids),
            fatoAtendIndividualEncaminhamentos.dimensaoPrioridadeCuidado().id.isNotNull
        )
        .fetch()

    /**
     * Works like getAtendIndividualByUuidFicha but over the dental fact, with no filter on the
     * prioridade de cuidado.
     */
    fun getAtendOdontoByUuidFicha(uuids: Set<String>): List<FatoAtendOdontoEncaminhamentos> = dao
        .queryFactory()
        .selectFrom(fatoAtendOdontoEncaminhamentos)
        .where(fatoAtendOdontoEncaminhamentos.nuUuidFicha.`in`(uuids))
        .fetch()

    /**
     * Keeps the dental rows with no prioridade de cuidado; this is the same test as the
     * individual-attendance counterpart.
     */
    fun getEncEspecializadoAtendOdontoByUuidFicha(uuids: Set<String>): List<FatoAtendOdontoEncaminhamentos> = dao
        .queryFactory()
        .selectFrom(fatoAtendOdontoEncaminhamentos)
        .where(
            fatoAtendOdontoEncaminhamentos.nuUuidFicha.`in`(uuids),
            fatoAtendOdontoEncaminhamentos.dimensaoPrioridadeCuidado().id.isNull
        )
        .fetch()

    /**
     * Keeps the dental rows with a prioridade de cuidado; these never overlap with
     * getEncEspecializadoAtendOdontoByUuidFicha.
     */
    fun getGuiaEncAtendOdontoByUuidFicha(uuids: Set<String>): List<FatoAtendOdontoEncaminhamentos> = dao
        .queryFactory()
        .selectFrom(fatoAtendOdontoEncaminhamentos)
        .where(
            fatoAtendOdontoEncaminhamentos.nuUuidFicha.`in`(uuids),
            fatoAtendOdontoEncaminhamentos.dimensaoPrioridadeCuidado().id.isNotNull
        )
        .fetch()
}
