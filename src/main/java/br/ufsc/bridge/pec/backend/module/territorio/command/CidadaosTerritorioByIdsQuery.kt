/*
 * Loads territory DTOs for a batch of citizen ids in one SQL query, joining each citizen to its
 * birth locality and aldeado record.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.graphql.territorio.model.CidadaoTerritorioDto
import br.ufsc.bridge.pec.backend.module.territorio.util.selectCidadaoTerritorio
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.saudeindigena.q4.QCidadaoAldeado

import org.springframework.stereotype.Repository

@Repository
class CidadaosTerritorioByIdsQuery(
    private val sqlQueryFactory: JPASQLQueryFactory
) {

    fun execute(keys: List<Long>): List<CidadaoTerritorioDto> {
        val cidadao = QCidadao.cidadao
        val localidade = QLocalidade.localidade
        val cidadaoAldeado = QCidadaoAldeado.cidadaoAldeado

        // The joins below must expose the same localidade and cidadaoAldeado paths this shared
        // projection reads.
        val select = cidadao.selectCidadaoTerritorio(localidade, cidadaoAldeado)

        return sqlQueryFactory.query()
                .select(select)
                .from(QCidadao.cidadao)
                .leftJoin(QLocalidade.localidade).on(QLocalidade.localidade.id.eq(QCidadao.cidadao.localidadeNascimentoId))
                .leftJoin(QCidadaoAldeado.cidadaoAldeado).on(QCidadao.cidadao.id.eq(QCidadaoAldeado.cidadaoAldeado.cidadaoId))
                .where(QCidadao.cidadao.id.`in`(keys))
                .fetch()
    }

}
