/*
 * Reads three values for an attendance id in one query: the attendance start, the citizen's birth
 * date and the prontuário id. It follows the attendance to its prontuário and then to the citizen,
 * and fails when no row comes back.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command

import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import java.time.Instant
import java.util.Date
import org.springframework.stereotype.Repository

/**
 * The start of the attendance, the citizen's birth date and the prontuário, which the child-care
 * audit compares the new records with.
 */
data class InfoAtendimentoPuericulturaDto(
    val dataInicioAtendimento: Instant,
    val dataNascimentoCidadao: Date?,
    val prontuarioId: Long,
)

@Repository
class InfoAtendimentoPuericulturaQuery(
    private val dao: DAO
) {

    /**
     * Both joins are inner joins. An attendance without a prontuário or a citizen therefore gives
     * no row and ends in EntityNotFoundException, just as an unknown id does.
     */
    fun execute(atendimentoId: Long): InfoAtendimentoPuericulturaDto {
        val atendimento = QAtendimento.atendimento
        val prontuario = QProntuario.prontuario
        val cidadao = QCidadao.cidadao
        val tuple = dao.queryFactory()
            .select(atendimento.dataHorarioInicio, cidadao.dataNascimento, prontuario.id)
            .from(atendimento)
            .join(atendimento.prontuario(), prontuario)
            .join(prontuario.cidadao(), cidadao)
            .where(atendimento.id.eq(atendimentoId))
            .fetchFirst() ?: throw EntityNotFoundException("Atendimento de id $atendimentoId não encontrado.")
        // The start is converted to an Instant and asserted non-null, and so is the prontuário id.
        // The birth date passes through and may be null.
        return InfoAtendimentoPuericulturaDto(
            dataInicioAtendimento = tuple.get(atendimento.dataHorarioInicio)!!.toInstant(),
            dataNascimentoCidadao = tuple.get(cidadao.dataNascimento),
            prontuarioId = tuple.get(prontuario.id)!!,
        )
    }
}
