/*
 * Finds active units with active lotações of the given CBO in the teams linked to a team, so an
 * executing establishment can be picked. EquipesVinculadas supplies the linked team ids first. The
 * lotação query then joins each lotação's unit and applies the shared active-lotação,
 * excluded-professional and name-order filters. It can also narrow the result by unit name.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.util.CuidadoCompartilhadoHelper.applyCommomFiltersCuidadoCompartilhado
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import org.springframework.stereotype.Repository

/**
 * The units where the teams linked to the team have active lotações of the CBO.
 */
@Repository
class EstabelecimentosVinculacaoEquipeQuery(private val dao: DAO) {

    fun execute(
        filtro: String?,
        cboCodigo2002: String,
        equipeId: Long,
        excludeProfissionalId: Long,
        isSolicitanteEmulti: Boolean,
    ): List<UnidadeSaude> {
        val equipesIds = EquipesVinculadas.ids(dao, equipeId, isSolicitanteEmulti)
        // With no linked teams it returns at once, so no query runs with an empty in clause.
        if (equipesIds.isEmpty()) return emptyList()
        val query = dao.queryFactory().select(unidadeSaude).from(lotacao)
            .join(lotacao.unidadeSaude(), unidadeSaude)
            .where(lotacao.equipe().id.`in`(equipesIds), lotacao.cbo().cbo2002.eq(cboCodigo2002), unidadeSaude.ativo.isTrue)
            .applyCommomFiltersCuidadoCompartilhado(setOf(excludeProfissionalId), unidadeSaude.nome.asc(), lotacao)
        isNotBlank(filtro) { query.where(unidadeSaude.nomeFiltro.likeRemoveDiacritics(it)) }
        // distinct is needed because a unit comes back once for each matching lotação.
        return query.distinct().fetch()
    }
}
