/*
 * Starts an observation from a professional attendance, links that attendance to it through
 * AtendimentoProfissionalObservacaoSave, and records the attendance's lotação as its first
 * responsible.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.observacao.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.observacao.AtendObservacaoResponsavel
import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

/**
 * Opens the observation of an attendance whose first professional attendance puts the citizen in
 * observation: the observation starts with that attendance, which is linked to it, and its
 * lotação becomes the responsible that has already attended. A late record cannot keep the
 * citizen waiting, so its observation is opened already finished.
 */
@Repository
class AtendimentoObservacaoSave(
    private val dao: DAO,
    private val atendimentoProfissionalObservacaoSave: AtendimentoProfissionalObservacaoSave,
) {
    fun execute(atendimentoProfissionalId: Long, isRegistroTardio: Boolean): AtendimentoObservacao {
        val atendimentoProfissional = dao.safeFind(AtendimentoProfissional::class.java, atendimentoProfissionalId)
        // The observation is persisted before the link and the responsible record so that both of
        // them can refer to it.
        val atendimentoObservacao = AtendimentoObservacao().also {
            it.atendimentoProfissionalIniciador = atendimentoProfissional
            // When isRegistroTardio is true, the same attendance is both initiator and finalizer,
            // and the observation is finished at once. When it is false, the observation stays
            // open with no finalizer.
            it.isFinalizado = isRegistroTardio
            if (isRegistroTardio) it.atendimentoProfissionalFinalizador = atendimentoProfissional
            dao.persist(it)
        }
        atendimentoProfissionalObservacaoSave.execute(atendimentoProfissional, atendimentoObservacao)
        // atendeuComoResponsavel starts true here because the opening lotação has already
        // attended. A lotação that takes over later through AtendimentoObservacaoService starts at
        // false instead.
        AtendObservacaoResponsavel().also {
            it.atendimentoObservacao = atendimentoObservacao
            it.responsavel = atendimentoProfissional.lotacao
            it.atendeuComoResponsavel = true
            dao.persist(it)
        }
        return atendimentoObservacao
    }
}
