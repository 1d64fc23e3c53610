/*
 * Turns raw follow-up field values into display strings. Most public functions gather their
 * optional parts with listOfNotNull and hand them to joinOrNaoPreenchido. That function drops
 * blank parts, joins the rest with " | " or a given separator, and falls back to the not-filled
 * marker when nothing remains. Addresses go through the private formatEndereco and dated records
 * through the private formatRegistro. The object keeps no state, so its functions can be called in
 * any order.
 */
package br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.common

import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.common.util.MaskUtils
import br.ufsc.bridge.pec.backend.module.acompanhamento.acompanhamentocidadaosvinculados.model.*
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoCidadao
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoDomicilio
import br.ufsc.bridge.pec.model.acompanhamentocidadaosvinculados.endereco.EnderecoInterface
import br.ufsc.bridge.pec.model.enums.IdentidadeGeneroDbEnum
import br.ufsc.bridge.pec.model.enums.Sexo
import com.lantanor.util.EsusStringUtils
import java.time.LocalDate
import java.util.Date

/**
 * Text of the linked-citizens follow-up fields, shared by the listing, the print and the CSV. A
 * missing value is written as "-" (NAO_PREENCHIDO_STR).
 */
object AcompanhamentoCidadaosVinculadosFormatter {

    /**
     * Default separator for joinOrNaoPreenchido and for the parts of formatIdentificacao.
     */
    private const val SEPARADOR = " | "

    /**
     * Enum overload that uses each description. Both present gives "<sexo> | <identidade>", and
     * both null gives the not-filled marker.
     */
    fun formatSexoIdentidadeGenero(sexo: Sexo?, identidadeGenero: IdentidadeGeneroDbEnum?): String =
        joinOrNaoPreenchido(listOfNotNull(sexo?.descricao, identidadeGenero?.descricao))

    /**
     * String overload: each raw value is capitalized before the same join, and blank results are
     * dropped by joinOrNaoPreenchido.
     */
    fun formatSexoIdentidadeGenero(sexo: String?, identidadeGenero: String?): String =
        joinOrNaoPreenchido(listOfNotNull(EsusStringUtils.capitalize(sexo), EsusStringUtils.capitalize(identidadeGenero)))

    /**
     * The domicile address when the citizen has a domicile registration (possuiFCDT), else the
     * citizen's own address.
     */
    fun chooseEnderecoAndFormatIt(
        possuiFCDT: Boolean,
        enderecoDomicilio: EnderecoDomicilio?,
        enderecoCidadao: EnderecoCidadao?,
    ): String = formatEndereco(if (possuiFCDT) enderecoDomicilio else enderecoCidadao)

    /**
     * Falls back to the not-filled marker whenever DateUtils returns null.
     */
    fun formatIdade(dataNascimento: Date?): String = DateUtils.getIdadePorExtenso(dataNascimento) ?: NAO_PREENCHIDO_STR

    fun formatIdade(dataNascimento: LocalDate?): String = DateUtils.getIdadePorExtenso(dataNascimento) ?: NAO_PREENCHIDO_STR

    /**
     * Joined with " - " instead of the default separator, so a name "ESF 1" with INE "0001" gives
     * "ESF 1 - 0001". With only one of them present, just that one is shown.
     */
    fun formatNomeIneEquipe(nome: String?, ine: String?): String = joinOrNaoPreenchido(listOfNotNull(nome, ine), " - ")

    /**
     * Fixed text chosen only by whether the citizen has an individual record.
     */
    fun formatOrigem(possuiFCI: Boolean): String = if (possuiFCI) "Cadastro individual" else "Cadastro do cidadão"

    /**
     * CPF takes precedence over CNS: a non-blank CPF is masked and returned even when a CNS
     * exists. A blank or null CPF falls through to the CNS, which is returned unmasked.
     */
    fun formatCpfCns(cpf: String?, cns: String?): String = when {
        !cpf.isNullOrBlank() -> MaskUtils.maskCpf(cpf)
        !cns.isNullOrBlank() -> cns
        else -> NAO_POSSUI_CNS_CPF
    }

    /**
     * A mask result that is null or blank becomes the not-filled marker, so an empty phone never
     * shows as blank text.
     */
    fun formatTelefone(telefone: String?): String =
        MaskUtils.maskTelefone(telefone)?.takeIf { it.isNotBlank() } ?: NAO_PREENCHIDO_STR

    /**
     * No microarea selected means all of them. "FA" is written as outside the area and the
     * not-informed values as not informed.
     */
    fun formatMicroareas(microareas: List<String>?): String =
        if (microareas.isNullOrEmpty()) {
            TODAS
        } else {
            // distinct runs after mapping, so several stored not-informed values, as
            // undoConvertMicroareas produces them, collapse into a single NAO_INFORMADA entry next
            // to the other labels.
            microareas.map {
                when (it) {
                    MICROAREA_FA -> FORA_DA_AREA
                    in MICROAREA_NAO_INFORMADA_VALUES -> NAO_INFORMADA
                    else -> it
                }
            }.distinct().joinToString(", ")
        }

    /**
     * This join never yields the not-filled marker, because formatCpfCns always returns text. The
     * date part reads "<date> (<age>)". A null date, sexo or identity is simply omitted, and blank
     * parts are not filtered here.
     */
    fun formatIdentificacao(
        cpf: String?,
        cns: String?,
        dataNascimento: Date?,
        sexo: Sexo?,
        identidadeGenero: IdentidadeGeneroDbEnum?,
        racaCor: String?,
    ): String = listOfNotNull(
        formatCpfCns(cpf, cns),
        dataNascimento?.let { "${DateUtils.parseDate(it)} (${formatIdade(it)})" },
        sexo?.descricao,
        identidadeGenero?.descricao,
        EsusStringUtils.capitalize(racaCor),
    ).joinToString(SEPARADOR)

    /**
     * The date of each registration the citizen has: the individual one (FCI) and the domicile one
     * (FCDT).
     */
    fun formatUltimaAtualizacao(
        ultimaAtualizacaoCadastral: Date?,
        ultimaAtualizacaoDomiciliar: Date?,
        possuiFCI: Boolean,
        possuiFCDT: Boolean,
    ): String = joinOrNaoPreenchido(
        listOfNotNull(
            ultimaAtualizacaoCadastral?.takeIf { possuiFCI }?.let { "Cadastro individual: ${DateUtils.parseDate(it)}" },
            ultimaAtualizacaoDomiciliar?.takeIf { possuiFCDT }?.let { "Cadastro domiciliar: ${DateUtils.parseDate(it)}" },
        )
    )

    /**
     * The type description is looked up by name. An unknown or missing type still gives the date
     * alone, while a missing date gives the not-filled marker.
     */
    fun formatUltimoProcedimento(mart: AcompanhamentoCidadaosVinculadosMartDto?): String =
        formatRegistro(
            AcompanhamentoCidadaosVinculadosTipoUltimoProcedimentoEnum.getByName(mart?.tipoUltimoProcedimento)?.descricao,
            mart?.dataUltimoProcedimento,
        ) ?: NAO_PREENCHIDO_STR

    /**
     * Shows the latest care practice, then the one before it. A practice without a date is
     * skipped, and if both are missing the result is the not-filled marker.
     */
    fun formatUltimasPraticasCuidado(mart: AcompanhamentoCidadaosVinculadosMartDto?): String = joinOrNaoPreenchido(
        listOfNotNull(
            formatRegistro(
                AcompanhamentoCidadaosVinculadosTipoPraticaCuidadoEnum.getByName(mart?.tipoUltimaPraticaCuidado)?.descricao,
                mart?.dataUltimaPraticaCuidado,
            ),
            formatRegistro(
                AcompanhamentoCidadaosVinculadosTipoPraticaCuidadoEnum.getByName(mart?.tipoPenultimaPraticaCuidado)?.descricao,
                mart?.dataPenultimaPraticaCuidado,
            ),
        )
    )

    /**
     * "<type> - <date>", or null when the record has no date.
     */
    private fun formatRegistro(descricao: String?, data: LocalDate?): String? =
        data?.let { listOfNotNull(descricao, DateUtils.parseDate(it)).joinToString(" - ") }

    /**
     * "Rua Das Flores, 10, Apto 1 - Centro, Florianópolis - SC | 88000-000", leaving out the
     * missing parts.
     */
    private fun formatEndereco(endereco: EnderecoInterface?): String {
        if (endereco == null) {
            return NAO_PREENCHIDO_STR
        }
        // Street type, capitalized, followed by the street name. A blank name leaves only the
        // type, and blank pieces are filtered before joining.
        val rua = listOfNotNull(EsusStringUtils.capitalize(endereco.nomeTipoLogradouro), endereco.logradouro)
            .filter { it.isNotBlank() }.joinToString(" ")
        // filterNot drops null and blank pieces, so no dangling commas appear when the number or
        // complement is missing.
        val logradouro = listOf(rua, endereco.numero, endereco.complemento)
            .filterNot { it.isNullOrBlank() }.joinToString(", ")
        // Municipality and state are joined by " - ", and either one is dropped when blank.
        val municipio = listOf(endereco.nomeMunicipio, endereco.siglaUf)
            .filterNot { it.isNullOrBlank() }.joinToString(" - ")
        // The street line, district and municipality are joined by ", ", and parts left empty by
        // the earlier steps are skipped.
        val texto = listOf(logradouro, endereco.bairro, municipio)
            .filterNot { it.isNullOrBlank() }.joinToString(", ")
        // The CEP becomes a separate part of the final join, so it lands after " | ".
        val cep = endereco.cep?.takeIf { it.isNotBlank() }
        // An address whose fields are all blank ends, like a null address, as the not-filled
        // marker.
        return joinOrNaoPreenchido(listOfNotNull(texto.takeIf { it.isNotBlank() }, cep))
    }

    /**
     * Blank parts are removed first, so a list of only blanks gives the not-filled marker rather
     * than an empty string.
     */
    private fun joinOrNaoPreenchido(partes: List<String>, separador: String = SEPARADOR): String =
        partes.filter { it.isNotBlank() }.takeIf { it.isNotEmpty() }?.joinToString(separador) ?: NAO_PREENCHIDO_STR
}
