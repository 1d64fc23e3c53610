/*
 * For one municipality, marks inactive every lotacao and estagio tied to an inactive team,
 * matching teams through their unidadeSaude address municipality. The lotacao update also records
 * a deactivation time from the injected clock. Both updates reuse the same subquery of team ids.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe.equipe
import br.ufsc.bridge.pec.model.estagio.q4.QEstagio.estagio
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude

import java.time.Clock
import java.time.Instant

import org.springframework.stereotype.Component

@Component
class DesativarAtoresPapeisDeEquipesInativasByMunicipio constructor(

    private val dao: DAO,

    private val clock: Clock

) {

    fun execute(municipioId: Long) {
        val selectEquipesDesativadasFromMunicipio = dao.queryFactory().query()
            .select(equipe.id).from(equipe)
            .join(equipe.unidadeSaude(), unidadeSaude)
            .where(unidadeSaude.endereco().municipio().id.eq(municipioId)
                .and(equipe.ativo.isFalse))

        // No ativo filter is applied, so lotacao rows that are already inactive also match and
        // receive a new dataDesativacao.
        dao.queryFactory().update(lotacao)
            .set(lotacao.ativo, false)
            .set(lotacao.dataDesativacao, Instant.now(clock))
            .where(lotacao.equipe().id.`in`(selectEquipesDesativadasFromMunicipio)).execute()

        // Unlike the lotacao update, this one sets no deactivation date.
        dao.queryFactory().update(estagio)
            .set(estagio.ativo, false)
            .where(estagio.equipe().id.`in`(selectEquipesDesativadasFromMunicipio)).execute()
    }

}
