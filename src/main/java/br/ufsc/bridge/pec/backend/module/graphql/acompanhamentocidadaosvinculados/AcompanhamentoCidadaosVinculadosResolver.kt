/*
 * Supplies computed GraphQL fields for an OdsCidadaosVinculados record, with graphql-kickstart
 * passing the parent record to the method that matches each requested field. Most methods hand raw
 * columns to the shared formatter, converter or DateUtils helpers and return display strings or
 * LocalDate values. The methods keep no state between calls, so they can run in any order.
 */
package br.ufsc.bridge.pec.backend.module.graphql.acompanhamentocidadaosvinculados

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.AcompanhamentoCidadaosVinculadosConverter
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.AcompanhamentoCidadaosVinculadosFormatter
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.OdsCidadaosVinculados

import graphql.kickstart.tools.GraphQLResolver

import java.time.LocalDate

import org.springframework.stereotype.Component

/**
 * Registered as a Spring bean so the GraphQL layer can find this resolver.
 */
@Component
class AcompanhamentoCidadaosVinculadosResolver : GraphQLResolver<OdsCidadaosVinculados> {

    fun sexoIdentidadeGeneroCidadao(odsCidadaosVinculados: OdsCidadaosVinculados): String {
        return AcompanhamentoCidadaosVinculadosFormatter.formatSexoIdentidadeGenero(
            odsCidadaosVinculados.nomeSexoCidadao,
            odsCidadaosVinculados.identidadeGeneroCidadao
        )
    }

    /**
     * The social name wins over the civil name, and "-" is shown when both are null. For example,
     * null social name and "Ana" gives "Ana".
     */
    fun nomeCidadao(odsCidadaosVinculados: OdsCidadaosVinculados): String {
        return odsCidadaosVinculados.nomeSocialCidadao
            ?: (odsCidadaosVinculados.nomeCidadao ?: "-")
    }

    /**
     * The possuiFCDT flag chooses between the domicile address and the citizen-record address; the
     * formatter makes that choice.
     */
    fun endereco(odsCidadaosVinculados: OdsCidadaosVinculados): String {
        return AcompanhamentoCidadaosVinculadosFormatter.chooseEnderecoAndFormatIt(
            odsCidadaosVinculados.possuiFCDT, odsCidadaosVinculados.enderecoTbCdsDomicilio, odsCidadaosVinculados.enderecoTbCidadao
        )
    }

    /**
     * The return type is nullable, so the field can be null when no date can be derived.
     */
    fun dataNascimentoCidadao(odsCidadaosVinculados: OdsCidadaosVinculados): LocalDate? {
        return DateUtils.asLocalDate(odsCidadaosVinculados.dataNascimentoCidadao)
    }

    fun idade(odsCidadaosVinculados: OdsCidadaosVinculados): String {
        return AcompanhamentoCidadaosVinculadosFormatter.formatIdade(
            odsCidadaosVinculados.dataNascimentoCidadao
        )
    }

    fun dataUltimaAtualizacaoCidadao(odsCidadaosVinculados: OdsCidadaosVinculados): LocalDate? {
        return DateUtils.asLocalDate(odsCidadaosVinculados.dataUltimaAtualizacaoCidadao)
    }

    fun dataAtualizacaoFcd(odsCidadaosVinculados: OdsCidadaosVinculados): LocalDate? {
        return DateUtils.asLocalDate(odsCidadaosVinculados.dataAtualizacaoFcd)
    }

    fun equipe(odsCidadaosVinculados: OdsCidadaosVinculados): String {
        return AcompanhamentoCidadaosVinculadosFormatter.formatNomeIneEquipe(
            odsCidadaosVinculados.equipeTbCidadaoVinculacaoEquipe.nome,
            odsCidadaosVinculados.equipeTbCidadaoVinculacaoEquipe.ine
        )
    }

    fun microarea(odsCidadaosVinculados: OdsCidadaosVinculados): String {
        // The same flag as in the address field picks the source here, so microarea and address
        // come from the same record.
        val microarea = if (odsCidadaosVinculados.possuiFCDT)
            odsCidadaosVinculados.microareaTbCdsDomicilio
        else
            odsCidadaosVinculados.microareaTbCidadao

        return AcompanhamentoCidadaosVinculadosConverter.convertMicroarea(microarea)
    }

    fun possuiFci(odsCidadaosVinculados: OdsCidadaosVinculados): Boolean {
        return odsCidadaosVinculados.possuiFCI
    }

    fun possuiFcdt(odsCidadaosVinculados: OdsCidadaosVinculados): Boolean {
        return odsCidadaosVinculados.possuiFCDT
    }

    /**
     * Origin depends only on whether an individual form (FCI) exists.
     */
    fun origem(odsCidadaosVinculados: OdsCidadaosVinculados): String {
        return AcompanhamentoCidadaosVinculadosFormatter.formatOrigem(
            odsCidadaosVinculados.possuiFCI
        )
    }
}
