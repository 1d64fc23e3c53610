/*
 * Holds the raw data of one linked citizen for a printed follow-up report and exposes
 * ready-to-print text for each column. Constructor values are kept as given. Every property in the
 * body hands its fields to AcompanhamentoCidadaosVinculadosFormatter on each read, so nothing is
 * cached and the text always follows the current field values.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model

import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common.AcompanhamentoCidadaosVinculadosFormatter
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoCidadao
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoDomicilio
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import java.util.Date

/**
 * All parameters default to null or false, so callers can pass only the fields they have by name.
 * The generated equals, hashCode, copy and toString cover only these parameters, never the derived
 * text below.
 */
data class ImpressaoAcompanhamentoCidadaosVinculadosDto(
    val nomeEquipe: String? = null,
    val ine: String? = null,
    val microarea: String? = null,
    val nomeCidadao: String? = null,
    val sexo: Sexo? = null,
    val identidadeGenero: IdentidadeGeneroDbEnum? = null,
    val racaCor: String? = null,
    val dataNascimento: Date? = null,
    val enderecoDomicilio: EnderecoDomicilio? = null,
    val enderecoCidadao: EnderecoCidadao? = null,
    val telefoneSemMask: String? = null,
    val ultimaAtualizacaoCadastral: Date? = null,
    val ultimaAtualizacaoDomiciliar: Date? = null,
    val possuiFCDT: Boolean = false,
    val possuiFCI: Boolean = false,
    val cpf: String? = null,
    val cns: String? = null,
    val mart: AcompanhamentoCidadaosVinculadosMartDto? = null,
) {
    val idade: String get() = AcompanhamentoCidadaosVinculadosFormatter.formatIdade(dataNascimento)
    /**
     * possuiFCDT is passed together with both addresses, leaving the choice of which address to
     * print to the formatter.
     */
    val endereco: String get() = AcompanhamentoCidadaosVinculadosFormatter.chooseEnderecoAndFormatIt(possuiFCDT, enderecoDomicilio, enderecoCidadao)
    val sexoIdentidadeGenero: String get() = AcompanhamentoCidadaosVinculadosFormatter.formatSexoIdentidadeGenero(sexo, identidadeGenero)
    val telefone: String get() = AcompanhamentoCidadaosVinculadosFormatter.formatTelefone(telefoneSemMask)
    val cpfCns: String get() = AcompanhamentoCidadaosVinculadosFormatter.formatCpfCns(cpf, cns)
    val nomeIneEquipe: String get() = AcompanhamentoCidadaosVinculadosFormatter.formatNomeIneEquipe(nomeEquipe, ine)
    val origem: String get() = AcompanhamentoCidadaosVinculadosFormatter.formatOrigem(possuiFCI)
    /**
     * Merges CPF, CNS, birth date, sex, gender identity and race/color into a single
     * identification string.
     */
    val identificacao: String
        get() = AcompanhamentoCidadaosVinculadosFormatter.formatIdentificacao(
            cpf,
            cns,
            dataNascimento,
            sexo,
            identidadeGenero,
            racaCor
        )
    /**
     * Both update dates go in with both form flags, so the formatter decides which dates are
     * relevant.
     */
    val ultimaAtualizacao: String
        get() = AcompanhamentoCidadaosVinculadosFormatter.formatUltimaAtualizacao(
            ultimaAtualizacaoCadastral,
            ultimaAtualizacaoDomiciliar,
            possuiFCI,
            possuiFCDT
        )
    /**
     * This property and the next read the same mart value, which may be null.
     */
    val ultimoProcedimento: String get() = AcompanhamentoCidadaosVinculadosFormatter.formatUltimoProcedimento(mart)
    val ultimasPraticasCuidado: String get() = AcompanhamentoCidadaosVinculadosFormatter.formatUltimasPraticasCuidado(mart)
}
