/*
 * Creates and persists a new Mchat linked to the given professional attendance and medical record,
 * and optionally to another Mchat, then returns it.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Prontuario
import br.gov.bradebex.esus.model.res.mchat.Mchat
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class MChatSave(private val dao: DAO) {

    fun execute(
        atendProfId: Long,
        prontuarioId: Long,
        pontuacao: Int,
        mChatRelacionadoId: Long?,
        isMchatRf: Boolean
    ): Mchat {
        val mchat = Mchat()

        mchat.atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java , atendProfId)
        mchat.prontuario = dao.getReference(Prontuario::class.java , prontuarioId)
        mchat.pontuacao = pontuacao
        // A null related id leaves mChatRelacionado null; otherwise only a reference to that Mchat
        // is stored.
        mchat.mChatRelacionado = mChatRelacionadoId?.let { dao.getReference(Mchat::class.java, it) }
        mchat.isMchatRf = isMchatRf

        // The returned object is the same instance passed to persist.
        dao.persist(mchat)

        return mchat
    }

}
