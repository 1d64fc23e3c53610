/*
 * Reads care plans, the observation of a professional attendance and the observation's
 * responsible, and hands an observation over to the session's lotação. Responsibility is kept as a
 * list of records per observation, and the record with the highest id is the current responsible.
 * isResponsavel reads that record, and tornarLotacaoAtualResponsavelAtendimentoObservacao adds a
 * newer one. The new record starts with atendeuComoResponsavel false, and
 * NovoResponsavelObservacaoRealizouPrimeiroAtendSave turns it true when that lotação finalizes as
 * responsible.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.observacao.service

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoPlanoCuidado
import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoResponsavel
import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendObservacaoPlanoCuidado.atendObservacaoPlanoCuidado
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao.atendProfissionalObservacao
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendObservacaoResponsavel.atendObservacaoResponsavel
import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The observation attendance (a citizen kept under observation in the unit): its care plans and who is responsible
 * for it.
 */
@Service
class AtendimentoObservacaoService(private val dao: DAO) {

    /** The care plans written in the professional attendance, in the order they were written. */
    fun getPlanosDeCuidado(atendProfId: Long): List<AtendObservacaoPlanoCuidado> =
        dao.queryFactory().selectFrom(atendObservacaoPlanoCuidado)
            .where(atendObservacaoPlanoCuidado.atendProfissionalObservacao().atendimentoProfissionalId.eq(atendProfId))
            .orderBy(atendObservacaoPlanoCuidado.dataDescricao.asc(), atendObservacaoPlanoCuidado.id.asc())
            .fetch()

    /** The observation the professional attendance was made in, or null when it was made outside one. */
    fun getAtendimentoObservacaoByAtendProfId(atendProfId: Long): AtendimentoObservacao? =
        dao.queryFactory().select(atendProfissionalObservacao.atendimentoObservacao()).from(atendProfissionalObservacao)
            .where(atendProfissionalObservacao.atendimentoProfissionalId.eq(atendProfId))
            .fetchFirst()

    /** Whether the lotação is the observation's current responsible (the last one that took it). */
    fun isResponsavel(atendimentoObservacaoId: Long?, lotacaoId: Long): Boolean =
        dao.queryFactory().select(atendObservacaoResponsavel.responsavelId).from(atendObservacaoResponsavel)
            .where(atendObservacaoResponsavel.atendimentoObservacaoId.eq(atendimentoObservacaoId))
            .orderBy(atendObservacaoResponsavel.id.desc())
            .fetchFirst() == lotacaoId

    /** The session's lotação becomes the observation's responsible, and the responsible of its attendance. */
    @Transactional
    fun tornarLotacaoAtualResponsavelAtendimentoObservacao(
        atendimentoId: Long,
        atendimentoObservacaoId: Long,
        principal: UserPrincipal,
    ): AtendObservacaoResponsavel {
        // The lotação comes from the session's access id and is referenced without being loaded.
        val lotacao = dao.getReference(Lotacao::class.java, principal.acesso.id)
        val atendimento = dao.safeFind(Atendimento::class.java, atendimentoId)
        // The previous responsible is copied before it is overwritten. If these two lines were
        // swapped, the new lotação would also be stored as the previous one.
        atendimento.responsavelAnteriorId = atendimento.responsavelId
        atendimento.responsavel = lotacao
        // The attendance change and the new responsible record are written in one transaction, so
        // either both are kept or neither is.
        dao.persist(atendimento)
        return AtendObservacaoResponsavel().also {
            // The observation is linked by id only, so the id must name an existing observation
            // for the write to succeed.
            it.atendimentoObservacao = dao.getReference(AtendimentoObservacao::class.java, atendimentoObservacaoId)
            it.responsavel = lotacao
            // The flag starts false because taking the observation over is not yet attending it.
            // It turns true only when this lotação finalizes an attendance as responsible.
            it.atendeuComoResponsavel = false
            dao.persist(it)
        }
    }
}
