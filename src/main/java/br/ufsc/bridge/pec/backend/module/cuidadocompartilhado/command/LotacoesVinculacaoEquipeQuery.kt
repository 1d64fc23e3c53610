/*
 * Lists candidate executing lotações that are both in the chosen establishment and in a team
 * linked to the requester's team. It combines EquipesVinculadas with the shared lotação query.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import org.springframework.stereotype.Repository

/**
 * The executantes of the teams linked to the requester's team, in the chosen establishment.
 */
@Repository
class LotacoesVinculacaoEquipeQuery(private val dao: DAO) {

    fun execute(input: LotacoesCuidadoCompartilhadoByEstabelecimentoIdQueryInput, isSolicitanteEmulti: Boolean): List<Lotacao> {
        // Two early exits skip the lotação query: when the requester has no team, and when that
        // team has no linked teams.
        val equipeId = input.equipeSolicitanteId ?: return emptyList()
        val equipesIds = EquipesVinculadas.ids(dao, equipeId, isSolicitanteEmulti)
        if (equipesIds.isEmpty()) return emptyList()
        return LotacoesCuidadoCompartilhadoFiltro.query(dao, input)
            .where(lotacao.equipe().id.`in`(equipesIds), lotacao.unidadeSaude().id.eq(input.estabelecimentoId))
            .fetch()
    }
}
