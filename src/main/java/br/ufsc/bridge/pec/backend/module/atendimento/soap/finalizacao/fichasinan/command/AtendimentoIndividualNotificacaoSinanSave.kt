/*
 * Persists one SinanNotificacaoEvolucao per notification id, linking the notification to the
 * professional attendance.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.fichasinan.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.SinanNotificacao
import br.gov.bradebex.esus.model.res.SinanNotificacaoEvolucao
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * Records the suspected-case notification forms (SINAN) chosen in the finalization of an
 * individual attendance, one evolution row per form.
 */
@Repository
class AtendimentoIndividualNotificacaoSinanSave(
    private val dao: DAO,
) {
    /**
     * Only the attendance id and each notification id are stored on the rows. An empty list
     * persists nothing, and a repeated id gives a repeated row.
     */
    fun execute(fichasNotificacaoCasoSuspeito: List<Long>, prontuarioId: Long, atendimentoProfissionalId: Long) {
        fichasNotificacaoCasoSuspeito.forEach { notificacaoId ->
            val evolucao = SinanNotificacaoEvolucao()
            evolucao.atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
            evolucao.notificacao = dao.getReference(SinanNotificacao::class.java, notificacaoId)
            dao.persist(evolucao)
        }
    }
}
