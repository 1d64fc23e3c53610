/*
 * Counts, in a single grouped query, the distinct linked teams for every requested principal-team
 * ine. It serves as the loader behind TodasVinculacoesEquipeDtoResolver. Principal teams with no
 * link rows produce no group, so their keys are absent from the returned map.
 */
package br.ufsc.bridge.pec.backend.module.graphql.vinculacao.equipe.loader

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.vinculacao.q4.QVinculacaoEquipes

import org.springframework.stereotype.Component

@Component
class QuantidadeVinculacoesByEquipeEmultiIdLoader(
    private val dao: DAO,
) : Loader<String, Int> {

    override fun execute(keys: Set<String>): Map<String, Int> = with(dao.queryFactory()) {
        this.select(
            QVinculacaoEquipes.vinculacaoEquipes.equipePrincipal().ine,
            QVinculacaoEquipes.vinculacaoEquipes.equipeVinculada().ine.countDistinct()
        )
            .from(QVinculacaoEquipes.vinculacaoEquipes)
            .where(QVinculacaoEquipes.vinculacaoEquipes.equipePrincipal().ine.`in`(keys))
            .groupBy(QVinculacaoEquipes.vinculacaoEquipes.equipePrincipal().ine)
            .fetch()
            .map {
                // countDistinct comes back as a Long and is narrowed to Int. For example, rows
                // A→B, A→B, A→C give the entry "A" to 2. The !! assumes that both the ine and the
                // count are present.
                it.get(QVinculacaoEquipes.vinculacaoEquipes.equipePrincipal().ine)!! to
                        it.get(QVinculacaoEquipes.vinculacaoEquipes.equipeVinculada().ine.countDistinct())?.toLong()
                            ?.toInt()!!
            }
            .toMap()
    }
}
