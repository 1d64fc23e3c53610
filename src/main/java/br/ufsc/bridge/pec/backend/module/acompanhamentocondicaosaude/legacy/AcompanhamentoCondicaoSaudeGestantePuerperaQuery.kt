/*
 * Builds an unexecuted QueryDSL SQL query that returns the citizen ids of prontuário rows joined
 * to their pre-natal records, filtered by the chosen maternal condition. The injected clock sets
 * the puerperium cutoff date, so the result depends on when the query is built.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.legacy

import br.gov.bradebex.esus.enums.StatusAtendimentoProfissionalDbEnum
import br.gov.bradebex.esus.model.res.prenatal.q4.QPreNatal
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissionalPreNatal
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.CondicaoMaternalFiltroEnum
import br.ufsc.bridge.pec.backend.module.atendimento.prenatal.util.PreNatalUtils
import br.ufsc.bridge.pec.data.querydsl.JPASQLQueryFactory
import com.querydsl.jpa.sql.JPASQLQuery
import java.time.Clock
import org.springframework.stereotype.Component

@Component
class AcompanhamentoCondicaoSaudeGestantePuerperaQuery(
    private val sqlQueryFactory: JPASQLQueryFactory,
    private val clock: Clock,
) {

    /**
     * Returns the query without running it, so callers can embed it as a subquery or add clauses.
     * Each call builds a new query, with a cutoff taken from the clock at that moment.
     */
    fun getCidadasIdsQuery(
        condicaoMaternal: CondicaoMaternalFiltroEnum
    ): JPASQLQuery<Long> {
        // Only pre-natal records with at least one finished attendance count
        val existsAtendProPreNatalByCoUnicoPreNatalSubquery =
            sqlQueryFactory.query()
                .from(QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal)
                .join(QAtendimentoProfissional.atendimentoProfissional)
                .on(QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal.id.eq(QAtendimentoProfissional.atendimentoProfissional.id))
                .where(QAtendimentoProfissionalPreNatal.atendimentoProfissionalPreNatal.coUnicoPreNatal.eq(QPreNatal.preNatal.coUnicoPreNatal))
                .where(QAtendimentoProfissional.atendimentoProfissional.statusAtendProfId.eq(StatusAtendimentoProfissionalDbEnum.ATENDIMENTO_FINALIZADO.id))
                .exists()

        // Only prontuário rows whose id equals their own coProntuarioGrupo are kept. No distinct
        // is applied, so a citizen appears once for each matching pre-natal record.
        val query = sqlQueryFactory.query()
            .select(QProntuario.prontuario.cidadaoId)
            .from(QProntuario.prontuario)
            .join(QPreNatal.preNatal)
            .on(QProntuario.prontuario.id.eq(QPreNatal.preNatal.prontuarioId))
            .where(QProntuario.prontuario.id.eq(QProntuario.prontuario.coProntuarioGrupo))
            .where(existsAtendProPreNatalByCoUnicoPreNatalSubquery)

        val puerperioMinimumStartDate = PreNatalUtils.getPuerperioMinimumStartDate(clock)
        // A pre-natal record with no outcome date counts as ongoing pregnancy.
        val isGestanteExpr = QPreNatal.preNatal.dataDesfecho.isNull
        // An outcome on or after the cutoff date counts as puerperium. A null outcome date never
        // satisfies this comparison in SQL.
        val isPuerperaExpr = QPreNatal.preNatal.dataDesfecho.goe(puerperioMinimumStartDate)

        // The when covers every enum value, so adding a value fails compilation until it is
        // handled here. TODAS combines both cases with OR. Because a null date fails the
        // puerperium test, the two cases never overlap.
        val expression = when (condicaoMaternal) {
            CondicaoMaternalFiltroEnum.GESTANTE -> isGestanteExpr
            CondicaoMaternalFiltroEnum.PUERPERA -> isPuerperaExpr
            CondicaoMaternalFiltroEnum.TODAS -> isGestanteExpr.or(isPuerperaExpr)
        }

        // Adds the condition to the same query built above and returns it.
        return query.where(expression)
    }
}
