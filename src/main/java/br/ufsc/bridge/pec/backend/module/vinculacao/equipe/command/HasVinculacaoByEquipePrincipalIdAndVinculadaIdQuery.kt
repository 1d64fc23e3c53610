package br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoEquipes.vinculacaoEquipes
import org.springframework.stereotype.Repository

@Repository
class HasVinculacaoByEquipePrincipalIdAndVinculadaIdQuery(private val dao: DAO) {

    /**
     * Whether the team equipeVinculadaId is linked to the principal team.
     */
    fun execute(equipePrincipalId: Long, equipeVinculadaId: Long): Boolean = dao.queryFactory().selectOne()
        .from(vinculacaoEquipes)
        .where(
            vinculacaoEquipes.equipePrincipal().id.eq(equipePrincipalId),
            vinculacaoEquipes.equipeVinculada().id.eq(equipeVinculadaId),
        )
        .fetchFirst() != null
}
