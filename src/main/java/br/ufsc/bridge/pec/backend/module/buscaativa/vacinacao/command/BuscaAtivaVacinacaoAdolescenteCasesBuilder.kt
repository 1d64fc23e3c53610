/*
 * Builds QueryDSL CASE expressions over the adolescent vaccination active-search materialized
 * view, so a query can select, filter or sort on one value even though each row carries two
 * possible sources. The microarea and address builders all share one flag predicate: they take the
 * household record's column when the flag is true and the citizen record's column otherwise. The
 * name builder chooses between the social and civil name, and the status builder turns the late
 * flag into an enum id. Each call returns a fresh CaseBuilder expression, and nothing is cached
 * except the flag predicate.
 */
package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command

import br.gov.bradebex.esus.enums.StatusVacinacaoEnum
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.MICROAREA_NAO_INFORMADA_VALUES
import br.ufsc.bridge.pec.model.buscaativa.q4.QMaterializedViewBuscaAtivaVacinacaoAdolescente

import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.NumberExpression
import com.querydsl.core.types.dsl.StringExpression

/**
 * Holds no instance state, so callers use the companion functions directly when composing select,
 * where or order-by clauses.
 */
class BuscaAtivaVacinacaoAdolescenteCasesBuilder {

    /**
     * The shared predicate here is reused by every microarea and address builder, so all of them
     * switch source on the same row condition.
     */
    companion object {

        // Household (FCDT) data takes precedence over the citizen's own record when present
        private val possuiFCDTExpr = QMaterializedViewBuscaAtivaVacinacaoAdolescente
            .materializedViewBuscaAtivaVacinacaoAdolescente
            .dados()
            .possuiFCDT
            .isTrue

        /**
         * Under SQL CASE semantics, a flag that is false or null falls to the otherwise branch.
         * Such a row gets the citizen's microarea, and only a true flag selects the household's.
         */
        fun microarea(): StringExpression =
            CaseBuilder().`when`(
                possuiFCDTExpr
            ).then(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .microareaTbCdsDomicilio
            ).otherwise(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .microareaTbCidadao
            )

        // 1 for a missing or "not informed" microarea, 0 otherwise
        fun microareaNaoInformadaRankOrder(): NumberExpression<Int> =
            CaseBuilder().`when`(microarea().isNull.or(microarea().`in`(*MICROAREA_NAO_INFORMADA_VALUES))).then(1).otherwise(0)

        /**
         * Uses the same branch condition as the other address builders, so the CEP, neighbourhood
         * and street of one row all come from the same record. For example, when the flag is true,
         * the household CEP is returned even if the citizen's own address also has one.
         */
        fun cep(): StringExpression =
            CaseBuilder().`when`(
                possuiFCDTExpr
            ).then(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .enderecoTbCdsDomicilio()
                    .cep
            ).otherwise(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .enderecoTbCidadao()
                    .cep
            )

        /**
         * Reads the bairroFiltro column from whichever address the flag selects.
         */
        fun bairro(): StringExpression =
            CaseBuilder().`when`(
                possuiFCDTExpr
            ).then(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .enderecoTbCdsDomicilio()
                    .bairroFiltro
            ).otherwise(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .enderecoTbCidadao()
                    .bairroFiltro
            )

        /**
         * Like bairro, this reads the logradouroFiltro column from the flag-selected address.
         */
        fun logradouro(): StringExpression =
            CaseBuilder().`when`(
                possuiFCDTExpr
            ).then(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .enderecoTbCdsDomicilio()
                    .logradouroFiltro
            ).otherwise(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .enderecoTbCidadao()
                    .logradouroFiltro
            )

        /**
         * The street-type name follows the same source as the other address builders.
         */
        fun nomeTipoLogradouro(): StringExpression =
            CaseBuilder().`when`(
                possuiFCDTExpr
            ).then(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .enderecoTbCdsDomicilio()
                    .nomeTipoLogradouro
            ).otherwise(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .enderecoTbCidadao()
                    .nomeTipoLogradouro
            )

        /**
         * Only a SQL null social name falls back to nomeCidadao. A row with a social name returns
         * it, and a row without one returns the civil name.
         */
        fun nomeSocialOuNome(): StringExpression =
            CaseBuilder().`when`(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .nomeSocialCidadao
                    .isNotNull
            ).then(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .nomeSocialCidadao
            ).otherwise(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .dados()
                    .nomeCidadao
            )

        /**
         * Yields exactly two values: the ATRASADA id when stAtrasada is true, and the NO_PRAZO id
         * for false or null, because a null flag also reaches otherwise.
         */
        fun status(): NumberExpression<Long> {
            return CaseBuilder().`when`(
                QMaterializedViewBuscaAtivaVacinacaoAdolescente
                    .materializedViewBuscaAtivaVacinacaoAdolescente
                    .stAtrasada.isTrue
            ).then(
                StatusVacinacaoEnum.ATRASADA.id
            ).otherwise(
                StatusVacinacaoEnum.NO_PRAZO.id
            )
        }
    }
}
