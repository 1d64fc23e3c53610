/*
 * Maps each allergy-evolution id to the start instant of the professional attendance that recorded
 * it, batching all requested ids into one query.
 */
package br.ufsc.bridge.pec.backend.module.graphql.alergia.loader

import br.gov.bradebex.esus.model.res.q4.QAlergiaEvolucao
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.data.DAO
import java.time.Instant
import org.springframework.stereotype.Component

@Component
class DataAtualizacaoEvolucaoAlergiaByIdLoader(
    private val dao: DAO
) : Loader<Long, Instant> {
    override fun execute(keys: Set<Long>): Map<Long, Instant?> {
        // The inner join drops evolutions with no linked professional attendance, so their ids are
        // missing from the map rather than mapped to null.
        val list = dao.queryFactory().select(QAlergiaEvolucao.alergiaEvolucao.id,
            QAtendimentoProfissional.atendimentoProfissional.iniciadoEm)
            .from(QAlergiaEvolucao.alergiaEvolucao)
            .innerJoin(QAlergiaEvolucao.alergiaEvolucao.atendimentoProfissional(),
                QAtendimentoProfissional.atendimentoProfissional)
            .where(QAlergiaEvolucao.alergiaEvolucao.id.`in`(keys))
            .fetch()

        // Each id keeps the start time of its first fetched row; the safe call covers a null time.
        return list.groupBy { it[QAlergiaEvolucao.alergiaEvolucao.id] }
            .mapValues { it.value.firstOrNull()?.get(QAtendimentoProfissional.atendimentoProfissional.iniciadoEm) }
    }
}
