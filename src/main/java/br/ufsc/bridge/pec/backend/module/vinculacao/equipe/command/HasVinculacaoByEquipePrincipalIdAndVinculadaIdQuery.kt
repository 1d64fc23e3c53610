/*
 * Checks for a link row with exactly this principal team and this linked team, with the two
 * conditions ANDed. The check is directional: a link from team A to team B does not make the call
 * with B as principal and A as linked return true.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoEquipes.vinculacaoEquipes as qVinculacao

import org.springframework.stereotype.Repository

@Repository
class HasVinculacaoByEquipePrincipalIdAndVinculadaIdQuery(private val dao: DAO) {

    /**
     * True when the second team is linked to the first (its principal team).
     */
    fun execute(equipePrincipalId: Long, equipeVinculadaId: Long): Boolean =
        dao.queryFactory().selectOne()
            .from(qVinculacao)
            .where(qVinculacao.equipePrincipal().id.eq(equipePrincipalId))
            .where(qVinculacao.equipeVinculada().id.eq(equipeVinculadaId))
            .fetchFirst() != null
}
