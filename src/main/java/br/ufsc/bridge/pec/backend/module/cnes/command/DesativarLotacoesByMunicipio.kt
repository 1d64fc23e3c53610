/*
 * Deactivates every lotacao in a unidadeSaude of the given municipality that is both imported and
 * has atualizaPerfil set, stamping the current time as its deactivation date.
 */
package br.ufsc.bridge.pec.backend.module.cnes.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude

import java.time.Instant

import org.springframework.stereotype.Component

@Component
class DesativarLotacoesByMunicipio constructor(

    private val dao: DAO

) {

    fun execute(municipioId: Long) {
        val selectUnidadesFromMunicipio = dao.queryFactory().query()
            .select(unidadeSaude.id).from(unidadeSaude)
            .where(unidadeSaude.endereco().municipio().id.eq(municipioId))

        // A lotacao that is not imported or has atualizaPerfil false keeps its state, while
        // matches that are already inactive are still updated and receive a new date.
        dao.queryFactory().update(lotacao)
            .set(lotacao.ativo, false)
            .set(lotacao.dataDesativacao, Instant.now())
            .where(lotacao.unidadeSaude().id.`in`(selectUnidadesFromMunicipio)
                .and(lotacao.importada.isTrue)
                .and(lotacao.atualizaPerfil.isTrue))
            .execute()
    }

}
