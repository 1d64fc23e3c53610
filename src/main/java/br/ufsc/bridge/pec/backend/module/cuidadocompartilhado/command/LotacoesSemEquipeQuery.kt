/*
 * Lists the candidate executing lotações in the chosen establishment for a requester without a
 * team, by adding a unit condition to the shared lotação query.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import org.springframework.stereotype.Repository

/**
 * The executantes for a requester without a team: the lotações of the chosen establishment.
 */
@Repository
class LotacoesSemEquipeQuery(private val dao: DAO) {

    /**
     * No team condition is added, so lotações of any team, or of none, in that unit qualify.
     */
    fun execute(input: LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput): List<Lotacao> =
        LotacoesCuidadoCompartilhadoFiltro.query(dao, input)
            .where(lotacao.unidadeSaude().id.eq(input.estabelecimentoId))
            .fetch()
}
