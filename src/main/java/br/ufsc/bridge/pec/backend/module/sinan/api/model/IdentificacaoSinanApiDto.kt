/*
 * Flattens the identification section of a SINAN notification's content into the API shape,
 * turning enums into their numeric codes. Most fields copy straight across, but a few are derived.
 * The CPF falls back to a run of nines, and the first parent name falls back to an empty string.
 * Nationality is kept only for foreigners, and the pregnancy code becomes a two-digit string.
 */
package br.ufsc.bridge.pec.backend.module.sinan.api.model

import br.ufsc.bridge.pec.backend.module.sinan.model.DadosIdentificacaoSinanConteudoDto
import br.ufsc.bridge.pec.model.sinan.enums.SimNaoSinanEnum
import java.time.LocalDate

private const val CPF_NAO_INFORMADO = "99999999999"

data class IdentificacaoSinanApiDto(
    val cpf: String,
    val ausencia: Int? = null,
    val cns: String? = null,
    val estrangeiro: Int,
    val passaporte: String? = null,
    val nacionalidade: Int? = null,
    val nome: String,
    val nomeSocial: String? = null,
    val nomeFiliacao1: String,
    val nomeFiliacao2: String?,
    val dataNascimento: LocalDate? = null,
    val sexo: Int,
    val orientacaoSexual: Int? = null,
    val identidadeGenero: Int? = null,
    val racaCor: Int,
    val etnia: String? = null,
    val viveAldeado: Int? = null,
    val codigoDsei: Int? = null,
    val codigoPoloBase: Int? = null,
    val codigoAldeia: Int? = null,
    val membroPovoComunidadeTradicional: Int,
    val povoComunidadeTradicional: Int? = null,
    val gestante: String? = null,
    val dataNotificacao: LocalDate,
) {
    companion object {
        /**
         * Nationality is set only when estrangeiro is SIM and is otherwise null, even if a country
         * code exists. dseiId, poloBaseId and aldeiaId are converted with toInt only when present.
         * gestante is zero-padded, so code 1 becomes "01" while 12 stays "12". A missing nomeMae
         * becomes "" because nomeFiliacao1 is non-null, while nomePai may stay null.
         */
        fun of(identificacao: DadosIdentificacaoSinanConteudoDto) = IdentificacaoSinanApiDto(
            // a missing CPF is sent as a run of nines
            cpf = identificacao.cpf ?: "99999999999",
            ausencia = identificacao.motivoAusenciaCpf?.codigo,
            cns = identificacao.cns,
            estrangeiro = identificacao.estrangeiro.codigo,
            nacionalidade = if (identificacao.estrangeiro == SimNaoSinanEnum.SIM) identificacao.codigoPaisNascimento else null,
            nome = identificacao.nomeCidadao,
            nomeSocial = identificacao.nomeSocial,
            nomeFiliacao1 = identificacao.nomeMae ?: "",
            nomeFiliacao2 = identificacao.nomePai,
            dataNascimento = identificacao.dataNascimento,
            sexo = identificacao.sexo.codigo,
            orientacaoSexual = identificacao.orientacaoSexual?.codigo,
            identidadeGenero = identificacao.identidadeGenero?.codigo,
            racaCor = identificacao.racaCor.codigo,
            etnia = identificacao.codigoEtnia,
            viveAldeado = identificacao.viveAldeado?.codigo,
            codigoDsei = identificacao.dseiId?.toInt(),
            codigoPoloBase = identificacao.poloBaseId?.toInt(),
            codigoAldeia = identificacao.aldeiaId?.toInt(),
            membroPovoComunidadeTradicional = identificacao.membroPovoTradicional.codigo,
            povoComunidadeTradicional = identificacao.povoTradicional?.codigo,
            gestante = identificacao.gestante?.let { "%02d".format(it.codigo) },
            dataNotificacao = identificacao.dataNotificacao,
        )
    }
}
