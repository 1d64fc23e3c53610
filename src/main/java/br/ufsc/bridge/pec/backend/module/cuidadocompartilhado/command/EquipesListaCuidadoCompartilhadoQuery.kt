/*
 * Lists the teams offered as filter options for a unit's shared-care list. Each shared care of the
 * unit joins to up to two teams, its requesting team and its current executing team, and the
 * optional name filter narrows the result.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado.cuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadoCompartilhadoListaFiltro.lotacaoSolicitante
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.EquipesListaCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe.equipe
import org.springframework.stereotype.Repository

/**
 * The requesting and executing teams of the shared cares of the unit (on either side), by name.
 */
@Repository
class EquipesListaCuidadoCompartilhadoQuery(private val dao: DAO) {

    fun execute(input: EquipesListaCuidadoCompartilhadoQueryInput, unidadeSaudeId: Long): Set<Equipe> {
        // The unit condition uses the requester's lotação unit or the current executing unit. With
        // unit 1, a care requested from unit 1 by team A and executed in unit 2 by team B lists
        // both A and B.
        val query = dao.queryFactory().select(equipe).from(cuidadoCompartilhado)
            .join(lotacaoSolicitante).on(cuidadoCompartilhado.lotacaoSolicitante().id.eq(lotacaoSolicitante.id))
            .join(equipe).on(
                equipe.id.eq(cuidadoCompartilhado.equipeSolicitante().id)
                    .or(equipe.id.eq(cuidadoCompartilhado.equipeExecutanteAtual().id)),
            )
            .where(
                lotacaoSolicitante.unidadeSaude().id.eq(unidadeSaudeId)
                    .or(cuidadoCompartilhado.unidadeSaudeExecutanteAtual().id.eq(unidadeSaudeId)),
            )
            .orderBy(equipe.nome.asc())
        isNotBlank(input.query) { query.where(equipe.nomeFiltro.likeRemoveDiacritics(it)) }
        // distinct drops teams found in several cares, and the LinkedHashSet keeps the name order.
        return query.distinct().fetch().toCollection(LinkedHashSet())
    }
}
