/*
 * Reads three activity flags for one lotação: whether its unidade de saúde is active, whether its
 * equipe is active, and whether its CBO is available for lotação. A SelectBuilder maps each
 * selected column onto a constructor parameter of the nested DTO, while the query joins lotação to
 * those three tables.
 */
package br.ufsc.bridge.pec.backend.module.agendaonline.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude

import org.springframework.stereotype.Repository

@Repository
class LotacaoAgendaOnlineValidateDtoByLotacaoIdQuery(private val dao: DAO) {
    /**
     * Never returns null, because a missing row throws EntityNotFoundException. Unidade de saúde
     * and CBO use inner joins, so a lotação lacking either relation also yields no row and throws
     * the same exception.
     */
    fun execute(lotacaoId: Long) = dao
        .queryFactory()
        .select(
            SelectBuilder(LotacaoAgendaOnlineValidateDto::class)
                .run {
                    bind(QUnidadeSaude.unidadeSaude.ativo, LotacaoAgendaOnlineValidateDto::unidadeSaudeAtiva)

                    // a lotação may have no equipe (left join), so a missing value counts as inactive
                    cbind(
                        QEquipe.equipe.ativo,
                        LotacaoAgendaOnlineValidateDto::equipeAtiva
                    )
                        .convert { it ?: false }

                    // cboAtivo comes from the CBO's disponivelLotacao flag, not from an ativo
                    // column.
                    bind(QCbo.cbo.disponivelLotacao, LotacaoAgendaOnlineValidateDto::cboAtivo)

                    build()
                })
        .from(QLotacao.lotacao)
        .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
        .join(QLotacao.lotacao.cbo(), QCbo.cbo)
        .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
        .where(
            QLotacao.lotacao.id.eq(lotacaoId)
        )
        .fetchOne()
        ?: throw EntityNotFoundException("Lotação inexistente")

    data class LotacaoAgendaOnlineValidateDto(
        val cboAtivo: Boolean,
        val equipeAtiva: Boolean,
        val unidadeSaudeAtiva: Boolean
    )
}
