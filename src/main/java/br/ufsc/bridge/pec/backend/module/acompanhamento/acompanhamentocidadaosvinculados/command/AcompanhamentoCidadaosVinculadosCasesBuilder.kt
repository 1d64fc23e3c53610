/*
 * Builds reusable SQL CASE expressions over the linked-citizens view, choosing which column
 * supplies each displayed value. Several expressions depend on the possuiFCDT flag to pick
 * household over citizen data, and microareaNaoInformadaRankOrder reuses microarea, so both follow
 * the same rule.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.MICROAREA_NAO_INFORMADA_VALUES
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.q4.QOdsCidadaosVinculados

import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.NumberExpression
import com.querydsl.core.types.dsl.StringExpression

class AcompanhamentoCidadaosVinculadosCasesBuilder {

    companion object {

        /**
         * Only a true flag selects the household columns; false or null falls through to the
         * citizen columns.
         */
        private val possuiFCDTExpr = QOdsCidadaosVinculados.odsCidadaosVinculados.possuiFCDT.isTrue

        fun microarea() = CaseBuilder()
            .`when`(possuiFCDTExpr).then(QOdsCidadaosVinculados.odsCidadaosVinculados.microareaTbCdsDomicilio)
            .otherwise(QOdsCidadaosVinculados.odsCidadaosVinculados.microareaTbCidadao) as StringExpression

        /**
         * Yields 1 for a null microarea or one listed in MICROAREA_NAO_INFORMADA_VALUES and 0
         * otherwise, so an ascending sort on it puts informed microareas first.
         */
        fun microareaNaoInformadaRankOrder() = CaseBuilder()
            .`when`(microarea().isNull.or(microarea().`in`(*MICROAREA_NAO_INFORMADA_VALUES))).then(1)
            .otherwise(0) as NumberExpression<Int>

        /**
         * The CEP comes from the household address when possuiFCDT is true, else from the
         * citizen's own address, matching the microarea rule.
         */
        fun cep() =
            CaseBuilder().`when`(possuiFCDTExpr)
                .then(QOdsCidadaosVinculados.odsCidadaosVinculados.enderecoTbCdsDomicilio().cep)
                .otherwise(QOdsCidadaosVinculados.odsCidadaosVinculados.enderecoTbCidadao().cep) as StringExpression

        /**
         * Falls back to the civil name only when the social name is null; an empty social name is
         * still chosen.
         */
        fun nomeSocialOuNome() =
            CaseBuilder().`when`(QOdsCidadaosVinculados.odsCidadaosVinculados.nomeSocialCidadao.isNotNull)
                .then(QOdsCidadaosVinculados.odsCidadaosVinculados.nomeSocialCidadao)
                .otherwise(QOdsCidadaosVinculados.odsCidadaosVinculados.nomeCidadao) as StringExpression

        /**
         * The first non-null value wins: mobile, then home, then contact phone, which may itself
         * be null.
         */
        fun telefone() = CaseBuilder()
            .`when`(QOdsCidadaosVinculados.odsCidadaosVinculados.telefoneCelular.isNotNull)
            .then(QOdsCidadaosVinculados.odsCidadaosVinculados.telefoneCelular)
            .`when`(QOdsCidadaosVinculados.odsCidadaosVinculados.telefoneResidencial.isNotNull)
            .then(QOdsCidadaosVinculados.odsCidadaosVinculados.telefoneResidencial)
            .otherwise(QOdsCidadaosVinculados.odsCidadaosVinculados.telefoneContato) as StringExpression

    }

}
