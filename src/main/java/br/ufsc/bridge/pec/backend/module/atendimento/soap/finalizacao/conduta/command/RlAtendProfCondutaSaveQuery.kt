/*
 * Persists a new link row between a conduta and a professional attendance, setting both by
 * reference from their ids.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.conduta.command

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.gov.bradebex.esus.model.res.CdsConduta
import br.gov.bradebex.esus.model.res.RlAtendProfConduta
import br.ufsc.bridge.pec.data.DAO

import org.springframework.stereotype.Repository

/**
 * Links one conduta to a professional attendance (a row of rl_atend_prof_conduta).
 */
@Repository
class RlAtendProfCondutaSaveQuery(
    private val dao: DAO,
) {
    /**
     * There is no check for an existing link, so calling twice with the same pair persists two
     * rows.
     */
    fun execute(condutaId: Long, atendimentoProfissionalId: Long) {
        val rlAtendProfConduta = RlAtendProfConduta()
        rlAtendProfConduta.atendimentoProfissional = dao.getReference(AtendimentoProfissional::class.java, atendimentoProfissionalId)
        rlAtendProfConduta.conduta = dao.getReference(CdsConduta::class.java, condutaId)
        dao.persist(rlAtendProfConduta)
    }
}
