/*
 * Loads the placement context needed for an access check on a scheduling record: lotação, equipe,
 * unidade de saúde, município, profissional and tipo de equipe description. Both queries project
 * the same six columns into AgendamentoAccessCheckDto through SelectBuilder. They inner-join
 * lotação to unidade de saúde and left-join endereço, município, equipe and tipo de equipe, so
 * those fields may be null while the row is still returned. The single-lotação lookup delegates to
 * the batch query.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command

import br.ufsc.bridge.pec.backend.module.agenda.model.AgendamentoAccessCheckDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.endereco.q4.QEndereco
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.equipe.q4.QTipoEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Component

@Component
class AgendamentoAccessCheckQuery(
    private val dao: DAO
) {

    /**
     * Starts from the agendado row and reaches its lotação through lotacaoAgendada. Returns null
     * when no agendado has this id, and also when its lotação or unidade de saúde is missing,
     * because those joins are inner.
     */
    fun execute(agendamentoId: Long): AgendamentoAccessCheckDto? {
        val factory = dao.queryFactory()

        return factory.select(
            SelectBuilder(AgendamentoAccessCheckDto::class)
                .bind(QLotacao.lotacao.id, AgendamentoAccessCheckDto::lotacaoId)
                .bind(QLotacao.lotacao.equipe().id, AgendamentoAccessCheckDto::equipeId)
                .bind(QUnidadeSaude.unidadeSaude.id, AgendamentoAccessCheckDto::unidadeSaudeId)
                .bind(QLocalidade.localidade.id, AgendamentoAccessCheckDto::municipioId)
                .bind(QLotacao.lotacao.profissionalId, AgendamentoAccessCheckDto::profissionalId)
                .bind(QTipoEquipe.tipoEquipe.descricao, AgendamentoAccessCheckDto::descricaoTipoEquipe)
                .build()
        )
            .from(QAgendado.agendado)
            .join(QAgendado.agendado.lotacaoAgendada(), QLotacao.lotacao)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .leftJoin(QUnidadeSaude.unidadeSaude.endereco(), QEndereco.endereco)
            .leftJoin(QEndereco.endereco.municipio(), QLocalidade.localidade)
            .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
            .leftJoin(QEquipe.equipe.tipoEquipe(), QTipoEquipe.tipoEquipe)

            .where(QAgendado.agendado.id.eq(agendamentoId))

            .fetchOne()
    }

    /**
     * Reuses the batch query with a one-element list. Unlike execute, it throws
     * EntityNotFoundException when nothing matches instead of returning null.
     */
    fun executeByLotacao(lotacaoId: Long): AgendamentoAccessCheckDto {
        return executeByLotacoes(listOf(lotacaoId))[lotacaoId] ?: throw EntityNotFoundException()
    }

    /**
     * Builds a map keyed by each DTO's lotacaoId. Requested ids with no matching row are simply
     * absent from the map. For example, with ids 5 and 9 where only 5 exists, the result holds
     * only key 5, and executeByLotacao(9) would throw.
     */
    fun executeByLotacoes(lotacoesIds: List<Long>): Map<Long, AgendamentoAccessCheckDto> {
        val factory = dao.queryFactory()

        return factory.select(
            SelectBuilder(AgendamentoAccessCheckDto::class)
                .bind(QLotacao.lotacao.id, AgendamentoAccessCheckDto::lotacaoId)
                .bind(QLotacao.lotacao.equipe().id, AgendamentoAccessCheckDto::equipeId)
                .bind(QUnidadeSaude.unidadeSaude.id, AgendamentoAccessCheckDto::unidadeSaudeId)
                .bind(QLocalidade.localidade.id, AgendamentoAccessCheckDto::municipioId)
                .bind(QLotacao.lotacao.profissionalId, AgendamentoAccessCheckDto::profissionalId)
                .bind(QTipoEquipe.tipoEquipe.descricao, AgendamentoAccessCheckDto::descricaoTipoEquipe)
                .build()
        )
            .from(QLotacao.lotacao)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .leftJoin(QUnidadeSaude.unidadeSaude.endereco(), QEndereco.endereco)
            .leftJoin(QEndereco.endereco.municipio(), QLocalidade.localidade)
            .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
            .leftJoin(QEquipe.equipe.tipoEquipe(), QTipoEquipe.tipoEquipe)

            .where(QLotacao.lotacao.id.`in`(lotacoesIds))

            .fetch()
            .associateBy { it.lotacaoId }
    }

}
