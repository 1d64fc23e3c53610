/*
 * Converts a patient's SINAN individual record into a flat DTO of codes and address fields. The
 * companion factory is the only constructor path shown, and it builds the DTO from one source
 * object in a single call.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.model

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIndividuoSinanConteudoDto

// Splits a bare CNAE code so it can be formatted as "NN.NN-N"
private val CODIGO_CNAE = Regex("(\\d{2})(\\d{2})(\\d)")

/**
 * The four disability, street and prison flags are required Ints, while every other field defaults
 * to null.
 */
data class PacienteSinanApiDto(
    val escolaridade: Int? = null,
    val ocupacao: String? = null,
    val atividadeEconomica: String? = null,
    val situacaoRua: Int,
    val profissionalSaude: Int,
    val pessoaPrivadaLiberdade: Int,
    val pessoaDeficiente: Int,
    val pessoaDeficienteTipo: List<Int>? = null,
    val telefone: String? = null,
    val cep: String? = null,
    val estado: String? = null,
    val municipio: String? = null,
    val regiaoAdministrativa: String? = null,
    val bairro: String? = null,
    val logradouro: String? = null,
    val numero: String? = null,
    val complemento: String? = null,
    val zona: String? = null,
    val pais: Int? = null,
) {
    companion object {
        /**
         * Enum-like fields become their numeric codes, and the zone code is converted to text. A
         * CNAE of "01113" becomes "01.11-3", while a code with no five-digit run, such as
         * "01.11-3", is left unchanged. An empty list of disability types becomes null instead of
         * an empty list.
         */
        fun of(individuo: DadosIndividuoSinanConteudoDto): PacienteSinanApiDto =
            PacienteSinanApiDto(
                escolaridade = individuo.escolaridade?.codigo,
                ocupacao = individuo.codigoOcupacao,
                atividadeEconomica = individuo.codigoCnae?.replace(CODIGO_CNAE, "$1.$2-$3"),
                situacaoRua = individuo.situacaoRua.codigo,
                profissionalSaude = individuo.profissionalSaude.codigo,
                pessoaPrivadaLiberdade = individuo.privadoLiberdade.codigo,
                pessoaDeficiente = individuo.possuiDeficiencia.codigo,
                pessoaDeficienteTipo = individuo.tiposDeficiencia.map { it.codigo }.takeIf { it.isNotEmpty() },
                telefone = individuo.telefone,
                cep = individuo.cep,
                estado = individuo.codigoUfResidencia,
                municipio = individuo.codigoMunicipioResidencia,
                regiaoAdministrativa = individuo.codigoRegiaoAdministrativa,
                bairro = individuo.bairro,
                logradouro = individuo.logradouro,
                numero = individuo.numero,
                complemento = individuo.complemento,
                zona = individuo.zona?.codigo?.toString(),
                pais = individuo.codigoPaisResidencia,
            )
    }
}
