/*
 * Reads one lotacao's display fields into a LotacaoAuditorDto. A SelectBuilder pairs each selected
 * column with a DTO property, and a single query joins profissional, unidade de saude, CBO and
 * equipe to supply those columns.
 */
package br.ufsc.bridge.pec.backend.module.agenda.command.lotacao

import br.ufsc.bridge.pec.backend.module.agenda.model.lotacao.LotacaoAuditorDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Component

@Component
class LotacaoAuditorByIdQuery(private val dao: DAO) {

    /**
     * Each bind pairs a column path with a DTO property before build() turns them into one
     * projection. Every bound path must belong to an entity joined in the query below.
     */
    fun execute(lotacaoId: Long): LotacaoAuditorDto {
        val builder = SelectBuilder(LotacaoAuditorDto::class)

        builder.bind(
            QLotacao.lotacao.id,
            LotacaoAuditorDto::id
        )

        builder.bind(
            QUnidadeSaude.unidadeSaude.nome,
            LotacaoAuditorDto::nomeUnidadeSaude
        )

        builder.bind(
            QProfissional.profissional.cpf,
            LotacaoAuditorDto::cpfProfissional
        )

        builder.bind(
            QCbo.cbo.nome,
            LotacaoAuditorDto::nomeCbo
        )

        builder.bind(
            QEquipe.equipe.nome,
            LotacaoAuditorDto::nomeEquipe
        )

        // Profissional, unidade de saude and CBO use inner joins, so a lotacao missing any of them
        // produces no row. Equipe uses a left join, so nomeEquipe is null when no team is set.
        // When no row is found, fetchOne()!! throws.
        return dao.queryFactory().query()
            .select(builder.build())
            .from(QLotacao.lotacao)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)
            .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
            .where(QLotacao.lotacao.id.eq(lotacaoId))
            .fetchOne()!!
    }

}
