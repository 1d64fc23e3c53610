/*
 * Builds structured exam results for a set of requested exams. One query finds which of them have
 * a specific detail and reads its id. Each detail id is turned into
 * ProcedimentoExameDetalheEspecificoDbEnum, and toDto then reads the values through
 * FindExameDetalheEspecificoByResultadoExameIdQuery, with one lookup per exam for the kinds it
 * handles.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.service

import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.gov.bradebex.esus.user.prontuario.evolucaosoap.objetivo.ProcedimentoExameDetalheEspecificoDbEnum
import br.ufsc.bridge.pec.backend.module.atendimento.exame.command.query.FindExameDetalheEspecificoByResultadoExameIdQuery
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.ResultadoExameEspecificoDto
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The structured results of exams: for each exam with a specific detail, its kind and the values its detail table
 * holds.
 */
@Service
class ResultadoExameEspecificoService(
    private val dao: DAO,
    private val findExameDetalheEspecifico: FindExameDetalheEspecificoByResultadoExameIdQuery,
) {

    /**
     * Runs in a read-only transaction, so the first query and every per-exam lookup of one call
     * share it.
     */
    @Transactional(readOnly = true)
    fun resultadoExameEspecificoByResultadoExameIds(ids: Set<Long>): Map<Long, ResultadoExameEspecificoDto> {
        // An empty set of ids returns at once without querying.
        if (ids.isEmpty()) return emptyMap()
        val exame = QExameRequisitado.exameRequisitado
        // Exams without a detail are filtered out in the query itself, so every remaining row
        // carries a detail id.
        return dao.queryFactory()
            .select(exame.id, exame.procedimentoExameDetalheEspecifico().id)
            .from(exame)
            .where(exame.id.`in`(ids), exame.procedimentoExameDetalheEspecifico().isNotNull)
            .fetch()
            .mapNotNull { tuple ->
                val id = tuple.get(exame.id)!!
                // When getEnumById yields null for a detail id, mapNotNull drops that exam from
                // the result.
                ProcedimentoExameDetalheEspecificoDbEnum.getEnumById(tuple.get(exame.procedimentoExameDetalheEspecifico().id))
                    ?.let { id to toDto(id, it) }
            }
            .toMap()
    }

    /**
     * Only HEMOGLOBINA_GLICADA and PRENATAL fill values; any other kind returns just the id and
     * kind. When the lookup finds no detail row, the values stay null.
     */
    private fun toDto(id: Long, especifico: ProcedimentoExameDetalheEspecificoDbEnum): ResultadoExameEspecificoDto =
        when (especifico) {
            ProcedimentoExameDetalheEspecificoDbEnum.HEMOGLOBINA_GLICADA -> ResultadoExameEspecificoDto(
                id, especifico, valor = findExameDetalheEspecifico.hemoglobinaGlicada(id)?.hemoglobinaGlicada,
            )
            // The prenatal gestational age is taken from the two ultrasound fields, in days and in
            // weeks.
            ProcedimentoExameDetalheEspecificoDbEnum.PRENATAL -> findExameDetalheEspecifico.preNatal(id).let {
                ResultadoExameEspecificoDto(id, especifico, igDias = it?.idadeDiasGestacionalEco, igSemanas = it?.idadeSemanasGestacionalEco)
            }
            else -> ResultadoExameEspecificoDto(id, especifico)
        }
}
