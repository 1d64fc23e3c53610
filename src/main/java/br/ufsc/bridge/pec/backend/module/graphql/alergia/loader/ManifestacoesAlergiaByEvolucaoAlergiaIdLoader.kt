/*
 * Fetches the allergy manifestations for each allergy evolution id in the batch in one query,
 * inner-joining evolutions to their manifestations and grouping the rows into a list per evolution
 * id; getEmptyValue supplies a new empty list.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.loader

import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.alergia.ManifestacaoAlergia
import br.ufsc.bridge.pec.model.alergia.q4.QManifestacaoAlergia
import org.springframework.stereotype.Component
import java.util.function.Supplier

@Component
class ManifestacoesAlergiaByEvolucaoAlergiaIdLoader(private val dao: DAO) :
    Loader<Long, List<ManifestacaoAlergia>> {

    override fun execute(keys: Set<Long>): Map<Long, List<ManifestacaoAlergia>> {
        return dao.queryFactory().select(
            QAlergiaEvolucao.alergiaEvolucao.id, QManifestacaoAlergia.manifestacaoAlergia
        ).from(QAlergiaEvolucao.alergiaEvolucao)
            .innerJoin(QAlergiaEvolucao.alergiaEvolucao.manifestacoes, QManifestacaoAlergia.manifestacaoAlergia)
            .where(QAlergiaEvolucao.alergiaEvolucao.id.`in`(keys))
            .fetch()
            .groupBy { it.get(QAlergiaEvolucao.alergiaEvolucao.id) }
            .mapValues { entry -> entry.value.mapNotNull { it.get(QManifestacaoAlergia.manifestacaoAlergia) } }
    }

    override fun getEmptyValue(): Supplier<List<ManifestacaoAlergia>> {
        return Supplier { listOf() }
    }
}
