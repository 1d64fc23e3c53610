/*
 * Narrows a citizen-tracking JPA query using the food-insecurity answers in individual
 * registration facts, in one of two modes picked by the input filter. When
 * riscoInsegurancaAlimentar is true, it first fetches the adult citizens whose two answers are
 * both 1 within the chosen period. It then keeps rows whose citizen is one of them without
 * stPossuiFCDT, or who shares a household with such a responsible or dependent. Otherwise it adds
 * a correlated NOT EXISTS that drops citizens with answered questions of their own or through a
 * valid family. Some helpers call fetch, so those queries run inside apply, and the companion
 * aliases keep nested subqueries from clashing with outer names.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.FatoCidadaoPecVinculado
import br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.model.PeriodoCadastroIndividualEnum
import br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocondicaosaude.model.AcompanhamentoCondicaoSaudeQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.q4.QOdsCidadaosVinculados
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCadIndividual
import br.ufsc.bridge.pec.model.relatorio.q4.QFatoCidadaoPec
import br.ufsc.bridge.pec.model.territorio.q4.QCidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia.familia

import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.jpa.impl.JPAQuery

import java.time.Clock
import java.time.LocalDate

import org.apache.commons.lang3.BooleanUtils
import org.springframework.stereotype.Repository

/**
 * Spring repository holding the DAO that creates QueryDSL queries and a Clock, so every period
 * cut-off is measured from the injected clock rather than the system default.
 */
@Repository
class AcompanhamentoTriaFilter(
    private val dao: DAO,
    private val clock: Clock,
) {

    /**
     * Changes the caller's query in place by adding where clauses and returns nothing; every
     * predicate is tied to the outer alias passed as cidadaoVinculado.
     */
    fun apply(
        query: JPAQuery<*>,
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        cidadaoVinculado: QOdsCidadaosVinculados
    ) {
        // With no TRIA criterion in the filter, the query is left exactly as received.
        if (!filtro.hasTria()) return
        // Both null and false take the else branch, so anything but true means excluding citizens
        // who have answers recorded.
        if (filtro.riscoInsegurancaAlimentar == true) {
            // The !! throws NullPointerException when the filter asks for food insecurity without
            // a period.
            val periodoCadastroIndividual = filtro.periodoCadastroIndividual!!
            // This query runs now, and its id set is embedded as a literal list in all three
            // subqueries below.
            val cidadaosIdEmIa: Set<Long> = getCidadaosIdComInsegurancaAlimentar(periodoCadastroIndividual, cidadaoVinculado)
            // A row passes when any one of the three ORed subqueries contains its citizen id.
            query.where(
                cidadaoVinculado.cidadaoId.`in`(
                    triaCidadaosSemNucleoFamiliarQuery(cidadaosIdEmIa, cidadaoVinculado)
                ).or(cidadaoVinculado.cidadaoId.`in`(triaResponsavelFamiliaQuery(cidadaosIdEmIa)))
                    .or(cidadaoVinculado.cidadaoId.`in`(triaDependenteFamiliaQuery(cidadaosIdEmIa)))
            )
        } else {
            // Exclusion mode: only citizens with no answered record in the period remain.
            filtroFamiliaSemTria(query, filtro, cidadaoVinculado)
        }
    }

    /**
     * Returns the distinct linked citizen ids where both answers equal 1, the citizen has an FCI,
     * is at least 18 by the clock date, and the fact lies in the period.
     */
    private fun getCidadaosIdComInsegurancaAlimentar(
        periodoCadastroIndividual: PeriodoCadastroIndividualEnum,
        cidadaoVinculado: QOdsCidadaosVinculados
    ): Set<Long> {
        val now = LocalDate.now(clock)
        val quantidadeMeses = periodoCadastroIndividual.quantidadeMeses
        // Example: with quantidadeMeses 6, the cut-off is the clock date minus six months,
        // converted below to a time-dimension id; facts with a lower id are ignored.
        val periodoFCI = now.minusMonths(quantidadeMeses)
        val dezoitoAnosAtras = now.minusYears(18)
        // Although both joins are left joins, the where tests QFatoCadIndividual columns, so
        // citizens with no matching fact row never appear; toHashSet removes repeats when one
        // citizen has several qualifying facts.
        return dao.queryFactory()
            .select(cidadaoVinculado.cidadaoId).from(cidadaoVinculado)
            .leftJoin(fatoCidadaoPecTria).on(FatoCidadaoPecVinculado.doCidadao(fatoCidadaoPecTria, cidadaoVinculado.cidadaoId))
            .leftJoin(QFatoCadIndividual.fatoCadIndividual)
            .on(
                QFatoCadIndividual.fatoCadIndividual.fatoCidadaoPecId.eq(fatoCidadaoPecTria.id),
            )
            .where(
                QFatoCadIndividual.fatoCadIndividual.stComeuQueTinhaDinheiroAcabou.eq(1)
                    .and(QFatoCadIndividual.fatoCadIndividual.stAlimentosAcabaramSemDinheiro.eq(1))
                    .and(cidadaoVinculado.stPossuiFCI.eq(1))
                    .and(cidadaoVinculado.dataNascimentoCidadao.loe(DateUtils.asDate(dezoitoAnosAtras)))
                    .and(QFatoCadIndividual.fatoCadIndividual.idDimensaoTempo.goe(DateUtils.parseLocalDateToIdDimTempo(periodoFCI)))
                    .and(QFatoCadIndividual.fatoCadIndividual.idDimensaoTempoValidade.eq(30001231L))
            )
            .fetch().toHashSet()
    }

    /**
     * Returned unexecuted for use as a subquery; IA citizens whose stPossuiFCDT is 0 qualify on
     * their own, with no household expansion.
     */
    private fun triaCidadaosSemNucleoFamiliarQuery(
        cidadaosIdEmIA: Set<Long>,
        cidadaoVinculado: QOdsCidadaosVinculados
    ): JPAQuery<Long> {
        return dao.queryFactory().select(cidadaoVinculado.cidadaoId)
            .from(cidadaoVinculado)
            .where(
                cidadaoVinculado.cidadaoId.`in`(cidadaosIdEmIA)
                    .and(cidadaoVinculado.stPossuiFCDT.eq(0))
            )
    }

    private fun triaResponsavelFamiliaQuery(cidadaosIdEmIA: Set<Long>): JPAQuery<Long> {
        // Runs now: finds IA citizens who are the active, living, uuid-bearing responsible of a
        // valid family. The citizen is matched by cpf or cns against cpfCnsResponsavel, and the
        // nucleus row must share ine and cnes, be that same citizen, be marked responsible and not
        // have moved. The second column is the cpf when present, else the cns.
        val responsaveisEmIA = dao.queryFactory().select(
            QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cidadaoId,
            CaseBuilder().`when`(cidadao.cpf.isNotNull()).then(cidadao.cpf).otherwise(cidadao.cns)
        ).from(familia).leftJoin(cidadao)
            .on(cidadao.cpf.eq(familia.cpfCnsResponsavel).or(cidadao.cns.eq(familia.cpfCnsResponsavel)))
            .join(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar).on(
                familia.ine.eq(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.ine)
                    .and(familia.cnes.eq(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cnes))
                    .and(cidadao.id.eq(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cidadaoId))
            ).where(
                QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.stMudouSe.eq(0)
                    .and(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.stResponsavel.eq(1))
                    .and(cidadao.id.`in`(cidadaosIdEmIA))
                    .and(cidadao.stAtivo.eq(1))
                    .and(cidadao.stFaleceu.eq(0))
                    .and(cidadao.uuid.isNotNull)
            ).where(whereFamiliaValida(familia)).fetch()

        // javaObjectType asks the tuple for a boxed java.lang.Long; Long::class.java would be the
        // primitive long class.
        val responsaveisIds = responsaveisEmIA.map { it.get(0, Long::class.javaObjectType) }
        val responsaveisCpfsOuCns = responsaveisEmIA.map { it.get(1, String::class.java) }

        // Unexecuted subquery covering the whole household. Example: a responsible with id 7 and
        // cpf X yields row 7 plus every nucleus row whose cpfCnsResponsavel is X.
        return dao.queryFactory()
            .select(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cidadaoId)
            .from(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar)
            .where(
                QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cpfCnsResponsavel.`in`(responsaveisCpfsOuCns).or(
                    QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cidadaoId.`in`(responsaveisIds)
                )
            )
    }

    private fun triaDependenteFamiliaQuery(cidadaosIdEmIA: Set<Long>): JPAQuery<Long> {
        // Runs now: ids of IA citizens who are dependents (stResponsavel 0), not moved, active,
        // alive and with a uuid. Their nucleus must match a valid family on cnes, ine and
        // responsible identifier; the where on joined columns drops unmatched rows.
        val dependentesEmIA = dao.queryFactory()
            .select(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cidadaoId)
            .from(familia)
            .leftJoin(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar).on(
                QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cnes.eq(familia.cnes)
                    .and(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.ine.eq(familia.ine))
                    .and(
                        QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cpfCnsResponsavel.eq(
                            familia.cpfCnsResponsavel
                        )
                    )
            )
            .leftJoin(cidadao).on(cidadao.id.eq(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cidadaoId))
            .where(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.stMudouSe.eq(0))
            .where(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.stResponsavel.eq(0))
            .where(cidadao.stAtivo.eq(1))
            .where(cidadao.stFaleceu.eq(0))
            .where(cidadao.uuid.isNotNull)
            .where(whereFamiliaValida(familia))
            .where(cidadao.id.`in`(cidadaosIdEmIA))
            .fetch()
        // Not fetched; a subquery of the responsible identifiers recorded on those dependents'
        // nucleus rows.
        val cpfCnsResponsavelByDependente = dao.queryFactory()
            .select(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cpfCnsResponsavel)
            .from(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar)
            .where(
                QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cidadaoId.`in`(dependentesEmIA)
            )
        // Members sharing one of those responsible identifiers, plus the responsible found through
        // its own cns or cpf on fatoCidadaoPec; the inner join keeps only nucleus members that
        // have a fatoCidadaoPec row.
        return dao.queryFactory()
            .select(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cidadaoId)
            .from(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar)
            .join(QFatoCidadaoPec.fatoCidadaoPec).on(
                QFatoCidadaoPec.fatoCidadaoPec.cidadaoId.eq(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cidadaoId)
            )
            .where(
                QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cpfCnsResponsavel.`in`(cpfCnsResponsavelByDependente)
                    .or(QFatoCidadaoPec.fatoCidadaoPec.cns.`in`(cpfCnsResponsavelByDependente))
                    .or(QFatoCidadaoPec.fatoCidadaoPec.cpf.`in`(cpfCnsResponsavelByDependente))
            )
    }

    /**
     * Adds a NOT EXISTS to the caller's query instead of an IN list, and nothing here is fetched.
     */
    private fun filtroFamiliaSemTria(
        query: JPAQuery<*>,
        filtro: AcompanhamentoCondicaoSaudeQueryInput,
        cidadaoVinculado: QOdsCidadaosVinculados
    ) {
        val now = LocalDate.now(clock)
        val periodoCadastroIndividual = filtro.periodoCadastroIndividual!!
        val quantidadeMeses = periodoCadastroIndividual.quantidadeMeses
        // Same cut-off rule as the inclusion mode, for example six months before the clock date
        // when quantidadeMeses is 6.
        val periodoFCIDate = now.minusMonths(quantidadeMeses)

        // familia com pelo menos uma IA
        val riscoAlimentar =
            fatoCadIndividual2.idDimensaoTempo.goe(DateUtils.parseLocalDateToIdDimTempo(periodoFCIDate)).and(
                fatoCadIndividual2.stComeuQueTinhaDinheiroAcabou.isNotNull
                    .and(fatoCadIndividual2.stAlimentosAcabaramSemDinheiro.isNotNull)
            )
        // riscoAlimentar uses the fatoCadIndividual2 alias because it is applied inside
        // getFamiliaIdQuery; it only needs both answers non-null, whatever their values.
        val familiasComRegistroIdsSubquery = getFamiliaIdQuery(riscoAlimentar, periodoFCIDate)

        // Filtro para ter o fato cadastro individual com IA ou a fuc de uma familia com IA
        val cidadaoComRegistro = QFatoCadIndividual.fatoCadIndividual.stComeuQueTinhaDinheiroAcabou.isNotNull
            .and(QFatoCadIndividual.fatoCadIndividual.stAlimentosAcabaramSemDinheiro.isNotNull)

        // Compares the family joined as familia in the base query against families that have at
        // least one member with answers.
        val familiaComRegistro = QFamilia.familia.id.`in`(familiasComRegistroIdsSubquery)
        // The base query is correlated to the outer row through cidadaoVinculado.
        val cidadaosComRegistro = getFiltroTriaBaseQuery(cidadaoVinculado)
        // The period test on the citizen's own fact sits outside the OR, so even the family branch
        // needs the citizen to have a fact in the period.
        cidadaosComRegistro.where(
            QFatoCadIndividual.fatoCadIndividual.idDimensaoTempo.goe(DateUtils.parseLocalDateToIdDimTempo(periodoFCIDate))
                .and(
                    cidadaoComRegistro.or(familiaComRegistro)
                )
        )

        // An outer row survives only when the correlated query finds no matching row.
        query.where(cidadaosComRegistro.notExists())
    }

    /**
     * Family ids reached through a nucleus row with the same cnes and ine, matched by the nucleus
     * responsible identifier or by the member's own cpf or cns, so the responsible's own row also
     * links; members who moved are left out.
     */
    private fun getFamiliaIdQuery(
        riscoAlimentar: BooleanExpression,
        periodoFCIDate: LocalDate
    ): JPAQuery<Long> {
        return dao.queryFactory()
            .select(familia2.id).from(fatoCidadaoPec2)
            .join(cidadaoNucleoFamiliar2)
            .on(
                fatoCidadaoPec2.cidadaoId.eq(cidadaoNucleoFamiliar2.cidadaoId),
            ).join(familia2).on(
                familia2.cnes.eq(cidadaoNucleoFamiliar2.cnes)
                    .and(familia2.ine.eq(cidadaoNucleoFamiliar2.ine)).and(
                        cidadaoNucleoFamiliar2.cpfCnsResponsavel.eq(familia2.cpfCnsResponsavel)
                            .or(fatoCidadaoPec2.cpf.eq(familia2.cpfCnsResponsavel))
                            .or(fatoCidadaoPec2.cns.eq(familia2.cpfCnsResponsavel))
                    ),
            ).join(fatoCadIndividual2).on(fatoCidadaoPec2.id.eq(fatoCadIndividual2.fatoCidadaoPecId))
            .where(
                cidadaoNucleoFamiliar2.stMudouSe.eq(0)
                    .and(QFatoCadIndividual.fatoCadIndividual.idDimensaoTempo.goe(DateUtils.parseLocalDateToIdDimTempo(periodoFCIDate)))
            )
            .where(whereFamiliaValida(familia2)).where(riscoAlimentar)
    }

    /**
     * Returns only from, joins and where, with no select, since the caller adds conditions and
     * uses it in notExists. Because of the where on stMudouSe, citizens without a nucleus row drop
     * out despite the left join.
     */
    private fun getFiltroTriaBaseQuery(cidadaoVinculado: QOdsCidadaosVinculados): JPAQuery<*> {
        return dao.queryFactory()
            .from(acompanhamentoCidadaosVinculados2)
            .leftJoin(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar).on(
                QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cidadaoId.eq(
                    acompanhamentoCidadaosVinculados2.cidadaoId
                )
            )
            .leftJoin(familia).on(
                familia.cnes.eq(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cnes)
                    .and(familia.ine.eq(QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.ine)).and(
                        QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.cpfCnsResponsavel.eq(familia.cpfCnsResponsavel)
                            .or(
                                acompanhamentoCidadaosVinculados2.cpfCidadao.eq(
                                    familia.cpfCnsResponsavel
                                )
                            )
                            .or(
                                acompanhamentoCidadaosVinculados2.cnsCidadao.eq(
                                    familia.cpfCnsResponsavel
                                )
                            )
                    ),
            )
            .leftJoin(fatoCidadaoPecTria)
            .on(FatoCidadaoPecVinculado.doCidadao(fatoCidadaoPecTria, acompanhamentoCidadaosVinculados2.cidadaoId))
            .leftJoin(QFatoCadIndividual.fatoCadIndividual)
            .on(
                QFatoCadIndividual.fatoCadIndividual.fatoCidadaoPecId.eq(fatoCidadaoPecTria.id),
            )
            .where(
                cidadaoVinculado.cidadaoId.eq(acompanhamentoCidadaosVinculados2.cidadaoId)
                    .and(acompanhamentoCidadaosVinculados2.stPossuiFCI.eq(1))
                    .and(
                        QCidadaoNucleoFamiliar.cidadaoNucleoFamiliar.stMudouSe.eq(
                            0
                        )
                    ),
            )
    }

    /**
     * BooleanUtils.toInteger(true) is 1, so all eight family flags must be 1; the alias is a
     * parameter so the same rule serves familia and familia2.
     */
    private fun whereFamiliaValida(familia: QFamilia) = familia.stDomicilioAtivo.eq(BooleanUtils.toInteger(true))
        .and(
            familia.stFamiliaAindaReside.eq(BooleanUtils.toInteger(true)),
        ).and(familia.stInformacaoSuficiente.eq(BooleanUtils.toInteger(true))).and(
            familia.stResponsavelAindaReside.eq(BooleanUtils.toInteger(true)),
        ).and(
            familia.stResponsavelCadastrado.eq(BooleanUtils.toInteger(true)),
        ).and(familia.stResponsavelDeclarado.eq(BooleanUtils.toInteger(true))).and(
            familia.stResponsavelUnico.eq(BooleanUtils.toInteger(true)),
        ).and(familia.stResponsavelVivo.eq(BooleanUtils.toInteger(true)))

    /**
     * Named aliases let the same tables appear in outer and nested queries without sharing a row
     * variable.
     */
    companion object {
        // Distinct from the caller's cidadaoVinculado so the correlation compares an inner row
        // with the outer one.
        private val acompanhamentoCidadaosVinculados2 = QOdsCidadaosVinculados("acompCidadaosVinculados2")
        // Used only in the family subquery, which sits inside a query that already joins the
        // default fatoCadIndividual.
        private val fatoCadIndividual2 = QFatoCadIndividual("fatoCadIndividual2")
        // Used only by getFamiliaIdQuery.
        private val fatoCidadaoPec2 = QFatoCidadaoPec("fatoCidadaoPec2")
        // Shared by the IA lookup and the base query for the facts linked to a citizen.
        private val fatoCidadaoPecTria = QFatoCidadaoPec("fatoCidadaoPecTria")
        // Keeps the family subquery apart from the default familia joined in the enclosing base
        // query.
        private val familia2 = QFamilia("familia2")
        // Used only by getFamiliaIdQuery, apart from the default nucleus alias in the base query.
        private val cidadaoNucleoFamiliar2 = QCidadaoNucleoFamiliar("cidadaoNucleoFamiliar2")
        // Citizen alias for the two household lookups.
        private val cidadao = QCidadao("tbCidadao")
    }
}
