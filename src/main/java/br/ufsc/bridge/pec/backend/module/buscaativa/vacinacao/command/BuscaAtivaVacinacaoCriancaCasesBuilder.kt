package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command

import br.gov.bradebex.esus.enums.StatusVacinacaoEnum
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.MICROAREA_NAO_INFORMADA_VALUES
import br.ufsc.bridge.pec.model.buscaativa.q4.QMaterializedViewBuscaAtivaVacinacaoCrianca.materializedViewBuscaAtivaVacinacaoCrianca as qMaterializedViewBuscaAtivaVacinacaoCrianca

import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.NumberExpression
import com.querydsl.core.types.dsl.StringExpression

/**
 * Classe responsável por disponibilizar expressões para os cases statements utilizados nas buscas ativa das crianças na vacinação.
 */
class BuscaAtivaVacinacaoCriancaCasesBuilder {
    /**
     * Each function builds a new CASE expression on every call, so a caller that uses one twice,
     * such as microareaNaoInformadaRankOrder calling microarea(), repeats the whole CASE in the
     * generated SQL.
     */
    companion object {
        /**
         * Every address case below branches on this one flag, so microarea, CEP, bairro,
         * logradouro and tipo de logradouro for a row all come from the same source, CDS or TB. A
         * null possuiFCDT does not satisfy isTrue in SQL, so the CASE falls to otherwise and the
         * TB column is used.
         */
        private val possuiFCDTExpr =
                qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().possuiFCDT.isTrue

        /**
         * - Quando possui FCDT, microarea = MICROAREA_CDS
         * - Quando não possui FCDT, microarea = MICROAREA_TB
         */
        fun microarea(): StringExpression =
                CaseBuilder()
                        .`when`(possuiFCDTExpr)
                        .then(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().microareaTbCdsDomicilio)
                        .otherwise(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().microareaTbCidadao)

        /**
         * 1 quando a microárea não foi informada, 0 caso contrário.
         */
        fun microareaNaoInformadaRankOrder(): NumberExpression<Int> =
                CaseBuilder()
                        .`when`(microarea().isNull.or(microarea().`in`(*MICROAREA_NAO_INFORMADA_VALUES)))
                        .then(1)
                        .otherwise(0)

        /**
         * - Quando possui FCDT, cep = CEP_CDS
         * - Quando não possui FCDT, cep = CEP_TB
         */
        fun cep(): StringExpression =
                CaseBuilder()
                        .`when`(possuiFCDTExpr)
                        .then(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().enderecoTbCdsDomicilio().cep)
                        .otherwise(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().enderecoTbCidadao().cep)

        /**
         * - Quando possui FCDT, bairro = BAIRRO_CDS
         * - Quando não possui FCDT, bairro = BAIRRO_TB
         */
        fun bairro(): StringExpression =
                CaseBuilder()
                        .`when`(possuiFCDTExpr)
                        .then(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().enderecoTbCdsDomicilio().bairroFiltro)
                        .otherwise(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().enderecoTbCidadao().bairroFiltro)

        /**
         * - Quando possui FCDT, logradouro = LOGRADOURO_CDS
         * - Quando não possui FCDT, logradouro = LOGRADOURO_TB
         */
        fun logradouro(): StringExpression =
                CaseBuilder()
                        .`when`(possuiFCDTExpr)
                        .then(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().enderecoTbCdsDomicilio().logradouroFiltro)
                        .otherwise(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().enderecoTbCidadao().logradouroFiltro)

        /**
         * - Quando possui FCDT, Nome do tipo de logradouro obtido no CDS
         * - Quando não possui FCDT, Nome do tipo de logradouro obtido no TB
         */
        fun nomeTipoLogradouro(): StringExpression =
                CaseBuilder()
                        .`when`(possuiFCDTExpr)
                        .then(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().enderecoTbCdsDomicilio().nomeTipoLogradouro)
                        .otherwise(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().enderecoTbCidadao().nomeTipoLogradouro)

        /**
         * Only a null nome social falls back to nomeCidadao. An empty or blank nome social is not
         * null, so it is returned as is.
         */
        fun nomeSocialOuNome(): StringExpression =
                CaseBuilder()
                        .`when`(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().nomeSocialCidadao.isNotNull)
                        .then(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().nomeSocialCidadao)
                        .otherwise(qMaterializedViewBuscaAtivaVacinacaoCrianca.dados().nomeCidadao)

        /**
         * Calcula o id do status (StatusVacinacaoEnum) do registro. Pode ser atrasado ou no prazo
         */
        fun status(): NumberExpression<Long> =
                CaseBuilder()
                        .`when`(qMaterializedViewBuscaAtivaVacinacaoCrianca.stAtrasada.isTrue)
                        .then(StatusVacinacaoEnum.ATRASADA.id)
                        .otherwise(StatusVacinacaoEnum.NO_PRAZO.id)

    }
}
