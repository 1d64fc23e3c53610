/*
 * Gathers, in one query, what validating a vaccination attendance needs. It starts from the
 * professional attendance and walks to its attendance, record and citizen. The result carries the
 * lotação and estágio ids, the professional status id, the attendance's status enum, the start
 * date and the citizen's identifiers, and leaves every decision to the caller.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QStatusAtendimento
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import java.util.Date
import org.springframework.stereotype.Repository

/**
 * What validating a vaccination attendance needs, read in one query from its professional
 * attendance: the owning and intern lotações, both statuses, the attendance date and the citizen.
 */
data class VacinacaoInputValidatorResult(
    val lotacaoId: Long?,
    val estagioId: Long?,
    val statusAtendimentoProfissionalId: Long?,
    val statusAtendimentoDbEnum: StatusAtendimentoDbEnum?,
    val dataAtendimento: Date?,
    val idProntuario: Long,
    val idCidadao: Long,
    val cpfCidadao: String?,
    val cnsCidadao: String?,
    val dataNascimentoCidadao: Date?,
)

/**
 * The result is also null when the attendance lacks a record or the record lacks a citizen,
 * because those joins are inner.
 */
@Repository
class AtendimentoVacinacaoInputValidatorQuery(
    private val dao: DAO
) {

    /**
     * Null when no professional attendance has the id.
     */
    fun execute(atendimentoProfissionalId: Long): VacinacaoInputValidatorResult? {
        val atendProf = QAtendimentoProfissional.atendimentoProfissional
        val atendimento = QAtendimento.atendimento
        val status = QStatusAtendimento.statusAtendimento
        val prontuario = QProntuario.prontuario
        val cidadao = QCidadao.cidadao
        // Only the status is a left join, so statusAtendimentoDbEnum may be null while the row
        // still exists. fetchFirst takes a single row.
        val tuple = dao.queryFactory()
            .select(
                atendProf.lotacaoId, atendProf.estagioId, atendProf.statusAtendProfId, status.statusAtendDbEnum,
                atendimento.dataHorarioInicio, prontuario.id, cidadao.id, cidadao.cpf, cidadao.cns, cidadao.dataNascimento
            )
            .from(atendProf)
            .join(atendProf.atendimento(), atendimento)
            .leftJoin(atendimento.statusAtendimento(), status)
            .join(atendimento.prontuario(), prontuario)
            .join(prontuario.cidadao(), cidadao)
            .where(atendProf.id.eq(atendimentoProfissionalId))
            .fetchFirst() ?: return null
        // The record and citizen ids are asserted non-null because the inner joins guarantee them;
        // the other columns pass through as read.
        return VacinacaoInputValidatorResult(
            lotacaoId = tuple.get(atendProf.lotacaoId),
            estagioId = tuple.get(atendProf.estagioId),
            statusAtendimentoProfissionalId = tuple.get(atendProf.statusAtendProfId),
            statusAtendimentoDbEnum = tuple.get(status.statusAtendDbEnum),
            dataAtendimento = tuple.get(atendimento.dataHorarioInicio),
            idProntuario = tuple.get(prontuario.id)!!,
            idCidadao = tuple.get(cidadao.id)!!,
            cpfCidadao = tuple.get(cidadao.cpf),
            cnsCidadao = tuple.get(cidadao.cns),
            dataNascimentoCidadao = tuple.get(cidadao.dataNascimento),
        )
    }
}
