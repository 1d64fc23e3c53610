/*
 * Tells whether a principal team has at least one linked team. It selects the constant one and
 * stops at the first link row, so no entity is loaded.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoEquipes.vinculacaoEquipes
import org.springframework.stereotype.Repository

@Repository
class HasEquipesVinculadasQuery(private val dao: DAO) {

    /**
     * Whether any team is linked to the principal team.
     */
    fun execute(equipePrincipalId: Long): Boolean = dao.queryFactory().selectOne().from(vinculacaoEquipes)
        .where(vinculacaoEquipes.equipePrincipal().id.eq(equipePrincipalId))
        .fetchFirst() != null
}
