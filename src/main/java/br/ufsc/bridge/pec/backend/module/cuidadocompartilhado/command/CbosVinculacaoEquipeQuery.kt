/*
 * Lists the shared-care CBOs of lotações in the teams linked to a team. EquipesVinculadas supplies
 * the partner team ids, and then a lotação-to-CBO query limited to those teams runs through the
 * shared helper and the text filter.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.ufsc.bridge.pec.backend.module.cbo.model.CompartilhamentoCuidadoCbosValidosEnum
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util.CuidadoCompartilhadoHelper.applyCommomFiltersCuidadoCompartilhado
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import org.springframework.stereotype.Repository

/**
 * The shared-care CBOs of the active lotações of the teams linked to the team (VinculacaoEquipes).
 */
@Repository
class CbosVinculacaoEquipeQuery(private val dao: DAO) {

    fun execute(filtro: String?, equipeId: Long, excludeProfissionaisIds: Set<Long>?, isSolicitanteEmulti: Boolean): List<Cbo> {
        // isSolicitanteEmulti decides the link direction; for example, an eMulti team gets the
        // teams it lists as linked.
        val equipesIds = EquipesVinculadas.ids(dao, equipeId, isSolicitanteEmulti)
        // With no linked team the result is empty and no query is built.
        if (equipesIds.isEmpty()) return emptyList()
        val query = dao.queryFactory().select(cbo).from(lotacao)
            .join(lotacao.cbo(), cbo)
            .where(lotacao.equipe().id.`in`(equipesIds))
            .where(cbo.cbo2002.`in`(CompartilhamentoCuidadoCbosValidosEnum.cbos2002CompartilhamentoCuidadoSet))
            .applyCommomFiltersCuidadoCompartilhado(excludeProfissionaisIds, cbo.nome.asc(), lotacao)
        CbosFiltro.apply(query, filtro)
        return query.distinct().fetch()
    }
}
