/*
 * Writes one link row between a professional attendance and an observation. PlanoCuidadoSave and
 * the service's lookups later find this row by the professional attendance id.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.observacao.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.observacao.AtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.observacao.AtendimentoObservacao
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * Links a professional attendance to the observation that its attendance is in.
 */
@Repository
class AtendimentoProfissionalObservacaoSave(
    private val dao: DAO,
) {
    fun execute(
        atendimentoProfissional: AtendimentoProfissional,
        atendimentoObservacao: AtendimentoObservacao,
    ): AtendProfissionalObservacao =
        AtendProfissionalObservacao().also {
            // Each call persists a new row, and nothing here checks whether the attendance is
            // already linked.
            it.atendimentoProfissional = atendimentoProfissional
            it.atendimentoObservacao = atendimentoObservacao
            dao.persist(it)
        }
}
