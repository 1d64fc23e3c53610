/*
 * Supplies SQL CASE expressions over one aliased QOdsCidadaosVinculados path, for select lists of
 * queries that read that view under the same alias. The address helpers use one shared flag to
 * choose between household and citizen columns, so every address field in a row comes from the
 * same source. The name helper prefers the social name. Two boolean helpers turn existence
 * subqueries into true/false columns. Each call returns a new expression, and the path and flag
 * are shared by all of them.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.legacy

import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.q4.QOdsCidadaosVinculados
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.StringExpression
import com.querydsl.jpa.sql.JPASQLQuery

class AcompanhamentoCondicaoSaudeLegacyCasesBuilder {
    companion object {
        /**
         * The generated SQL refers to columns as acompCidadaosVinculados.<column>. Any query that
         * uses these expressions must therefore declare the view under exactly this alias.
         */
        private val acompanhamentoCidadaosVinculados = QOdsCidadaosVinculados("acompCidadaosVinculados")

        // When the citizen has a household registration, household data takes precedence over the citizen's own
        private val possuiFCDTExpr = acompanhamentoCidadaosVinculados.stPossuiFCDT.eq(1)

        /**
         * Uses the social name whenever it is not null, otherwise the registered name. The result
         * is null only when both columns are null.
         */
        fun nomeCidadao(): StringExpression {
            val caseBuilder = CaseBuilder()
                .`when`(acompanhamentoCidadaosVinculados.nomeSocialCidadao.isNotNull)
                .then(acompanhamentoCidadaosVinculados.nomeSocialCidadao)
                .otherwise(acompanhamentoCidadaosVinculados.nomeCidadao)
            return caseBuilder
        }

        /**
         * For a row with stPossuiFCDT = 1, this and the following helpers return the *Domicilio
         * columns. For stPossuiFCDT = 0 or null, they return the *Cidadao columns. The household
         * column is returned even when it is null, with no fallback to the citizen column.
         */
        fun microarea(): StringExpression {
            return CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.microareaTbCdsDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.microareaTbCidadao)
        }

        fun tipoLogradouro(): StringExpression {
            return CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.nomeTipoLogradouroDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.nomeTipoLogradouroCidadao)
        }

        fun logradouro(): StringExpression {
            return CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.logradouroDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.logradouroCidadao)
        }

        fun numero(): StringExpression {
            return CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.numeroDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.numeroCidadao)
        }

        fun complemento(): StringExpression {
            return CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.complementoDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.complementoCidadao)
        }

        fun bairro(): StringExpression {
            return CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.bairroDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.bairroCidadao)
        }

        fun municipio(): StringExpression {
            return CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.nomeMunicipioDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.nomeMunicipioCidadao)
        }

        fun uf(): StringExpression {
            return CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.siglaUFDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.siglaUFCidadao)
        }

        fun cep(): StringExpression {
            return CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.cepDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.cepCidadao)
        }

        /**
         * Wraps exists in a CASE so the result can be selected as a value rather than used only as
         * a predicate. It is true when the subquery returns at least one row, and false otherwise.
         */
        fun emRiscoDeIA(subquery: JPASQLQuery<*>): BooleanExpression {
            return CaseBuilder()
                .`when`(subquery.exists())
                .then(true)
                .otherwise(false)
        }

        /**
         * Mirror of emRiscoDeIA using notExists. It is true only when the subquery returns no
         * rows.
         */
        fun semRegistroTRIA(subquery: JPASQLQuery<*>): BooleanExpression {
            return CaseBuilder()
                .`when`(subquery.notExists())
                .then(true)
                .otherwise(false)
        }
    }
}
