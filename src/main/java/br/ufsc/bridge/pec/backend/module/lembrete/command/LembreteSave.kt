/*
 * Loads the attendance and the professional's attendance once. Then, for each input, it finds or
 * creates the reminder and appends one evolution carrying the input's text, visibility and active
 * flag. All evolutions of one call share a single timestamp.
 */
package br.ufsc.bridge.pec.backend.module.lembrete.command

import br.gov.bradebex.esus.model.res.Atendimento
import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Lembrete
import br.gov.bradebex.esus.model.res.LembreteEvolucao
import br.ufsc.bridge.pec.backend.module.lembrete.model.LembreteSaveInput
import br.ufsc.bridge.pec.data.DAO

import java.time.Clock
import java.time.Instant

import org.springframework.stereotype.Repository

/**
 * Saves the reminders of an attendance: each input is a new version (evolution) of its reminder,
 * made first when the input has no id. A late record dates its versions at the attendance start.
 */
@Repository
class LembreteSave(
    private val dao: DAO,
    private val clock: Clock,
) {

    fun execute(lembretes: List<LembreteSaveInput>, atendimentoProfissionalId: Long, atendimentoId: Long, isRegistroTardio: Boolean) {
        // An empty list returns before any lookup, so the ids are never read.
        if (lembretes.isEmpty()) return
        val atendimentoProfissional = dao.safeFind(AtendimentoProfissional::class.java, atendimentoProfissionalId)
        val atendimento = dao.safeFind(Atendimento::class.java, atendimentoId)
        // A late record converts the attendance's start to an Instant; otherwise the current time
        // comes from the injected clock.
        val data = if (isRegistroTardio) atendimento.dataHorarioInicio.toInstant() else Instant.now(clock)

        // A new reminder belongs to the attendance's prontuário and to the professional of the
        // lotação, and it is persisted before its evolution points to it. Two inputs, one with an
        // id and one without, give one new reminder and two new evolutions.
        lembretes.forEach { input ->
            val lembrete = input.id?.let { dao.safeFind(Lembrete::class.java, it) }
                ?: Lembrete().also {
                    it.prontuario = atendimento.prontuario
                    it.profissionalCriador = atendimentoProfissional.lotacao.profissional
                    dao.persist(it)
                }
            dao.persist(LembreteEvolucao().also {
                it.lembrete = lembrete
                it.lotacao = atendimentoProfissional.lotacao
                it.atendimentoProfissional = atendimentoProfissional
                it.descricao = input.descricao
                it.visibilidadePublica = input.visibilidadePublica
                it.ativo = input.ativo
                it.dataUltimaAtualizacao = data
            })
        }
    }
}
