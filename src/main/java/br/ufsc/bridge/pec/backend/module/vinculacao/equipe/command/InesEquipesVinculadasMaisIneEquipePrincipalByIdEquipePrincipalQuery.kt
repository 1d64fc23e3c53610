/*
 * Fetches, for one principal team id, the distinct pairs of that team's INE and the INE of each
 * team linked to it through vinculacaoEquipes.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command

import br.ufsc.bridge.pec.backend.module.vinculacao.equipe.model.IneEquipePrincipalAndIneEquipeVinculadaDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoEquipes.vinculacaoEquipes
import org.springframework.stereotype.Repository

@Repository
class InesEquipesVinculadasMaisIneEquipePrincipalByIdEquipePrincipalQuery(private val dao: DAO) {
    fun execute(equipePrincipalId: Long): List<IneEquipePrincipalAndIneEquipeVinculadaDto> {

        // The team entity needs two aliases because the same table is joined twice, once as the
        // principal team and once as the linked team.
        val equipePrincipal = QEquipe("equipePrincipal")
        val equipeVinculada = QEquipe("equipeVinculada")

        val select = select(IneEquipePrincipalAndIneEquipeVinculadaDto::class) {
            bind(equipePrincipal.ine, IneEquipePrincipalAndIneEquipeVinculadaDto::ineEquipePrincipal)
            bind(equipeVinculada.ine, IneEquipePrincipalAndIneEquipeVinculadaDto::ineEquipeVinculada)
        }

        // Left joins keep a principal team that has no links, giving one row whose linked INE
        // column is null. An unknown id gives an empty list.
        val query = dao
            .queryFactory()
            .selectDistinct(select)
            .from(equipePrincipal)
            .leftJoin(vinculacaoEquipes)
            .on(equipePrincipal.id.eq(vinculacaoEquipes.equipePrincipal().id))
            .leftJoin(equipeVinculada)
            .on(equipeVinculada.id.eq(vinculacaoEquipes.equipeVinculada().id))
            .where(equipePrincipal.id.eq(equipePrincipalId))

        return query.fetch()
    }
}
