/*
 * Reads the status of the most recent linked-citizens ETL processing record.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.q4.QEtlCidadaosVinculadosProcessamento
import br.ufsc.bridge.pec.model.enums.StatusProcessamentoAcompanhamentoCidadaosVinculadosEnum

import org.springframework.stereotype.Repository

@Repository
class AcompanhamentoCidadaosVinculadosProcessamentoStatusQuery(
    private val dao: DAO
) {

    fun execute(): StatusProcessamentoAcompanhamentoCidadaosVinculadosEnum? {
        val factory = dao.queryFactory()
        // Ordering by id descending makes the highest id the latest record; fetchFirst returns
        // null when the table has no rows, hence the nullable return type.
        return factory.select(QEtlCidadaosVinculadosProcessamento.etlCidadaosVinculadosProcessamento.status)
            .from(QEtlCidadaosVinculadosProcessamento.etlCidadaosVinculadosProcessamento)
            .orderBy(QEtlCidadaosVinculadosProcessamento.etlCidadaosVinculadosProcessamento.id.desc())
            .fetchFirst()
    }

}
