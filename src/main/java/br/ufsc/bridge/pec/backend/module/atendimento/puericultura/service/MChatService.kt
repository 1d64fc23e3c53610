package br.ufsc.bridge.pec.backend.module.atendimento.puericultura.service

import br.gov.bradebex.esus.model.res.mchat.Mchat
import br.gov.bradebex.esus.model.res.mchat.q4.QMchat.mchat
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.puericultura.command.prontuariosDoGrupo
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Service

/**
 * The M-CHAT (autism screening of toddlers) records of a prontuário's group: the M-CHAT-R and its follow-up, the
 * M-CHAT-R/F.
 */
@Service
class MChatService(private val dao: DAO) {

    fun getUltimoMChatR(prontuarioId: Long): Mchat? = registros(prontuarioId, false).firstOrNull()

    fun getUltimoMChatRf(prontuarioId: Long): Mchat? = registros(prontuarioId, true).firstOrNull()

    /** Every M-CHAT record, newest attendance first. */
    fun getRegistrosMChat(prontuarioId: Long): List<Mchat> = registros(prontuarioId, null)

    private fun registros(prontuarioId: Long, rf: Boolean?): List<Mchat> {
        val query = dao.queryFactory().selectFrom(mchat).join(mchat.atendimentoProfissional(), atendimentoProfissional)
            .where(mchat.prontuario().id.`in`(prontuariosDoGrupo(prontuarioId)))
            .orderBy(atendimentoProfissional.iniciadoEm.desc(), mchat.id.desc())
        rf?.let { query.where(if (it) mchat.isMchatRf.isTrue else mchat.isMchatRf.isFalse.or(mchat.isMchatRf.isNull)) }
        return query.fetch()
    }
}
