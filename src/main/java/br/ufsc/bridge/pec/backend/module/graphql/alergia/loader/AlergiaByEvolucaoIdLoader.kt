/*
 * Batch-resolves allergy-evolution ids to the allergy entity they belong to, in one query per key
 * set through the graphql Loader contract. Evolution and allergy are matched by their shared
 * unique allergy code, and the join chain out to the record keeps the pair in the same patient
 * record.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.loader

import br.gov.bradebex.esus.model.res.Alergia
import br.gov.bradebex.esus.model.res.q4.QAlergia
import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao
import br.gov.bradebex.esus.model.res.q4.QAtendimento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Component

@Component
class AlergiaByEvolucaoIdLoader(
    val dao: DAO,
) : Loader<Long, Alergia> {

    override fun execute(keys: Set<Long>): Map<Long, Alergia> {
        // The record join requires both the attendance's record id and the allergy's record id to
        // equal it, so an allergy under the same code but in another record is excluded.
        val list = dao
            .queryFactory()
            .select(QAlergia.alergia, QAlergiaEvolucao.alergiaEvolucao.id)
            .from(QAlergiaEvolucao.alergiaEvolucao)
            .join(QAlergia.alergia)
            .on(QAlergiaEvolucao.alergiaEvolucao.coUnicoAlergia.eq(QAlergia.alergia.coUnicoAlergia))
            .join(QAlergiaEvolucao.alergiaEvolucao.atendimentoProfissional(), QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimentoProfissional.atendimentoProfissional.atendimento(), QAtendimento.atendimento)
            .innerJoin(QProntuario.prontuario)
            .on(
                QAtendimento.atendimento
                    .prontuario().id
                    .eq(QProntuario.prontuario.id)
                    .and(
                        QAlergia.alergia
                            .prontuario().id
                            .eq(QProntuario.prontuario.id)
                    )
            )
            .where(QAlergiaEvolucao.alergiaEvolucao.id.`in`(keys))
            .fetch()

        // Ids with no matching row are absent from the map; if one id matched several allergies,
        // associateBy keeps the last row fetched.
        return list.associateBy { it[QAlergiaEvolucao.alergiaEvolucao.id] }
            .mapValues { it.value[QAlergia.alergia] }
    }

}
