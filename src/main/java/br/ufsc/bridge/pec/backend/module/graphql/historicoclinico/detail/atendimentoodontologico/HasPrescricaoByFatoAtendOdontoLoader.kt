/*
 * Tells, for a batch of history entries, whether each has rows in the dental-care medications fact
 * table. One query fetches every row whose nuUuidFicha is among the keys' codigoUnicoRegistro
 * values, then each key is matched in memory.
 */
package br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.detail.atendimentoodontologico

import br.ufsc.bridge.pec.backend.module.graphql.Loader
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.relatorio.atendimentoodontologico.q4.QFatoAtendOdontoMedicamentos

import org.springframework.stereotype.Component

@Component
class HasPrescricaoByFatoAtendOdontoLoader(
    private val dao: DAO
) : Loader<HistoricoDto, Boolean> {

    override fun execute(keys: Set<HistoricoDto>): Map<HistoricoDto, Boolean> {
        val uuids = keys.map { it.codigoUnicoRegistro }

        val result = mutableMapOf<HistoricoDto, Boolean>()
        val fatoAtendOdontoMedicamentos = dao
            .queryFactory()
            .selectFrom(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos)
            .where(QFatoAtendOdontoMedicamentos.fatoAtendOdontoMedicamentos.nuUuidFicha.`in`(uuids))
            .fetch()

        keys.forEach { historicoDto ->
            val filtered = fatoAtendOdontoMedicamentos.any {
                // A row counts only if its UUID matches and its CPF, or its CNS when the CPF is
                // null, equals cpfCnsCidadao.
                it.nuUuidFicha == historicoDto.codigoUnicoRegistro &&
                        (it.nuCpfCidadao ?: it.nuCns) == historicoDto.cpfCnsCidadao
            }
            // Every key gets an entry, false when no row matched.
            result[historicoDto] = filtered
        }

        return result
    }
}
