/*
 * Pages the teams linked to a principal team. It joins the link table to the linked team under its
 * own alias and narrows by the principal id and an optional text filter. It then hands the query
 * to SpringQueryWrapper, which applies sorting and the page parameters.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command

import br.ufsc.bridge.pec.backend.module.equipe.model.EquipesQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoEquipes.vinculacaoEquipes
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class EquipesVinculadasByIdEquipePrincipalPagingQuery(private val dao: DAO) {

    /**
     * The teams linked to the principal team, by name; the query matches their name (without accents) or INE.
     */
    fun execute(filtro: EquipesQueryInput): Page<Equipe> {
        // The named alias keeps the linked team apart from the principal team, which the same link
        // row also references.
        val equipe = QEquipe("equipeVinculada")
        val query = dao.queryFactory().select(equipe).from(vinculacaoEquipes)
            .join(vinculacaoEquipes.equipeVinculada(), equipe)
            .where(vinculacaoEquipes.equipePrincipal().id.eq(filtro.equipePrincipalId))
        // A null or blank text adds no filter. The name match uses the text as given, while the
        // INE prefix match trims it first, so " 0001" still finds INE 0001.
        filtro.query?.takeIf { it.isNotBlank() }?.let {
            query.where(equipe.nomeFiltro.likeRemoveDiacritics(it).or(equipe.ine.startsWith(it.trim())))
        }
        // The default order is by nomeFiltro, and the sort key nome from the page parameters is
        // mapped to the same column.
        return SpringQueryWrapper.wrap(query.orderBy(equipe.nomeFiltro.asc()))
            .mapSort("nome", equipe.nomeFiltro)
            .fetchPage(filtro.pageParams)
    }
}
