/*
 * Builds QueryDSL CASE expressions over one alias of the linked-citizens follow-up table, so a
 * query can select a single column per field no matter which source holds it. Most methods choose
 * between a household column and a citizen column based on the FCDT flag. The name prefers the
 * social name, and the last two methods turn a subquery's existence into a boolean. Every
 * expression refers to the alias "acompCidadaosVinculados", so the calling query must declare that
 * same alias for these columns to resolve.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamentocondicaosaude.command

import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.q4.QAcompanhamentoCidadaosVinculados
import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.StringExpression
import com.querydsl.jpa.sql.JPASQLQuery

class AcompanhamentoCondicaoSaudeCasesBuilder {
    companion object {
        /**
         * Shared path, so all expressions built here read the same row; a query using a different
         * variable name would not match them.
         */
        private val acompanhamentoCidadaosVinculados = QAcompanhamentoCidadaosVinculados("acompCidadaosVinculados")

        // When set, household (domicílio) data takes precedence over the citizen's own data
        private val possuiFCDTExpr = acompanhamentoCidadaosVinculados.stPossuiFCDT.eq(1)

        /**
         * isNotNull only tests for SQL NULL, so any non-null social name is chosen over
         * nomeCidadao.
         */
        fun nomeCidadao() : StringExpression = CaseBuilder()
                .`when`(acompanhamentoCidadaosVinculados.nomeSocialCidadao.isNotNull)
                .then(acompanhamentoCidadaosVinculados.nomeSocialCidadao)
                .otherwise(acompanhamentoCidadaosVinculados.nomeCidadao)

        /**
         * The test is eq(1): a flag of 0 or NULL falls to the citizen column, since NULL = 1 is
         * unknown and CASE takes otherwise. When the flag is 1, the household column is returned
         * even if it is NULL.
         */
        fun microarea() : StringExpression = CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.microareaTbCdsDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.microareaTbCidadao)

        fun tipoLogradouro() : StringExpression = CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.nomeTipoLogradouroDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.nomeTipoLogradouroCidadao)

        fun logradouro() : StringExpression = CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.logradouroDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.logradouroCidadao)

        fun numero() : StringExpression = CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.numeroDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.numeroCidadao)

        fun complemento() : StringExpression = CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.complementoDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.complementoCidadao)

        fun bairro() : StringExpression = CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.bairroDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.bairroCidadao)

        fun municipio() : StringExpression = CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.nomeMunicipioDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.nomeMunicipioCidadao)

        fun uf() : StringExpression = CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.siglaUFDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.siglaUFCidadao)

        fun cep() : StringExpression = CaseBuilder()
                .`when`(possuiFCDTExpr)
                .then(acompanhamentoCidadaosVinculados.cepDomicilio)
                .otherwise(acompanhamentoCidadaosVinculados.cepCidadao)

        /**
         * Wrapping EXISTS in a CASE makes it a selectable true/false column rather than only a
         * WHERE predicate; true when the subquery yields at least one row.
         */
        fun emRiscoDeIA(subquery: JPASQLQuery<*>) : BooleanExpression = CaseBuilder()
                .`when`(subquery.exists())
                .then(true)
                .otherwise(false)

        /**
         * Mirror of emRiscoDeIA with NOT EXISTS: true only when the subquery yields no rows.
         */
        fun semRegistroTRIA(subquery: JPASQLQuery<*>) : BooleanExpression = CaseBuilder()
                .`when`(subquery.notExists())
                .then(true)
                .otherwise(false)
    }
}
