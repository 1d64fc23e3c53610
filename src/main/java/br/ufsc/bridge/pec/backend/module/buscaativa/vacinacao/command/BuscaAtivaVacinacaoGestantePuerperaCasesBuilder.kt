package br.ufsc.bridge.pec.backend.module.buscaativa.vacinacao.command

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.MICROAREA_NAO_INFORMADA_VALUES
import br.ufsc.bridge.pec.model.buscaativa.q4.QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera

import com.querydsl.core.types.dsl.BooleanExpression
import com.querydsl.core.types.dsl.CaseBuilder
import com.querydsl.core.types.dsl.NumberExpression
import com.querydsl.core.types.dsl.StringExpression

/**
 * Builds QueryDSL CASE expressions over the QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera
 * view, so queries can select, filter and sort on the resolved values.
 */
class BuscaAtivaVacinacaoGestantePuerperaCasesBuilder {
    /**
     * Every address getter branches on the same possuiFCDT flag. CEP, bairro, logradouro, tipo de
     * logradouro and microárea of a row therefore always come from one source and never mix
     * domicile and citizen. Changing which source wins must be done in every getter together. A
     * null flag is not true in a SQL CASE, so such rows fall to the citizen fields. Each call
     * builds a new expression, and microareaNaoInformadaRankOrder calls microarea() twice, so that
     * CASE appears twice in the SQL. Sorting ascending on the rank puts rows with an informed
     * microárea (0) before uninformed ones (1).
     */
    companion object {
        // Verifica se há uma FCDT associada ao domicílio.
        private val possuiFCDTExpr: BooleanExpression =
            QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().possuiFCDT.isTrue()

        // Obtém a microárea do domicílio associado se a FCDT estiver associada, do contrário, pega a microárea do cidadão.
        fun microarea(): StringExpression = CaseBuilder()
            .`when`(possuiFCDTExpr).then(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().microareaTbCdsDomicilio)
            .otherwise(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().microareaTbCidadao)

        // Retorna 1 quando a microárea não foi informada (nula ou em MICROAREA_NAO_INFORMADA_VALUES), do contrário, 0.
        fun microareaNaoInformadaRankOrder(): NumberExpression<Int> =
            CaseBuilder()
                .`when`(
                    microarea().isNull().or(microarea().`in`(*MICROAREA_NAO_INFORMADA_VALUES))
                ).then(1)
                .otherwise(0)

        // Obtém o CEP do domicílio associado se a FCDT estiver associada, do contrário, pega o CEP do cidadão.
        fun cep(): StringExpression = CaseBuilder()
            .`when`(possuiFCDTExpr).then(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().enderecoTbCdsDomicilio().cep)
            .otherwise(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().enderecoTbCidadao().cep)

        // Obtém o bairro do domicílio associado se a FCDT estiver associada, do contrário, pega o bairro do cidadão.
        fun bairro(): StringExpression = CaseBuilder()
            .`when`(possuiFCDTExpr).then(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().enderecoTbCdsDomicilio().bairroFiltro)
            .otherwise(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().enderecoTbCidadao().bairroFiltro)

        // Obtém o logradouro do domicílio associado se a FCDT estiver associada, do contrário, pega o logradouro do cidadão.
        fun logradouro(): StringExpression = CaseBuilder()
            .`when`(possuiFCDTExpr).then(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().enderecoTbCdsDomicilio().logradouroFiltro)
            .otherwise(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().enderecoTbCidadao().logradouroFiltro)

        // Obtém o nome do tipo de logradouro do domicílio associado se a FCDT estiver associada, do contrário, pega o nome do tipo de logradouro do cidadão.
        fun nomeTipoLogradouro(): StringExpression = CaseBuilder()
            .`when`(possuiFCDTExpr).then(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().enderecoTbCdsDomicilio().nomeTipoLogradouro)
            .otherwise(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().enderecoTbCidadao().nomeTipoLogradouro)

        // Usa o nome social do cidadão quando informado, do contrário, o nome.
        fun nomeSocialOuNome(): StringExpression = CaseBuilder()
            .`when`(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().nomeSocialCidadao.isNotNull())
            .then(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().nomeSocialCidadao)
            .otherwise(QMaterializedViewBuscaAtivaVacinacaoGestantePuerpera.materializedViewBuscaAtivaVacinacaoGestantePuerpera.dados().nomeCidadao)
    }
}
