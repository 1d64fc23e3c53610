/*
 * Walks the list in order. For each input it either loads the guidance by id or creates a new one
 * tied to the attendance, then sets the text and persists it.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.orientacao.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.Orientacao
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.orientacao.model.OrientacaoPlanoInput
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * Saves the guidance given to the citizen in the plan. An input with an id updates the guidance
 * already saved.
 */
@Repository
class OrientacaoSave(
    private val dao: DAO,
) {
    fun execute(orientacoes: List<OrientacaoPlanoInput>, atendimentoProfissionalId: Long, prontuarioId: Long) {
        // An empty list writes nothing.
        orientacoes.forEach { input ->
            val orientacao = input.id?.let { dao.find(Orientacao::class.java, it) } ?: Orientacao().apply {
                atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
            }
            orientacao.descricao = input.descricao
            dao.persist(orientacao)
        }
    }
}
