/*
 * Reports, for each history record in a batch, whether a medication row exists for its form and
 * citizen. It fetches all candidate rows in one query, then matches them in memory.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.loader.atendimentoindividual

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoindividual.q4.QFatoAtendIndividualMedicamentos
import org.springframework.stereotype.Component

@Component
class HasPrescricaoByFatoAtendIndLoader(
    private val dao: DAO
) : Loader<HistoricoDto, Boolean> {

    override fun execute(keys: Set<HistoricoDto>): MutableMap<HistoricoDto, Boolean> {
        val uuids = keys.map { it.codigoUnicoRegistro }

        val map = mutableMapOf<HistoricoDto, Boolean>()

        // One query covers every key's form UUID, so the number of database round trips stays the
        // same however many keys there are.
        val medicamentos = dao.queryFactory()
            .selectFrom(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos)
            .where(QFatoAtendIndividualMedicamentos.fatoAtendIndividualMedicamentos.nuUuidFicha.`in`(uuids))
            .fetch()

        for (historico in keys) {
            val filtered = medicamentos.any {
                // A row counts only if its UUID matches and its CPF, or its CNS when the CPF is
                // null, equals the record's cpfCnsCidadao.
                it.nuUuidFicha == historico.codigoUnicoRegistro &&
                        (it.nuCpfCidadao ?: it.nuCns) == historico.cpfCnsCidadao
            }

            map[historico] = filtered
        }

        return map
    }
}
