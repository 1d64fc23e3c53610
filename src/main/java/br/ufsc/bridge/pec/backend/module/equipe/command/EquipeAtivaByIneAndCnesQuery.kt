/*
 * One Querydsl lookup of a team by INE and the CNES of its unit, limited to active teams.
 */
package br.ufsc.bridge.pec.backend.module.equipe.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.equipe.Equipe
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe.equipe
import org.springframework.stereotype.Repository

/**
 * The active team of this INE in the unit of this CNES.
 */
@Repository
class EquipeAtivaByIneAndCnesQuery(private val dao: DAO) {

    /**
     * The three conditions are ANDed, and fetchFirst gives the first match or null, so an inactive
     * team with the same codes is never returned.
     */
    fun execute(ine: String, cnes: String): Equipe? =
        dao.queryFactory().selectFrom(equipe)
            .where(equipe.ine.eq(ine), equipe.unidadeSaude().cnes.eq(cnes), equipe.ativo.isTrue)
            .fetchFirst()
}
