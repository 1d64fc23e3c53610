/*
 * Reads the requested exams of one record and maps each to a detail DTO.
 */
package br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.command

import br.gov.bradebex.esus.model.res.exame.q4.QExameRequisitado
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.exames.model.DetalhesExameRequisitadoDto
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * The requested exams of a record with their procedure and dates, newest request first.
 */
@Repository
class DetalhesExameRequisitadoDtoByProntuarioIdQuery(private val dao: DAO) {

    /**
     * Each entity becomes a DTO holding the procedure code and name and the three dates as
     * LocalDate.
     */
    fun execute(prontuarioId: Long): List<DetalhesExameRequisitadoDto> {
        val exame = QExameRequisitado.exameRequisitado
        // The inner join drops exams that have no procedure. fetchJoin loads the procedure in the
        // same query, so it can be read in the map below without a further query.
        return dao.queryFactory()
            .selectFrom(exame)
            .join(exame.procedimento()).fetchJoin()
            .where(exame.prontuario().id.eq(prontuarioId))
            .orderBy(exame.dataSolicitacao.desc().nullsLast(), exame.id.desc())
            .fetch()
            .map {
                // Each date is converted only when it is present, so a missing request, completion
                // or result date stays null. Within the ordering, two exams requested on the same
                // day come with the higher id first, and exams with no request date come last.
                DetalhesExameRequisitadoDto(
                    id = it.id,
                    codigoProcedimento = it.procedimento.codigoMS,
                    nomeProcedimento = it.procedimento.nome,
                    dataSolicitacao = it.dataSolicitacao?.let(DateUtils::asLocalDate),
                    dataRealizacao = it.dataRealizacao?.let(DateUtils::asLocalDate),
                    dataResultado = it.dataResultado?.let(DateUtils::asLocalDate),
                    resultado = it.resultado,
                )
            }
    }
}
