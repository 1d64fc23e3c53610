/*
 * Builds a permission decision for each of a set of citizens in a single query, from the layout
 * version of the transmission record of the citizen's last ficha.
 */
package br.ufsc.bridge.pec.backend.module.territorio.command

import br.ufsc.bridge.pec.backend.module.graphql.model.ActionDto
import br.ufsc.bridge.pec.backend.module.territorio.model.VERSAO_MINIMA_FICHAS_TERRITORIO
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.transmissao.q4.QDadoTransp
import org.springframework.stereotype.Repository

/**
 * Whether each citizen can be moved with its household: its last individual ficha must have been
 * transmitted in a layout no older than VERSAO_MINIMA_FICHAS_TERRITORIO.
 */
@Repository
class PermissaoReterritorializarByCidadaoIdQuery(private val dao: DAO) {

    /**
     * The left join keeps a citizen whose last ficha has no DadoTransp row; that citizen gets a
     * null versao and is denied. Ids with no citizen are absent from the result. If several rows
     * come back for one citizen, associate keeps the last one.
     */
    fun execute(cidadaosId: Set<Long>): Map<Long, ActionDto> =
        dao.queryFactory()
            .select(QCidadao.cidadao.id, QDadoTransp.dadoTransp.versao)
            .from(QCidadao.cidadao)
            .leftJoin(QDadoTransp.dadoTransp).on(QDadoTransp.dadoTransp.uuidFicha.eq(QCidadao.cidadao.uuidUltimaFicha))
            .where(QCidadao.cidadao.id.`in`(cidadaosId))
            .fetch()
            .associate {
                val versao = it[QDadoTransp.dadoTransp.versao]
                // Example, with the minimum at 20220: versao 20220 or 30000 gives permission.
                // Versao 20210, or a null versao, gives the refusal with the message below.
                it[QCidadao.cidadao.id]!! to if (versao != null && versao >= VERSAO_MINIMA_FICHAS_TERRITORIO) {
                    ActionDto(true, null)
                } else {
                    ActionDto(false, "A última ficha do cidadão foi feita numa versão anterior do sistema.")
                }
            }
}
