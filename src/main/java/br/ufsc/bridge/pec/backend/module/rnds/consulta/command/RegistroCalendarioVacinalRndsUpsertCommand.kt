/*
 * Inserts or updates calendar records keyed by the external registroRnds id. The batch is first
 * reduced to one DTO per id, keeping the highest carga. Matching rows are then loaded in IN
 * queries of at most 1000 ids. Each DTO's fields are copied onto its loaded entity or onto a new
 * one, and only new entities are passed to persist.
 */
package br.ufsc.bridge.pec.backend.module.rnds.consulta.command

import br.ufsc.bridge.pec.backend.module.rnds.consulta.model.RegistroCalendarioVacinalRndsDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.rnds.RegistroCalendarioVacinalRnds
import br.ufsc.bridge.pec.model.rnds.q4.QRegistroCalendarioVacinalRnds
import org.springframework.stereotype.Repository
import java.time.Instant
import java.time.ZoneOffset

@Repository
class RegistroCalendarioVacinalRndsUpsertCommand(private val dao: DAO) {

    companion object {
        /**
         * Limite prático de itens para a cláusula IN em Oracle.
         */
        private const val ORACLE_IN_LIMIT = 1000
    }

    fun execute(registros: List<RegistroCalendarioVacinalRndsDto>) {
        // Empty input returns before any query runs.
        if (registros.isEmpty()) {
            return
        }

        // Se houver itens duplicados no batch para um mesmo id externo, mantem a versão mais recente na carga.
        val registrosUnicos = registros
            .groupBy { it.id }
            .map { (_, duplicados) -> duplicados.maxBy { it.carga } }

        // The ids are distinct after grouping; 2500 ids, for example, produce three queries of
        // 1000, 1000 and 500.
        val ids = registrosUnicos.map { it.id }
        val existentes = ids
            .chunked(ORACLE_IN_LIMIT)
            .flatMap { chunk ->
                dao.queryFactory()
                    .selectFrom(QRegistroCalendarioVacinalRnds.registroCalendarioVacinalRnds)
                    .where(QRegistroCalendarioVacinalRnds.registroCalendarioVacinalRnds.registroRnds.`in`(chunk))
                    .fetch()
            }
            .associateBy { it.registroRnds }

        // One timestamp is taken per call, so every record in a batch gets the same
        // dataRecebimento.
        val agora = Instant.now()
        registrosUnicos.forEach { dto ->
            val entidade = existentes[dto.id] ?: RegistroCalendarioVacinalRnds().also {
                it.registroRnds = dto.id
            }

            entidade.carga = dto.carga
            // The local date-time is read as UTC.
            entidade.atualizadoEm = dto.atualizadoEm.toInstant(ZoneOffset.UTC)
            entidade.calendarioAtrasado = dto.calendarioAtrasado
            entidade.dataRecebimento = agora

            // A null id marks an entity created above. Loaded entities are changed in place
            // without a persist call.
            if (entidade.id == null) {
                dao.persist(entidade)
            }
        }
    }

}
