/*
 * Lists the lotações that have a given CBO, belong to a health unit whose address is in the given
 * município, and have at least one active online-agenda configuration detail. The exists check is
 * a correlated subquery, so lotações are not repeated when they have several configuration rows.
 */
package br.ufsc.bridge.pec.backend.module.lotacao.command

import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.agenda.agendaonline.q4.QConfiguracaoAgendaOnlineDetalhe.configuracaoAgendaOnlineDetalhe
import br.ufsc.bridge.pec.model.lotacao.Lotacao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.jpa.JPAExpressions
import org.springframework.stereotype.Repository

@Repository
class LotacoesComAgendaOnlineByCboIdQuery(private val dao: DAO) {

    fun execute(cboId: Long, municipioId: Long): List<Lotacao> {
        // The subquery is tied to the outer lotação through lotacao.id, and it counts only detail
        // rows with registroAtivo set to true.
        val existsConfiguracaoAgendaOnlineAtiva: BooleanExpression = JPAExpressions
                .selectOne()
                .from(configuracaoAgendaOnlineDetalhe)
                .where(configuracaoAgendaOnlineDetalhe.lotacao().id.eq(lotacao.id))
                .where(configuracaoAgendaOnlineDetalhe.registroAtivo.isTrue())
                .exists()

        return dao.queryFactory()
                .selectFrom(lotacao)
                .join(lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
                .where(lotacao.cbo().id.eq(cboId))
                .where(QUnidadeSaude.unidadeSaude.endereco().municipio().id.eq(municipioId))
                .where(existsConfiguracaoAgendaOnlineAtiva)
                .fetch()
    }

}
