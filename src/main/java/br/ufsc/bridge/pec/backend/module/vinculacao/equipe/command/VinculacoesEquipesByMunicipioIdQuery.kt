/*
 * Fetches the team links whose principal team belongs to a health unit whose address lies in the
 * given municipality, using a QueryDSL query built from the injected DAO; the class is a Spring
 * repository bean with no other state.
 */
package br.ufsc.bridge.pec.backend.module.vinculacao.equipe.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import br.ufsc.bridge.pec.model.vinculacao.VinculacaoEquipes
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoEquipes
import org.springframework.stereotype.Repository

@Repository
class VinculacoesEquipesByMunicipioIdQuery(
    private val dao: DAO
) {

    fun execute(municipioId: Long): List<VinculacaoEquipes> {
        // Inner joins drop any link without a matching team or unit, and when nothing matches,
        // fetch returns an empty list.
        return dao.queryFactory()
            .selectFrom(QVinculacaoEquipes.vinculacaoEquipes)
            .join(QEquipe.equipe)
                .on(QEquipe.equipe.id.eq(QVinculacaoEquipes.vinculacaoEquipes.equipePrincipal().id))
            .join(QUnidadeSaude.unidadeSaude)
                .on(QUnidadeSaude.unidadeSaude.id.eq(QEquipe.equipe.unidadeSaude().id))
            .where(QUnidadeSaude.unidadeSaude.endereco().municipio().id.eq(municipioId))
            .fetch()
    }
}
