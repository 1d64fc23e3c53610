/*
 * Makes sure a local risk classification exists for an external code. It reuses the row found by
 * code, or otherwise copies code, name, description and color from the input into a new entity and
 * persists it.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.command

import br.ufsc.bridge.pec.backend.module.esusregulacao.model.ClassificacaoRiscoEsusRegulacaoInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.esusregulacao.ClassificacaoRiscoEsusReg
import org.springframework.stereotype.Repository

@Repository
class ClassificacaoRiscoEsusRegSave(
    private val dao: DAO,
    private val classificacaoRiscoEsusRegByCodigoQuery: ClassificacaoRiscoEsusRegByCodigoQuery,
) {
    fun findOrCreate(input: ClassificacaoRiscoEsusRegulacaoInput): ClassificacaoRiscoEsusReg {
        val existente = classificacaoRiscoEsusRegByCodigoQuery.execute(input.codigo)
        // A match is returned as stored: its name, description and color are not refreshed from
        // the input, so later changes on the remote side are not picked up here.
        if (existente != null) {
            return existente
        }
        val nova = ClassificacaoRiscoEsusReg()
        nova.codigoEsusRegulacao = input.codigo
        nova.nome = input.nome
        nova.descricao = input.descricao
        nova.cor = input.cor
        // Two concurrent calls with the same new code can both miss the lookup and each persist a
        // row, and the code query then fails on that duplicate.
        dao.persist(nova)
        return nova
    }
}
