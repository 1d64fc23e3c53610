/*
 * Lists the candidate executing lotações of the requester's own team by adding a team condition to
 * the shared lotação query.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import org.springframework.stereotype.Repository

/**
 * The executantes of the requester's own (eMulti) team.
 */
@Repository
class LotacoesEquipeQuery(private val dao: DAO) {

    fun execute(input: LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput): List<Lotacao> {
        // A requester without a team gets an empty list, and no query is run.
        val equipeId = input.equipeSolicitanteId ?: return emptyList()
        return LotacoesCuidadoCompartilhadoFiltro.query(dao, input)
            .where(lotacao.equipe().id.eq(equipeId))
            .fetch()
    }
}
