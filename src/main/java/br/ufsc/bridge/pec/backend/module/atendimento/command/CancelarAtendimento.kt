/*
 * Undoes the start of a professional attendance within the current persistence context. It marks
 * the current professional attendance cancelled and bulk-deletes its draft. It then picks the
 * newest earlier professional attendance that isn't cancelled and points the attendance back at
 * it, at its previous responsible and at a waiting status. The flush writes the entity changes
 * before the attendance is returned.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.command

import br.gov.bradebex.esus.enums.StatusAtendimentoDbEnum
import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.StatusAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QRascunhoAtendimentoProfissional
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.papel.AtorPapel

import java.time.Instant

import org.springframework.stereotype.Repository

/**
 * Cancels the professional attendance in progress: the attendance goes back to the status it had
 * before it was started (waiting, or waiting in observation) and to its previous responsible, its
 * current professional attendance is marked cancelled and loses its draft.
 */
@Repository
class CancelarAtendimento(
    private val dao: DAO,
) {
    fun execute(atendimentoId: Long): Atendimento {
        val atendimento = dao.safeFind(Atendimento::class.java, atendimentoId)
        val atendimentoProfissional: AtendimentoProfissional? = atendimento.atendimentoProfissional
        // When there is no current professional attendance, only the attendance's own fields are
        // reverted.
        atendimentoProfissional?.let {
            it.stCancelado = true
            dao.queryFactory().delete(QRascunhoAtendimentoProfissional.rascunhoAtendimentoProfissional)
                .where(QRascunhoAtendimentoProfissional.rascunhoAtendimentoProfissional.atendimentoProfissional().id.eq(it.id))
                .execute()
        }
        // Takes the newest by id of the same attendance, skipping the current one (compared
        // against -1 when there is none) and treating a null cancelled flag as not cancelled. It
        // is null when none is left, and that clears the link.
        val anterior = dao.queryFactory().selectFrom(QAtendimentoProfissional.atendimentoProfissional)
            .where(QAtendimentoProfissional.atendimentoProfissional.atendimento().id.eq(atendimentoId))
            .where(QAtendimentoProfissional.atendimentoProfissional.id.ne(atendimentoProfissional?.id ?: -1L))
            .where(QAtendimentoProfissional.atendimentoProfissional.stCancelado.isFalse.or(QAtendimentoProfissional.atendimentoProfissional.stCancelado.isNull))
            .orderBy(QAtendimentoProfissional.atendimentoProfissional.id.desc())
            .fetchFirst()
        // Only an attendance in observation returns to waiting for observation; every other status
        // returns to waiting for attendance.
        val statusAnterior =
            if (atendimento.statusAtendimentoId == StatusAtendimentoDbEnum.EM_OBSERVACAO.id) StatusAtendimentoDbEnum.AGUARDANDO_OBSERVACAO
            else StatusAtendimentoDbEnum.AGUARDANDO_ATENDIMENTO
        atendimento.atendimentoProfissional = anterior
        // With no previous responsible recorded, the current responsible is kept.
        atendimento.responsavelAnteriorId?.let { atendimento.responsavel = dao.getReference(AtorPapel::class.java, it) }
        atendimento.statusAtendimento = dao.getReference(StatusAtendimento::class.java, statusAnterior.id)
        atendimento.ultimaAlteracaoStatusEm = Instant.now()
        dao.flush()
        return atendimento
    }
}
