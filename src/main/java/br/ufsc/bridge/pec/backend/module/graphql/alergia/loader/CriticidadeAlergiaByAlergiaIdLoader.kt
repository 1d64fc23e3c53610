/*
 * Batch-loads the criticality of each allergy's most recent evolution, keyed by allergy id,
 * reading only the two ids it needs and converting the criticality id to CriticidadeAlergiaEnum.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.loader

import br.gov.bradebex.esus.model.res.q4.QAlergia
import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.enums.CriticidadeAlergiaEnum
import org.springframework.stereotype.Component

@Component
class CriticidadeAlergiaByAlergiaIdLoader(
    private val dao: DAO,
) : Loader<Long, CriticidadeAlergiaEnum> {

    override fun execute(keys: Set<Long>): Map<Long, CriticidadeAlergiaEnum?> {
        // The inner join on ultimaEvolucao leaves out allergies without a last evolution, so those
        // keys never appear in the result.
        val list = dao
            .queryFactory()
            .select(QAlergia.alergia.id, QAlergiaEvolucao.alergiaEvolucao.criticidade().id)
            .from(QAlergia.alergia)
            .innerJoin(QAlergia.alergia.ultimaEvolucao(), QAlergiaEvolucao.alergiaEvolucao)
            .where(QAlergia.alergia.id.`in`(keys))
            .fetch()

        // Grouping by allergy id and taking the first row gives one criticality per key even if
        // the join yields several rows.
        return list.groupBy { it[QAlergia.alergia.id] }
            .mapValues { entry ->
                notNull(entry.value.firstOrNull()) {
                    CriticidadeAlergiaEnum.getEnumById(it[QAlergiaEvolucao.alergiaEvolucao.criticidade().id])
                }
            }
    }

}
