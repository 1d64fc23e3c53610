/*
 * Reads the shared-attendance lotação id and the health rationality id of one professional
 * attendance and wraps both in a RacionalidadeSaudeAndAtendCompartilhadoDto.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.RacionalidadeSaudeAndAtendCompartilhadoDto
import br.ufsc.bridge.pec.data.DAO
import org.springframework.stereotype.Repository

@Repository
class RacionalidadeSaudeAndAtendCompartilhadoByAtendProfIdQuery(
    private val dao: DAO,
) {
    /**
     * Only the two ids are selected, as a tuple. If no attendance has atendProfId, fetchOne gives
     * null and the ?. calls build a DTO with both values null instead of failing.
     */
    fun execute(atendProfId: Long): RacionalidadeSaudeAndAtendCompartilhadoDto =
        dao.queryFactory()
            .select(
                QAtendimentoProfissional.atendimentoProfissional.lotacaoAtendimentoCompartilhado().id,
                QAtendimentoProfissional.atendimentoProfissional.racionalidadeSaude().id
            )
            .from(QAtendimentoProfissional.atendimentoProfissional)
            .where(QAtendimentoProfissional.atendimentoProfissional.id.eq(atendProfId))
            .fetchOne()
            .let {
                // Values are read back with the same path expressions used in select, lotação
                // first and rationality second, in the DTO constructor's order.
                RacionalidadeSaudeAndAtendCompartilhadoDto(
                    it?.get(QAtendimentoProfissional.atendimentoProfissional.lotacaoAtendimentoCompartilhado().id),
                    it?.get(QAtendimentoProfissional.atendimentoProfissional.racionalidadeSaude().id)
                )
            }
}
