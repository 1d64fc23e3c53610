/*
 * Both entry points share one predicate builder. It reads today from the injected clock, so age
 * groups and the one-year window follow that clock rather than the machine. Multi-choice filters
 * become IN or OR clauses, and separate filters are ANDed. applyCidadaoFilters wraps the
 * predicates in a subquery over families and their members. applyCidadaoPredicates adds them
 * directly to the caller's query, which must already have QCidadao.cidadao in scope.
 */
package br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.command

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.FaixaEtaria
import br.ufsc.bridge.pec.backend.module.visualizacaoTerritorial.model.TerritorioCidadaoInput
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.territorio.q4.QCdsDomicilio
import br.ufsc.bridge.pec.model.territorio.q4.QCidadaoNucleoFamiliar
import br.ufsc.bridge.pec.model.territorio.q4.QFamilia

import com.querydsl.core.Query
import com.querydsl.core.types.Predicate
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.jpa.JPAExpressions

import java.time.Clock
import java.time.LocalDate
import java.time.LocalDateTime

import org.springframework.stereotype.Component

/**
 * Translates the citizen filters of the territorial view into where clauses: on the citizens a
 * query already joins (applyCidadaoPredicates), or on households, which must have an active member
 * of one of their families who matches (applyCidadaoFilters). A filter left null adds nothing.
 */
@Component
class CidadaoAcompanhamentoFilter(private val clock: Clock) {

    fun applyCidadaoFilters(input: TerritorioCidadaoInput?, query: Query<*>) {
        if (input == null) return
        // A dedicated alias keeps the subquery's citizen apart from any citizen the outer query
        // uses.
        val cidadao = QCidadao("cidadaoFiltro")
        val predicados = predicados(input, cidadao)
        // With no predicate the subquery is not added at all, so households with no active member
        // are not filtered out.
        if (predicados.isEmpty()) return

        val familia = QFamilia("familiaFiltro")
        val cidadaoNucleoFamiliar = QCidadaoNucleoFamiliar("cidadaoNucleoFamiliarFiltro")
        // The outer query must use the default QCdsDomicilio alias. A household passes when some
        // family of it has one member who has not moved out (stMudouSe 0), is an active citizen
        // (stAtivo 1) and matches every predicate. The same member must match all of them.
        query.where(
            QCdsDomicilio.cdsDomicilio.id.`in`(
                JPAExpressions.select(familia.domicilioId)
                    .from(familia, cidadaoNucleoFamiliar, cidadao)
                    .where(cidadaoNucleoFamiliar.familiaId.eq(familia.id))
                    .where(cidadao.id.eq(cidadaoNucleoFamiliar.cidadaoId))
                    .where(cidadaoNucleoFamiliar.stMudouSe.eq(0))
                    .where(cidadao.stAtivo.eq(1))
                    .where(*predicados.toTypedArray())
            )
        )
    }

    fun applyCidadaoPredicates(input: TerritorioCidadaoInput?, query: Query<*>) {
        if (input == null) return
        // Uses the default alias, so the caller must join citizens as QCidadao.cidadao. Each
        // predicate is added as its own where and ANDed.
        predicados(input, QCidadao.cidadao).forEach { query.where(it) }
    }

    private fun predicados(input: TerritorioCidadaoInput, cidadao: QCidadao): List<Predicate> {
        val hoje = LocalDate.now(clock)
        // The one-year mark is taken from the clock with its time of day and converted to a Date
        // to match the column type.
        val dataReferenciaUmAno = DateUtils.asDate(LocalDateTime.now(clock).minusYears(1))
        val predicados = mutableListOf<Predicate>()

        // Empty lists are ignored, which also keeps reduce from throwing on an empty list. Several
        // age groups are ORed into one predicate, so a citizen matches if any group fits.
        input.faixaEtaria?.takeIf { it.isNotEmpty() }?.let { faixas ->
            predicados += faixas.map { faixaEtaria(it, cidadao, hoje) }.reduce(BooleanExpression::or)
        }
        input.isCadastroAtualizadoMenosDeUmAno?.let {
            // Updated within a year means strictly after the mark. Otherwise the date is on or
            // before it, or null for a record never updated.
            predicados += if (it) cidadao.dataAtualizado.after(dataReferenciaUmAno)
            else cidadao.dataAtualizado.loe(dataReferenciaUmAno).or(cidadao.dataAtualizado.isNull)
        }
        input.isCadastroRecusado?.let {
            predicados += if (it) cidadao.dataUltimaRecusa.isNotNull else cidadao.dataUltimaRecusa.isNull
        }
        input.sexo?.let { predicados += cidadao.sexo.eq(it) }
        // Race and nationality are matched by the enum's id, while gender identity and sexual
        // orientation are matched by their stored enum values.
        input.racaCor?.takeIf { it.isNotEmpty() }?.let { racas -> predicados += cidadao.racaCor().id.`in`(racas.map { it.id }) }
        input.etniaId?.let { predicados += cidadao.etnia().id.eq(it) }
        input.identidadeGenero?.takeIf { it.isNotEmpty() }?.let { predicados += cidadao.identidadeGeneroDbEnum.`in`(it) }
        input.orientacaoSexual?.takeIf { it.isNotEmpty() }?.let { predicados += cidadao.orientacaoSexualDbEnum.`in`(it) }
        input.escolaridadeId?.let { predicados += cidadao.escolaridade().id.eq(it) }
        input.nacionalidade?.let { predicados += cidadao.nacionalidade().id.eq(it.id) }
        return predicados
    }

    /**
     * Ages in whole years on the given day: children 0 to 10, adolescents 11 to 19, adults 20 to
     * 59, elderly 60 or more.
     */
    private fun faixaEtaria(faixaEtaria: FaixaEtaria, cidadao: QCidadao, hoje: LocalDate): BooleanExpression {
        val (idadeMinima, idadeMaxima) = when (faixaEtaria) {
            FaixaEtaria.CRIANCA -> 0L to 10L
            FaixaEtaria.ADOLESCENTE -> 11L to 19L
            FaixaEtaria.ADULTO -> 20L to 59L
            FaixaEtaria.PESSOA_IDOSA -> 60L to null
        }
        // Lower bound: born on or before today minus the minimum age. Upper bound: born after
        // today minus one year more than the maximum age. Example for ADOLESCENTE: someone born
        // exactly eleven years ago today is included. Someone born exactly twenty years ago today
        // is not, because after is strict, and that person falls into ADULTO instead.
        val nascidoAte = cidadao.dataNascimento.loe(DateUtils.asDate(hoje.minusYears(idadeMinima)))
        // PESSOA_IDOSA has no maximum age, so only the lower bound applies.
        return idadeMaxima?.let {
            nascidoAte.and(cidadao.dataNascimento.after(DateUtils.asDate(hoje.minusYears(it + 1))))
        } ?: nascidoAte
    }
}
